/*
 * Persists login and settings data. Avatar, user id and name are handed to LoginSharedpreferences,
 * and loadUser copies them into the UserInfo singleton. Password, night mode, push, font size and
 * the about and disclaimer URLs go in a private preferences file named by AppUtil.getPackageName
 * with "share" appended. Every write here uses apply, which updates the in-memory values at once
 * and saves to disk in the background. Every getter supplies a default for a missing key.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalnetec.cloud.net.data.AuLoginModel;
import cn.zalnetec.cloud.net.data.HtmlData;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.AppUtil;

public class SharedPreferencesUtil {

    /**
     * The user (id, name, avatar) lives in the login's store, LoginSharedpreferences, so the old
     * and the new screens share one login.
     *
     * 登录完成之后保存数据
     * @param context
     * @param user
     */
    public static void saveUserInfo(Context context, AuLoginModel user) {
        // user must be non-null; avatar, id and name are saved one call at a time, in that order.
        saveAvatar(context, user.getAvatar());
        saveUserid(context, user.getUserId());
        saveUsername(context, user.getUserName());
    }

    /**
     * 用户名
     */
    private static final String USERNAME = "username";

    /**
     * 头像名
     */
    private static final String AVATAR = "avatar";

    /**
     * 字体大小
     */
    private static final String FONT_SIZE = "font_size";
    /**
     * 用户id
     */
    private static final String USER_ID = "userid";

    /**
     * 手机号
     */
    private static final String MOBILE = "mobile";

    /**
     * 夜间模式
     */
    private static final String NIGHT_MODE = "night_mode";


    /**
     * 密码
     */
    private static final String PASSWORD = "password";


    /**
     * 保存的sharePreference
     */
    private static final String PREFERENCES_NAME = "share";


    /**
     * 保存头像
     * @param context
     * @param avater
     */
    public static void saveAvatar(Context context, String avater) {
        LoginSharedpreferences.saveUserAvatar(context, avater);
    }

    /**
     * 获取头像地址
     * @param context
     * @return
     */
    public static String getAvatar(Context context) {
        // Whatever LoginSharedpreferences returns when nothing is stored is passed straight back.
        return LoginSharedpreferences.getUseravatar(context);
    }

    /**
     * 保存用户Id
     * @param context
     */
    public static void saveUserid(Context context, String userid) {
        LoginSharedpreferences.saveUserId(context, userid);
    }

    /**
     * 获取用户id
     * @param context
     * @return
     */
    public static String getUserid(Context context) {
        return LoginSharedpreferences.getUserId(context);
    }

    public static void saveUsername(Context context, String userAlias) {
        LoginSharedpreferences.saveUserName(context, userAlias);
    }

    public static String getUsername(Context context) {
        return LoginSharedpreferences.getUsername(context);
    }

    /**
     * 读取用户信息并保存到内存
     * @param context
     */
    public static void loadUser(Context context) {
        // getIntance already reloads userid from storage; this also refreshes avatar and username.
        // logout relies on it after the stored user is deleted.
        UserInfo user= UserInfo.getIntance();
        user.userid = getUserid(context);
        user.avatar = getAvatar(context);
        user.username = getUsername(context);
    }

    /**
     * 登出的时候调用
     * @param context
     */
    public static void deleteUser(Context context) {
        // What gets cleared is up to LoginSharedpreferences; the in-memory UserInfo keeps its old
        // values until loadUser or getIntance runs again.
        LoginSharedpreferences.deleteUser(context);
    }

    /**
     * 清空密码
     * @param context
     */
    public static void cleanPassword(Context context) {
        // Writes an empty string instead of removing the key, so getPassword gives "" whether the
        // password was cleared or never saved. The file name has "share" appended straight after
        // the package name, with no separator.
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(PASSWORD, "").apply();
    }

    /**
     * 保存密码
     * @param context
     * @param password
     */
    public static void savePassword(Context context, String password) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(PASSWORD, password).apply();
    }

    /**
     * 获取密码
     * @param context
     */
    public static String getPassword(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(PASSWORD, "");
    }


    /**
     * 保存夜间模式
     * @param context
     */
    public static void saveMode(Context context,boolean mode) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(NIGHT_MODE, mode).apply();
     }

    /**
     * 获取是否为夜间模式
     * @param context
     */
    public static boolean getNightMode(Context context) {
        // false until saveMode has stored a value.
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(NIGHT_MODE, false);
    }

    private static final String IS_PUSH="is_push";

    private static final String IS_REMIND="is_remind";

    private static final String ABOUT_URL="about_url";
    private static final String DISCLAIMER="disclaimer";



    /**
     * 保存接受推送消息
     * @param context
     * @param isPush
     */
    public static void savePush(Context context,boolean isPush) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(IS_PUSH, isPush).apply();
    }

    /**
     * 是否接受推送消息
     * @param context
     * @return
     */
    public static boolean isPush(Context context){
        // Defaults to true, so push stays on until savePush(false) is stored.
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_PUSH, true);
    }

    /**
     * 保存字体大小
     * @param context
     * @param fontSize
     */
    public static void saveFontSize(Context context,int fontSize) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // No range check here: any int is stored and later returned as is.
        sharedPreferences.edit().putInt(FONT_SIZE, fontSize).apply();
    }

    /**
     * 获取字体大小，默认为2
     * @param context
     * @return
     */
    public static int getFontSize(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(FONT_SIZE, 2);
    }

    /**
     * 保存关于我们的URL
     * @param context
     * @param htmlData
     */
    public static void saveUrl(Context context,HtmlData htmlData) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Two edits, each with its own apply, so the two URLs are written separately; htmlData
        // must be non-null. A null URL passed to putString removes that key, and the getter then
        // returns "".
        sharedPreferences.edit().putString(ABOUT_URL,htmlData.getAboutUrl()).apply();
        sharedPreferences.edit().putString(DISCLAIMER,htmlData.getDisclaimer()).apply();
    }


    /**
     * 获取关于我们的URL
     * @param context
     * @return
     */
    public static String getAboutUrl(Context context){
        // Empty until saveUrl has stored a non-null about URL.
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(ABOUT_URL,"");
    }
    /**
     * 获取法律声明的URL
     * @param context
     * @return
     */
    public static String getDisclaimer(Context context){
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(DISCLAIMER,"");
    }
}
