/* Stand-in for MLink's MLinkCallback (the MLink SDK is not served by any registry): the route a
 * deep-link key runs, given the link's query parameters, the link itself and a context. */
package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

public interface MLinkCallback {

    void execute(Map<String, String> paramMap, Uri uri, Context context);
}
