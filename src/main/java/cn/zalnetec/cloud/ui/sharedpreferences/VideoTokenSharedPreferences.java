/*
 * Keeps a single token string under the key "_token" in the private "videotoken" file. saveToken
 * overwrites any earlier value, and getToken returns "" when none has been saved.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 视频token的共享
 */

public class VideoTokenSharedPreferences {
    private static final String VIDEOTOKEN = "videotoken";
    private static final String TOKEN = "_token";

    public static void saveToken(Context context, String token) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(VIDEOTOKEN, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        // Putting a null token removes the key on apply, so getToken then falls back to "".
        editor.putString(TOKEN, token);
        editor.apply();
    }

    /**
     * 获取视频token
     *
     * @param context
     * @return
     */
    public static String getToken(Context context) {
        return context
                .getSharedPreferences(VIDEOTOKEN, Context.MODE_PRIVATE)
                .getString(TOKEN, "");
    }

}
