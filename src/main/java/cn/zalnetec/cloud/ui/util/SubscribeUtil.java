/*
 * Persists one subscription-source object as Gson JSON in a private preferences file and reads it
 * back, along with an update-version string and a per-user flag saying whether a subscription
 * still has to be submitted to the server. Subscription data and the flag are keyed by the id that
 * LoginSharedpreferences reports, so each logged-in user has separate entries. Without a user id,
 * subscription data goes to a shared key. Reading falls back from the user's entry to the shared
 * entry and then to a raw JSON resource bundled with the app.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;

import com.google.gson.Gson;

public class SubscribeUtil {
    /**
     * The file name is the package name plus this string, so every method here opens the same
     * preferences file.
     */
    private static String PREFERENCE_NAME = "SubscribeUtil";

    private static String IS_NEED_SUBMIT = "is_need_submit";
    private static String NEED_SUBMIT_DATA = "need_submit_data";
    /**
     * The user id is joined to this key with no separator, while the submit flag joins it with
     * "_"; for user "42" the keys are "42subscribe_data" and "42_is_need_submit".
     */
    private static String SUBCRIBE_DATA = "subscribe_data";
    private static String UPDATEVERSION = "updateVersion";

    //保存订阅源
    public static void saveSubscribeData(Context mContext, SubscribeData subscribeData) {
        String user_id = LoginSharedpreferences.getUserId(mContext);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A logged-in user writes only their own key and leaves the shared unprefixed entry
        // unchanged.
        if (!TextUtils.isEmpty(user_id)) {
            sharedPreferences.edit().putString(user_id + SUBCRIBE_DATA, new Gson().toJson(subscribeData)).apply();
        } else {
            sharedPreferences.edit().putString(SUBCRIBE_DATA, new Gson().toJson(subscribeData)).apply();
        }
    }

    //保存更新的版本
    public static void saveUpdateVersion(Context mContext, String version) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString(UPDATEVERSION, version).apply();
    }

    //获取更新的版本
    public static String getUpdateVersion(Context mContext) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Until a version has been saved, the result is a single space rather than null.
        return sharedPreferences.getString(UPDATEVERSION, " ");
    }

    //获取订阅源
    public static SubscribeData getSubscribeData(Context mContext) {
        String user_id = LoginSharedpreferences.getUserId(mContext);
        String subData = "";

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(user_id)) {
            subData = sharedPreferences.getString(user_id + SUBCRIBE_DATA, "");
            // A stored entry for this user wins outright; the shared entry and the bundled default
            // are consulted only when it is missing or empty.
            if (!TextUtils.isEmpty(subData)) {
                return new Gson().fromJson(subData, SubscribeData.class);
            }
            subData = sharedPreferences.getString(SUBCRIBE_DATA, "");
            if (TextUtils.isEmpty(subData))
                subData = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, R.raw.defaultsubjson);
        } else {
            subData = sharedPreferences.getString(SUBCRIBE_DATA, "");
            if (TextUtils.isEmpty(subData))
                subData = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, R.raw.defaultsubjson);
        }
        // Both branches end here, so the parsed JSON is either a stored entry or the bundled
        // default resource.
        return new Gson().fromJson(subData, SubscribeData.class);
    }

    //保存一个订阅是否需要提交给服务器保存
    public static void saveIsNeedSubsmit(Context mContext, boolean isNeedSubsmit) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        String user_id = LoginSharedpreferences.getUserId(mContext);
        // The key is built even when there is no user id, but isNeedSubmit never reads such a key.
        sharedPreferences.edit().putBoolean(user_id + "_" + IS_NEED_SUBMIT, isNeedSubsmit).apply();
    }

    //判断是否需要提交给服务器一个订阅
    public static boolean isNeedSubmit(Context mContext) {
        boolean isNeed = false;
        String user_id = LoginSharedpreferences.getUserId(mContext);
        // With no logged-in user, the result is false whatever was stored.
        if (!TextUtils.isEmpty(user_id)) {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
            isNeed = sharedPreferences.getBoolean(user_id + "_" + IS_NEED_SUBMIT, false);
        }
        return isNeed;
    }

}
