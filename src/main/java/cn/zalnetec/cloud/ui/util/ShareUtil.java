/*
 * Drives content sharing from an Activity through the Umeng social SDK. The constructor sets
 * global SDK options and builds a bottom panel whose six buttons all route to onClick. The item to
 * share is kept in mData, which doShare, doCopy and doScoreShare fill before acting, so the panel
 * always works on the last item stored. The platform paths end in shareOut, which awards share
 * points, picks the platform and fires a ShareAction whose outcome reaches umShareListener. The
 * host activity must forward onActivityResult, and dissmissCallBack hears when the panel or the
 * SDK's progress dialog closes.
 */
package cn.zalnetec.cloud.ui.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.ShareItemData;
import cn.zalnetec.cloud.net.data.ShareListData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.constant.ShareConstant;
import cn.zalnetec.cloud.ui.event.TheoryEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.ScoreEnum;

import com.google.gson.Gson;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享工具类
 */
public class ShareUtil implements View.OnClickListener, ShareConstant {
    private Activity mContext;
    private NewsItemData mData;
    private Dialog dialog;
    private UMShareAPI mShareAPI;
    private UMShareListener umShareListener;
    OnDissmissCallBack dissmissCallBack;

    /**
     * Read when a dialog is dismissed rather than when it is built, so it can be set or replaced
     * at any time after construction.
     */
    public void setDissmissCallBack(OnDissmissCallBack dissmissCallBack) {
        this.dissmissCallBack = dissmissCallBack;
    }

