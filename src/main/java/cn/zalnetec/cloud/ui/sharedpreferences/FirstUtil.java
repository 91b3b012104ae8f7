/*
 * Keeps one-off flags in private SharedPreferences files whose names start with the string from
 * AppUtil.getPackageName. The first-run and home-fragment flags share one file, and both read as
 * true until something writes false. The update-check flag lives in a second file under a key that
 * includes a version string, so each version reads true until saveFirstCheckUpdate marks it.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalnetec.cloud.ui.util.AppUtil;

public class FirstUtil {

    /**
     * Suffix for the file holding FIRST_KEY and IS_FRONT. PREFERENCES_NAME2 names a separate file,
     * so clearing it in saveFirstCheckUpdate leaves these two flags alone.
     */
    private static final String PREFERENCES_NAME = "first_util";
    private static final String PREFERENCES_NAME2 = "first_util2";
    private static final String FIRST_KEY = "first_key";
    private static final String IS_FRONT = "isfront";//首页fragment切换记录
    private static final String IS_FIRST_CHECKUPDATE = "is_first_check_update";//记录检查版本更新

    /**
     * 存储是否第一次安装运行
     *
     * @param context
     * @param isFirst
     */
    public static void saveFirst(Context context, boolean isFirst) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(FIRST_KEY, isFirst).apply();
    }

    /**
     * 是否第一次安装运行
     *
     * @param context
     * @return
     */
    public static boolean isFirst(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports a first run until saveFirst(context, false)
        // is called.
        return preferences.getBoolean(FIRST_KEY, true);
    }

    /**
     * 首页fragment切换记录
     *
     * @param context
     * @param isFront
     */
    public static void saveFront(Context context, boolean isFront) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(IS_FRONT, isFront).apply();
    }

    /**
     * 首页fragment切换记录
     *
     * @param context
     * @return
     */
    public static boolean isFront(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(IS_FRONT, true);
    }


    /**
     * 共享首选项版本号  首次检查更新
     *
     * @param context
     */
    public static void saveFirstCheckUpdate(Context context, String mVersionCode) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME2, Context.MODE_PRIVATE);
        // Drops the flags stored for earlier version strings, so afterwards the file holds only
        // the key written next. The clear is queued before the put, so the new entry survives.
        preferences.edit().clear().apply();
        preferences.edit().putBoolean(IS_FIRST_CHECKUPDATE + mVersionCode, false).apply();
    }

    public static boolean isFirstCheckUpdate(Context context, String mVersionCode) {
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME2, Context.MODE_PRIVATE);
        // The key is the constant plus the version, e.g. "is_first_check_update" + "12"; any
        // version not yet saved reads true.
        return preferences.getBoolean(IS_FIRST_CHECKUPDATE + mVersionCode, true);
    }


}
