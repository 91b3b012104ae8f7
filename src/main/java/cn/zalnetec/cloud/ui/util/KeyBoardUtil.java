/*
 * Static helpers that show, hide or query the soft keyboard through the activity's
 * InputMethodManager. Methods that take a view act on that view, while the activity-only ones use
 * whatever view has focus and do nothing when no view does.
 */
package cn.zalnetec.cloud.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    /**
     * 显示软键盘
     * @param view
     * @param activity
     */
    public static void showSoftKeyboard(View view,Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // showSoftInput only opens the keyboard for a focused view, so focus is requested first;
        // flag 0, unlike SHOW_IMPLICIT below, makes this an explicit request.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * 获取状态
     * @param activity
     * @return
     */
    public static boolean isActive(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True when this view is the input method's current target.
        return imm.isActive(view);
    }

    /**
     *  获取状态
     * @param activity
     * @return
     */
    public static boolean isActive(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // True when any view is the input method's current target.
        return imm.isActive();
    }

    /**
     * 显示软键盘
     * @param activity
     */
    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus()!=null)
        imm.showSoftInput(activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        LogUtil.LogError(">>>>>>>>>>"+activity.getCurrentFocus());
        if (activity.getCurrentFocus()!=null){
            LogUtil.LogError(">>>>>>>>hide>>>");
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED; the focused
            // view supplies the window token.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     * @param inputView
     * @return
     */
    public static boolean openSoftKeyboard(View inputView,Activity activity){
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

       // Hides rather than opens the keyboard, using the given view's window token, and returns
       // what hideSoftInputFromWindow returns.
       return imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0); // 强制隐藏键盘
    }
}
