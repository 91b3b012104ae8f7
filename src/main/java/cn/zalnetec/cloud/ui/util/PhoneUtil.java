package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;

/**
 * Screen measures, network state and device facts.
 */
public class PhoneUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 3dp at density 1.5
        // is 4.5, which becomes 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float sp) {
        // The result is left as an unrounded float. It follows the user's font size setting as
        // well as the screen density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * The status bar's height, or defDp when the system does not say.
     */
    public static int getStatusBarHeight(Context context, int defDp) {
        // This looks up the platform's own dimen by name; an id of 0 means the system has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(context, defDp);
    }

    /**
     * The status bar and the app's 48dp title bar together.
     */
    public static int getTopBarHeight(Context context) {
        // For example, at density 2 with no system value, 25dp gives 50px and 48dp gives 96px, for
        // 146px in all.
        return getStatusBarHeight(context, 25) + dip2px(context, 48);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only Wi-Fi counts, so mobile and other network types give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null when no network is active, and both checks then report
        // offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The device token sent with logins: the device's Android id.
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The result is never null, so it can be sent as is. It is "" when the system gives no id.
        return id == null ? "" : id;
    }

    /**
     * The device's location as "latitude,longitude" for pages that ask; none is known here, so "".
     */
    public static String getLocation(Context context) {
        // The context is not used, and every caller gets "".
        return "";
    }
}
