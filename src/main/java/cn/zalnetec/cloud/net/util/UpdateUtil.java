/*
 * Checks a server for a newer app version and drives the update UI around the answer. checkUpdate
 * posts the installed version name, then routes a successful reply to showUpdateTipDialog or to
 * the red-dot listener. showUpdateTipDialog opens either an optional dialog or a non-cancelable
 * one, and both start DownLoadService with the update info. The singleton keeps the last dialog
 * context, so showDownloadDialog must come after a tip dialog, and updateProgress and
 * downloadFinish after showDownloadDialog.
 */
package cn.zalnetec.cloud.net.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.UpdateInfoModel;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;
import cn.zalnetec.cloud.ui.sharedpreferences.FirstUtil;
import cn.zalnetec.cloud.ui.util.AppUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateUtil {
    /**
     * Created eagerly, so every caller shares the same context, flag, progress dialog and
     * listener.
     */
    private static UpdateUtil ourInstance = new UpdateUtil();
    /**
     * Overwritten by each showUpdateTipDialog call and later reused by showDownloadDialog and
     * downloadFinish.
     */
    private Context mContext;
    /**
     * While true, the forced dialog's button starts no new download.
     */
    boolean isUpdate;
    private ProgressDialog mProgressDialog;
    private UpdateRedListener updateRedListener;

    public static UpdateUtil getInstance() {
        return ourInstance;
    }

    private UpdateUtil() {
    }

    public void showUpdateTipDialog(Context context, final UpdateInfoModel infoModel) {
        mContext = context;

        // Only type 1 gets the dismissible dialog; any other value, such as 2, gets the forced
        // one.
        if (infoModel.getInfo().getUpdateType() == 1) {
            showUpdateDialog(context, infoModel);
        } else {
            showForciblyDialog(context, infoModel);
        }
    }

    private void showForciblyDialog(final Context context, final UpdateInfoModel infoModel) {
        // Skips showing a dialog on an Activity that is already closing; a non-Activity context is
        // let through.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setTitle("更新").setMessage(infoModel.getInfo().getUpdateInfo()).setCancelable(false)
                .setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Because this dialog cannot be cancelled, the button may be pressed
                        // again; the flag keeps a running update from being started twice.
                        if (!isUpdate) {
                            // The URL must be non-empty and start with "http", so an "https" link
                            // passes but a relative path only shows an error toast.
                            if (!TextUtils.isEmpty(infoModel.getInfo().getDownloadUrl()) && infoModel.getInfo().getDownloadUrl().startsWith("http")) {
                                Intent intent = new Intent(context, DownLoadService.class);
                                intent.putExtra("data", infoModel.getInfo());
                                // The service is started from the application context rather than
                                // from the dialog's context.
                                context.getApplicationContext().startService(intent);
                            } else {
                                ToastUtil.showToast(context, "更新地址错误", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * Builds the progress dialog on the context saved by the last showUpdateTipDialog call.
     */
    public void showDownloadDialog() {
        showProgressDialog(mContext);
    }

    private void showUpdateDialog(final Context context, final UpdateInfoModel infoModel) {
        if (!((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setTitle("更新").setMessage(infoModel.getInfo().getUpdateInfo()).setCancelable(true)
                    .setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (!TextUtils.isEmpty(infoModel.getInfo().getDownloadUrl()) && infoModel.getInfo().getDownloadUrl().startsWith("http")) {
                                Intent intent = new Intent(context, DownLoadService.class);
                                intent.putExtra("data", infoModel.getInfo());
                                context.startService(intent);
                            } else {
                                ToastUtil.showToast(context, "更新地址错误", Toast.LENGTH_SHORT);
                            }
                        }
                    }).setNegativeButton("稍后更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
        }
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }


    /**
     * Does nothing until showDownloadDialog has created the dialog; percent is read on the 0 to
     * 100 scale set below.
     */
    public void updateProgress(int percent) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(percent);
        }
    }

    private void showProgressDialog(Context context) {
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMax(100);
        mProgressDialog.setTitle("下载中");
        mProgressDialog.setMessage("下载进度：");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
    }

    /**
     * Closes the progress dialog and then finishes the Activity saved as mContext.
     */
    public void downloadFinish() {
        mProgressDialog.dismiss();
        ((Activity) mContext).finish();
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void checkUpdate(final Context context, boolean needToast) {
        checkUpdate(context, needToast, false);
    }

    /**
     * isMy selects the red-dot flow, and needToast decides whether a result is shown to the user
     * there.
     */
    public void checkUpdate(final Context context, final boolean needToast, final boolean isMy) {
        VolleyPostRequest<UpdateInfoModel> volleyPostRequest = new VolleyPostRequest<UpdateInfoModel>(context.getResources().getString(R.string.user_url) + "phone/checkVersion", UpdateInfoModel.class, new Response.Listener<UpdateInfoModel>() {
            @Override
            public void onResponse(UpdateInfoModel response) {
                // Only a reply code of 0 is handled; other codes and network errors leave the UI
                // unchanged.
                if (0 == response.getCode()) {
                    int type = response.getInfo().getUpdateType();
                    if (isMy) {
                        if (needToast) {
                            if (type > 0) {
                                // A manual check always gets the dismissible dialog, so a type 2
                                // reply is rewritten to 1 before display.
                                response.getInfo().setUpdateType(1);
                                showUpdateTipDialog(context, response);
                                FirstUtil.saveFirstCheckUpdate(context, response.getInfo().getNewVersion());
                            } else {
                                ToastUtil.showToast(context, "当前已经是最新版本", Toast.LENGTH_LONG);
                            }
                            // After a manual check the red dot is cleared whether or not an update
                            // was found.
                            if (updateRedListener != null) {
                                updateRedListener.updateRed(false, response.getInfo().getNewVersion());
                            }
                        } else if (type > 0 && updateRedListener != null) {
                            updateRedListener.updateRed(true, response.getInfo().getNewVersion());
                        }
                    } else {
                        // Outside the red-dot flow only types 1 and 2 show a dialog; type 1 is
                        // optional and type 2 is forced, while 0 or 3 shows nothing.
                        if (type > 0 && type < 3) {
                            showUpdateTipDialog(context, response);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> reqMap = new HashMap<>();
                // The server compares this installed version name to decide the update type.
                reqMap.put("version", AppUtil.getVersionName(context));
                reqMap.put("type", "android");
                return reqMap;
            }
        };
        // Turning off Volley's cache makes each check reach the server instead of reusing an
        // earlier reply.
        volleyPostRequest.setShouldCache(false);
        VolleyManager.getInstance(context).getNormalQueue().add(volleyPostRequest);
    }

    public void setUpdateRedListener(UpdateRedListener updateRedListener) {
        this.updateRedListener = updateRedListener;
    }

    public interface UpdateRedListener {
        /***
         * 用来刷新是否展示更新红点
         * @param isShowRed 是否展示红点
         * @param version 最新版本号
         */
        void updateRed(boolean isShowRed, String version);
    }
}
