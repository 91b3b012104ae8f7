/* Stand-in for the Umeng share SDK (not served by any registry): the share / third-party sign-in
 * entry point. Sign-in is a service: it answers with the user data a test handed over through
 * setUserData for that platform, and refuses (onError) when there is none. isInstall asks the
 * package manager whether the platform's client app is installed. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static final Map<SHARE_MEDIA, Map<String, String>> USER_DATA = new HashMap<>();
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** For tests only: the account the platform signs in with; null removes it. */
    public static void setUserData(SHARE_MEDIA platform, Map<String, String> data) {
        synchronized (USER_DATA) {
            if (data == null) {
                USER_DATA.remove(platform);
            } else {
                USER_DATA.put(platform, new HashMap<>(data));
            }
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg = clientPackage(platform);
        if (pkg == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    /**
     * This stub does nothing here; in Umeng's SDK the activity must pass its result on through
     * this call, or sign-in and share never answer.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        Map<String, String> data;
        synchronized (USER_DATA) {
            Map<String, String> given = USER_DATA.get(platform);
            data = given == null ? null : new HashMap<>(given);
        }
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onError(platform, action,
                    new IllegalStateException("no signed-in account for " + platform));
        } else {
            listener.onComplete(platform, action, data);
        }
    }

    private static String clientPackage(SHARE_MEDIA platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            case SINA:
                return "com.sina.weibo";
            default:
                return null;
        }
    }
}
