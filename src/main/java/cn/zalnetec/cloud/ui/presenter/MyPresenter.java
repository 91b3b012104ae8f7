/*
 * Maps the personal-page menu codes passed to openNext onto screens, the update check, the
 * cache-clear dialog or the bind prompt. Some entries are gated on a stored user id or user-center
 * username, and open LoginActivity instead when it is missing. The presenter also fetches the
 * user's score for the view, and it refreshes the displayed cache size after a clear. mContext is
 * used both to start activities and to build dialogs, while cacheUtil is shared between the clear
 * action and the size recount.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.net.util.UpdateUtil;
import cn.zalnetec.cloud.ui.activity.AboutActivity;
import cn.zalnetec.cloud.ui.activity.BindActivity;
import cn.zalnetec.cloud.ui.activity.LoginActivity;
import cn.zalnetec.cloud.ui.activity.MyCollectActivity;
import cn.zalnetec.cloud.ui.activity.MySubActivity;
import cn.zalnetec.cloud.ui.activity.MyVideoActivity;
import cn.zalnetec.cloud.ui.activity.RegisActivity;
import cn.zalnetec.cloud.ui.activity.ScoreGradeActivity;
import cn.zalnetec.cloud.ui.activity.ScoreMainActivity;
import cn.zalnetec.cloud.ui.activity.ScoreRecordsActivity;
import cn.zalnetec.cloud.ui.activity.UserInfoSetActivity;
import cn.zalnetec.cloud.ui.app.GuangMingApplication;
import cn.zalnetec.cloud.ui.contract.MyContract;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.CleanCacheUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.BindDialogView;
import cn.zalnetec.cloud.ui.view.ClearCacheView;

public class MyPresenter implements MyContract.Presenter {

    /**
     * Dialogs are built on this context as well as activities started from it, so it needs to be
     * one that can show windows, such as an Activity.
     */
    Context mContext;
    MyContract.View mView;
    CleanCacheUtil cacheUtil;

    /**
     * Replaced by a new TreeSource on every getUserScore call rather than created once in the
     * constructor.
     */
    private TreeSource source;

    public MyPresenter (Context context,MyContract.View view){
        mContext = context;
        mView = view;
        cacheUtil = CleanCacheUtil.getInstance(context);
    }

    @Override
    public void openNext(int value) {
        Intent intent = new Intent();
        switch (value){
            case 1:
                intent.setClass(mContext,LoginActivity.class);
                mContext.startActivity(intent);
                break;
            case 2:
                intent.setClass(mContext,RegisActivity.class);
                mContext.startActivity(intent);
                break;
            case 3://收藏
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else {
                    intent.setClass(mContext,MyCollectActivity.class);
                    mContext.startActivity(intent);
                }
                break;
            case 4://订阅
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }else {
                    intent.setClass(mContext,MySubActivity.class);
                    mContext.startActivity(intent);
                }
        break;
            case 5:
                // The update check runs only when a network is available; offline, a short toast
                // is shown instead and nothing else happens.
                if (PhoneUtil.isNetworkAvailable(mContext)) {
                    UpdateUtil.getInstance().checkUpdate(mContext, true, true);
                }else {
                    ToastUtil.showToast(mContext, "网络不给力，请检查网络设置", Toast.LENGTH_SHORT);

                }
                break;
            case 6:
                showCleanCache();
                break;
            case 7:
                // This case makes a three-way choice. A stored user-center username opens the
                // video list; otherwise a stored user id (logged in but without that username)
                // shows the bind prompt; with neither, login opens. These lookups use the
                // application context, whereas cases 3 and 4 use mContext.
                if (!TextUtils.isEmpty(UcenterSharedpreferences.getUsername(GuangMingApplication.getAppContext()))) {
                    intent.setClass(mContext, MyVideoActivity.class);
                    mContext.startActivity(intent);
                }else {
                    if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(GuangMingApplication.getAppContext()))){
                        showBindDialog();
                    }else {
                        intent.setClass(mContext,LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
                break;
            case 8://积分
                // Logged-in users go to the score main screen; everyone else goes to login.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(GuangMingApplication.getAppContext()))){
                    intent.setClass(mContext, ScoreMainActivity.class);
                    mContext.startActivity(intent);
                }else {
                    intent.setClass(mContext,LoginActivity.class);
                    mContext.startActivity(intent);
                }

                break;
            case 9:
                // This opens the same screen as code 8 but without the login check.
                intent.setClass(mContext, ScoreMainActivity.class);
                mContext.startActivity(intent);
                break;
            case 10:
                intent.setClass(mContext, ScoreRecordsActivity.class);
                Bundle bundle = new Bundle();
                // The records screen is always opened with index 0 from this entry.
                bundle.putInt("index",0);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 0:
                intent.setClass(mContext, AboutActivity.class);
                mContext.startActivity(intent);
                break;
            case 11:
                intent.setClass(mContext,UserInfoSetActivity.class);
                mContext.startActivity(intent);
                break;
            case 12:
                intent.setClass(mContext, ScoreGradeActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }



    @Override
    public void getUserScore() {
        source = new TreeSource(mContext);
        source.getUserScore(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserScoreData userScoreData = (UserScoreData) data;
                UserScoreData.UserScoreBean userScoreBean = userScoreData.getUserScore();
                if (userScoreBean != null){
                    mView.setScoreInfo(userScoreBean.getRemainScore(),userScoreBean.getTotalScore(),userScoreData.getUserClass());
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    private void showBindDialog() {
        // Builds a cancelable dialog around BindDialogView. Its listener either dismisses the
        // dialog and opens BindActivity, or only dismisses it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                R.style.confirm_dialog);
        final BindDialogView view = new BindDialogView(mContext);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);
        view.setOnBindListener(new BindDialogView.OnBindListener() {
            @Override
            public void onbinding() {
                // Dismissing only while showing avoids acting on a dialog that was already closed
                // by cancel.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                Intent intent = new Intent(mContext, BindActivity.class);
                // The stored third-party type must be a decimal integer string, because
                // Integer.parseInt throws NumberFormatException on anything else, including an
                // empty value.
                intent.putExtra("type", Integer.parseInt(LoginSharedpreferences.getUserthirdtype(GuangMingApplication.getAppContext())));
                mContext.startActivity(intent);
            }

            @Override
            public void hide() {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void start() {
        mView.pageStart();
    }

    private void showCleanCache() {
        // Same dialog pattern as the bind prompt, wrapped around ClearCacheView, with a clear
        // action that empties the app cache.
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                R.style.confirm_dialog);
        final ClearCacheView view = new ClearCacheView(mContext);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);
        view.setOnClearListener(new ClearCacheView.OnClearListener() {
            @Override
            public void clear() {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                // The cache is cleared before countSize is read, so the size pushed to the view
                // reflects what remains after clearing.
                cacheUtil.clearAppCache();
                mView.setCacheSize(cacheUtil.countSize());
                ToastUtil.showToast(mContext, "缓存清理完成", Toast.LENGTH_SHORT);
            }

            @Override
            public void hide() {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }
}
