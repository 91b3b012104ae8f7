/* Stand-in for the Umeng share SDK (not served by any registry): the activity Weibo returns to
 * after a share. Sharing is a service here, so there is nothing to receive: it closes itself. */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
