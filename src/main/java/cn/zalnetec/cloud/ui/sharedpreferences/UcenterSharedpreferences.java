/*
 * Stores account fields (id, name, avatar, live number and live password) as strings in the
 * private "ucenteruserInfo" file, apart from the "userInfo" file that LoginSharedpreferences uses.
 * saveUserInfo copies a BindData.InfoBean through the five single-field setters, and each setter
 * applies its own edit. The getters return "" when a field is absent, and deleteUser clears only
 * this file.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalnetec.cloud.net.data.BindData;

/**
 * 登录信息的共享
 */

public class UcenterSharedpreferences {

    /**
     * The file name and every key carry the "ucenter" prefix, so LoginSharedpreferences neither
     * collides with these entries nor clears them.
     */
    private static final String USER_INFO = "ucenteruserInfo";
    private static final String USERNAME = "ucenterusername";
    private static final String USERID = "ucenteruserid";
    private static final String USERAVATAR = "ucenteruseravatar";

    private static final String USERLIVENUM = "ucenteruserlivenum";
    private static final String USERLIVEPASSWORD = "ucenteruserlivepassword";

    /**
     * The bean's uCenterId becomes the stored id. loginModel must be non-null, and the five writes
     * are applied one by one rather than as one edit.
     */
    public static void saveUserInfo(Context context, BindData.InfoBean loginModel) {
        saveUserId(context, loginModel.getuCenterId());
        saveUserName(context, loginModel.getUserName());
        saveUserAvatar(context, loginModel.getAvatar());
        saveUserLiveNum(context, loginModel.getLiveNum());
        saveUserlivepassword(context, loginModel.getLivePassword());
    }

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

    public static void deleteUser(Context context) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        // Removes all five fields at once, so every getter below returns "" afterwards.
        editor.clear();
        editor.apply();
    }

    /**
     * Returns "" rather than null when nothing is saved, so callers test for emptiness.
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


    public static void saveUserLiveNum(Context context, String livenum) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putString(USERLIVENUM, livenum);
        editor.apply();
    }

    /**
     * Stays "" until saveUserLiveNum or saveUserInfo has stored a value.
     */
    public static String getUserlivenum(Context context) {
        return context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .getString(USERLIVENUM, "");
    }

    /**
     * Stored as given in the same file, so deleteUser removes it along with the other fields.
     */
    public static void saveUserlivepassword(Context context, String livePassword) {
        SharedPreferences userInfoPreferences = context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = userInfoPreferences.edit();
        editor.putString(USERLIVEPASSWORD, livePassword);
        editor.apply();
    }

    public static String getUserlivepassword(Context context) {
        return context
                .getSharedPreferences(USER_INFO, Context.MODE_PRIVATE)
                .getString(USERLIVEPASSWORD, "");
    }


}
