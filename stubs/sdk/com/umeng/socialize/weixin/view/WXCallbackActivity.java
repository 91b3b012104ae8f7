/* Stand-in for the Umeng share SDK (not served by any registry): the activity WeChat returns to
 * after a share or sign-in. Those are services here, so there is nothing to receive: it closes
 * itself. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