    public ShareUtil(final Activity context) {
        mContext = context;
        mShareAPI = UMShareAPI.get(context);
        // Receives the outcome of every ShareAction this helper fires; only success posts a
        // TheoryEvent with code 4, while error and cancel just show a toast.
        umShareListener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {

                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).
                        show();
                EventBus.getDefault().post(new TheoryEvent(4));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).
                        show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).
                        show();
            }
        };
        // These are static SDK settings, so they apply to every share in the process, not only to
        // this helper: SDK logging is turned on and the SDK's own toasts are turned off, which
        // leaves the listener's toasts as the only feedback.
        Log.LOG = true;
        Config.IsToastTip = false;
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
        // The SDK shows this progress dialog through Config.dialog; its dismissal goes to the same
        // callback as the panel's.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dissmissCallBack != null) {
                    dissmissCallBack.ondissmiss();
                }
            }
        });
        dialog.setTitle("跳转分享中");
        Config.dialog = dialog;
        // The panel is built once here and reused by showShareBoard.
        initShareDialog();
    }

    /** The share helper of an activity (the old screens pass their activity as a Context). */
    public static ShareUtil getInstance(Context context) {
        // Each call builds a new helper with its own panel and listener; the cast throws
        // ClassCastException unless an Activity is passed.
        return new ShareUtil((Activity) context);
    }

    /** The share panel's targets (icon drawable name and title), in WXUtil's platform order. */
    public List<ShareItemData> getShareList() {
        // Reads the raw resource as text and lets Gson map it onto ShareListData; every call
        // rereads and reparses the file.
        String json = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext, R.raw.share_list);
        return new Gson().fromJson(json, ShareListData.class).getList();
    }

    public void doShare(boolean isJs, String shareName, NewsItemData data) {
        this.mData = data;
        // The script path names its target and shares at once, which needs a title and a link; the
        // native path ignores shareName and opens the panel, which later shares the stored mData.
        if (isJs) {
            if (mData != null && !TextUtils.isEmpty(data.getSharetitle()) && !TextUtils.isEmpty(data.getLink())) {
                shareOut(shareName, data);
            } else {
                ToastUtil.showToast(mContext, "请稍后再试", Toast.LENGTH_SHORT);
            }
        } else {
            showShareBoard();
        }
    }

    public void doCopy(NewsItemData data) {
        this.mData = data;
        // Copying needs only the article URL; title and link are not checked here.
        if (mData != null && !TextUtils.isEmpty(mData.getArtUrl())) {
            cpLink(mData.getArtUrl());
        } else {
            ToastUtil.showToast(mContext, "请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 积分商城分享
     */
    public void doScoreShare() {
        // This fixed item has no icon, so shareOut falls back to its default image; the same
        // address serves as article URL and link, so Weibo, which targets the article URL, and the
        // other platforms all point to one page.
        mData = new NewsItemData();
        mData.setArtUrl("http://share.example/yunmei-share/index.html?scoreH5");
        mData.setLink("http://share.example/yunmei-share/index.html?scoreH5");
        mData.setSharetitle("晨星新闻客户端积分商城");
        mData.setSharedes("欢迎下载晨星新闻客户端，赚积分，惊喜兑好礼！");
        showShareBoard();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must pass its results here so UMShareAPI can finish shares that come
        // back through the activity.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private void initShareDialog() {
        // Full-width, content-height window pinned to the bottom of the screen; tapping outside it
        // or the cancel button dismisses it.
        dialog = new Dialog(mContext, R.style.share_dialog);
        dialog.setContentView(R.layout.common_more_window);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        setListener(dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dissmissCallBack != null) {
                    dissmissCallBack.ondissmiss();
                }
            }
        });
    }

    private void showFontDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.share_dialog);
        dialog.setContentView(R.layout.change_font_size);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        w.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示分享面板
     */
    public void showShareBoard() {
        // Reuses the panel built by the constructor, so its buttons act on whatever mData holds at
        // the moment they are tapped.
        if (dialog != null) {
            dialog.show();
        } else {
            initShareDialog();
        }
    }

    private void setListener(Dialog dialog) {
        // Must list every button that onClick handles; a button left out here would do nothing
        // when tapped.
        int[] ids = {R.id.sharewx, R.id.sharepyq, R.id.shareqq, R.id.shareqzone, R.id.sharewb, R.id.cplink};
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The panel closes first, so its dismiss callback fires on every button tap, whether or
        // not the share goes ahead.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Each platform button passes a method name that getUmPlatform knows; the copy button
        // needs only the article URL.
        switch (v.getId()) {
            case R.id.sharewx:
                shareOut("weixin", mData);
                break;
            case R.id.sharepyq:
                shareOut("pyq", mData);
                break;
            case R.id.shareqq:
                shareOut("QQ", mData);
                break;
            // The Qzone button shares through the same path as the QQ button, but to Qzone.
            case R.id.shareqzone:
                shareOut("qzone", mData);
                break;
            case R.id.sharewb:
                shareOut("weibo", mData);
                break;
            case R.id.cplink:
                if (mData != null && !TextUtils.isEmpty(mData.getArtUrl())) {
                    cpLink(mData.getArtUrl());
                } else {
                    ToastUtil.showToast(mContext, "请稍后再试", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void cpLink(String s) {
        StringUtil.cpToClipBoard(mContext, "link", s);
        ToastUtil.showToast(mContext, "链接已复制到剪贴板", Toast.LENGTH_SHORT);
    }

    /**
     * Fills the four placeholders of the share page address; an empty image falls back to the
     * default picture and an empty description reuses the title.
     */
    public String getShareUrl(String title, String img, String des, String url) {
        String surl = "http://share.example/yunmei-share/?shareTitle=@A&shareImg=@B&shareDes=@C&sourceUrl=@D";
        if (TextUtils.isEmpty(img)) {
            img = "https://static.example/2016/json/upload/resources/image/2016/12/13/6100070.png";
        }
        if (TextUtils.isEmpty(des)) {
            des = title;
        }
        // Each value is encoded, so its own &, =, # or % stays inside its parameter.
        surl = surl.replace("@A", Uri.encode(title));
        // Uri.encode also turns @ into %40, so text already inserted can never hold a later
        // placeholder; for example the title "A&B" becomes "A%26B" and the @B replacement cannot
        // touch it.
        surl = surl.replace("@B", Uri.encode(img));
        surl = surl.replace("@C", Uri.encode(des));
        surl = surl.replace("@D", Uri.encode(url));
        return surl;
    }

    private void shareOut(String method, NewsItemData data) {
        // Every platform needs a title and a link; the default image and a one-space description
        // fill the optional fields.
        if (data != null && !TextUtils.isEmpty(data.getSharetitle()) && !TextUtils.isEmpty(data.getLink())) {
            // Points are added as soon as the item passes the check above, whatever happens
            // afterwards with the install check or the share itself.
            new TreeSource(mContext).addScore(ScoreEnum.SHARE, "分享");
            String title = data.getSharetitle();
            String url = data.getLink();
            UMImage image;
            if (!TextUtils.isEmpty(data.getIconUrl())) {
                image = new UMImage(mContext, data.getIconUrl());
            } else {
                image = new UMImage(mContext, "https://static.example/2016/json/upload/resources/image/2016/12/13/6100070.png");
            }
            String des;
            if (!TextUtils.isEmpty(data.getSharedes())) {
                des = data.getSharedes();
            } else {
                // A single space keeps the text non-empty when there is no description.
                des = " ";
            }
            // Method names are compared case-sensitively, so "qq" or "Weibo" would fall through to
            // the final branch.
            if (method.equals("QQ") || method.equals("qzone")) {
                new ShareAction(mContext).setPlatform(getUmPlatform(method)).setCallback(umShareListener)
                        .withTitle(title)
                        .withText(des)
                        .withTargetUrl(url)
                        .withMedia(image)
                        .share();
            } else if (method.equals("weibo")) {
                // Weibo is the only platform that targets the article URL rather than the link.
                new ShareAction(mContext).setPlatform(getUmPlatform(method)).setCallback(umShareListener)
                        .withTitle(title)
                        .withText(des)
                        .withTargetUrl(data.getArtUrl())
                        .withMedia(image)
                        .share();
            } else if (method.equals("weixin") || method.equals("pyq")) {
                // Both WeChat targets check that the app is installed first; if it is not, only a
                // toast is shown.
                if (!mShareAPI.isInstall(mContext, getUmPlatform(method))) {
                    ToastUtil.showToast(mContext, "请安装微信", Toast.LENGTH_SHORT);
                } else {
                    new ShareAction(mContext).setPlatform(getUmPlatform(method)).setCallback(umShareListener)
                            .withTitle(title)
                            .withText(des)
                            .withTargetUrl(url)
                            .withMedia(image)
                            .share();
                }
            } else {
                // For any other method getUmPlatform returns null, since only the five names it
                // knows map to a platform.
                new ShareAction(mContext).setPlatform(getUmPlatform(method)).setCallback(umShareListener)
                        .withTitle(title)
                        .withText(" ")
                        .withTargetUrl(url)
                        .withMedia(image)
                        .share();
            }
        } else {
            ToastUtil.showToast(mContext, "请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Case-sensitive mapping of the five method names used by onClick; any other name yields null.
     */
    private SHARE_MEDIA getUmPlatform(String method) {
        SHARE_MEDIA platform = null;
        switch (method) {
            case "weixin":
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case "pyq":
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "weibo":
                platform = SHARE_MEDIA.SINA;
                break;
            case "QQ":
                platform = SHARE_MEDIA.QQ;
                break;
            case "qzone":
                platform = SHARE_MEDIA.QZONE;
                break;
        }
        return platform;
    }

    /**
     * Implemented by a screen that needs to know when the share panel or the SDK progress dialog
     * closes.
     */
    public interface OnDissmissCallBack {
        void ondissmiss();
    }
}
