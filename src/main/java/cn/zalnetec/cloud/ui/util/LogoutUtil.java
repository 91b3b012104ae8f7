/*
 * Ends the current user's session: clears both stored user records, optionally shows a toast,
 * announces the change as a UserEvent with code 1, then logs out the comment and dial helpers.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户登录退出登录相关工具类
 *
 */
public class LogoutUtil {

    public static void logout(Context mContext, boolean showTip) {
        LoginSharedpreferences.deleteUser(mContext);
        UcenterSharedpreferences.deleteUser(mContext);
        if (showTip) {
            ToastUtil.showToast(mContext, "已退出登录", Toast.LENGTH_SHORT);
        }
        EventBus.getDefault().post(new UserEvent(1));
        CommentUtil.getInstance(mContext).logout();
        //外拨取消登录
        DialUtil.getInstance().logout();
    }

    /**
     * Logs out silently, and only while a user id is stored, so it does nothing when nobody is
     * signed in.
     */
    public static void checkState(Context context) {
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
            logout(context, false);
        }

    }
}
