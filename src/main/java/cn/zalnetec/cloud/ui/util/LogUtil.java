/*
 * Static logging front end that writes every message under one shared tag, at error, info, debug
 * or warn level.
 */
package cn.zalnetec.cloud.ui.util;

import android.util.Log;

/**
 * Log工具类
 *
 */
public class LogUtil {
    private static String TAG = "gmym-daily";
    /**
     * False here, so all four methods print nothing unless this flag is switched on.
     */
    private static boolean ISTEST = false;

    public static void LogError(String error) {
        if (ISTEST) {
            Log.e(TAG, error);
        }
    }

    public static void LogInfo(String info) {
        if (ISTEST) {
            Log.i(TAG, info);
        }
    }

    public static void LogDebug(String error) {
        if (ISTEST) {
            Log.d(TAG, error);
        }
    }

    public static void LogWarn(String info) {
        if (ISTEST) {
            Log.w(TAG, info);
        }
    }

}
