/* Stand-in for the JPush SDK (not served by any registry): the broadcast action and extra keys
 * MyJPushReceiver reads, and the lifecycle calls the app makes. Push itself is a service: init,
 * onResume and onPause accept the call and record nothing. */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** Intent action of a push notification that arrived (usable in a manifest intent-filter). */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** Intent action of a push notification the user tapped (usable in a manifest intent-filter). */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** Extra keys of those broadcasts: notification title, alert text and the JSON payload. */
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private JPushInterface() {
    }

    /**
     * Empty here. The real JPush init starts the push service, so no push broadcast ever arrives.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
