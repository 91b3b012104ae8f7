/*
 * Stores the user's id, name, avatar and login type as strings in the private "userInfo"
 * preferences file, plus one boolean setting in that same file. saveUserInfo fans a LoginData out
 * to the four single-field setters, and each setter opens the file and applies its own edit. The
 * getters read back with "" as the default, so a user who was never saved reads as empty strings,
 * and deleteUser clears the whole file.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalnetec.cloud.net.data.LoginData;

/**
 * 登录信息的共享
 */

public class LoginSharedpreferences {

    /**
     * 常用设置共享
     */
    private static final String CANGYAN = "cangyan";
    /**
     * Every method here uses this file, including the CANGYAN setting, so deleteUser wipes that
     * setting as well.
     */
    private static final String USER_INFO = "userInfo";
    private static final String USERNAME = "username";
    private static final String USERID = "userid";
    private static final String USERAVATAR = "useravatar";
    private static final String USERTHIRDTYPE = "userthirdtype";

    /**
     * Each setter applies separately, so the four values land as four queued writes rather than
     * one atomic edit; loginModel must be non-null.
     */
    public static void saveUserInfo(Context context, LoginData loginModel) {
        saveUserId(context, loginModel.getUserId());
        saveUserName(context, loginModel.getUserName());
        saveUserAvatar(context, loginModel.getAvatar());
        // Concatenating with "" turns whatever getType returns into a string, e.g. a type of 2 is
        // stored as "2", which is the String that getUserthirdtype reads back.
        saveThirdType(context, loginModel.getType() + "");
    }

    /**
     * Opening the file on every call costs little after the first load, because
     * Context.getSharedPreferences returns the same cached instance for the same name within the
     * process.
     */
    public static void saveUserName(Context context, String username) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putString(USERNAME, username);
        editor.apply();
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putString(USERID, userId);
        editor.apply();
    }

    public static void saveUserAvatar(Context context, String useravatar) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putString(USERAVATAR, useravatar);
        editor.apply();
    }

    public static void saveThirdType(Context context, String thirdType) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putString(USERTHIRDTYPE, thirdType);
        editor.apply();
    }

    public static void deleteUser(Context context) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        // Removes every key in the file, the user fields and the CANGYAN flag alike, so all
        // getters fall back to their defaults afterwards.
        editor.clear();
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no id is saved, so callers can test isEmpty to
     * detect that nothing is stored.
     */
    public static String getUserId(Context context) {
        return context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .getString(USERID, "");
    }

    public static String getUsername(Context context) {
        return context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .getString(USERNAME, "");
    }

    public static String getUseravatar(Context context) {
        return context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .getString(USERAVATAR, "");
    }

    /**
     * 获取第三方登录的类型id
     *
     * @param context
     * @return
     */
    public static String getUserthirdtype(Context context) {
        return context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .getString(USERTHIRDTYPE, "");
    }


    /**
     * 常用设置部分
     */

    public static void saveCangYanState(Context context, boolean state) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putBoolean(CANGYAN, state);
        editor.apply();
    }

    /**
     * Reads false both before the first save and after deleteUser clears the file.
     */
    public static boolean getCangYanState(Context context) {
        return context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .getBoolean(CANGYAN, false);
    }


}
