/*
 * Shows a web page from the "url" intent extra in a CommonJsWebView, with a title bar, a
 * loading/error overlay and optional sharing. initData reads the extras and any saved state, and
 * initView uses those flags to hide the share image or the whole title bar. initActions then wires
 * the listeners and loads the URL, so the page callbacks drive the overlay from the first request.
 * Share payloads arrive as event-bus events in onEvent or are prepared when the right title image
 * is tapped, and ShareUtil carries out the share. A ReloadEvent turns on isReload, and from then
 * on each onResume schedules a reload through mHandler.
 */
package cn.zalnetec.cloud.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.event.ReloadEvent;
import cn.zalnetec.cloud.ui.event.TheoryEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.WebAlbumUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;
import cn.zalnetec.cloud.ui.view.js.JsReactUtil;
import cn.zalnetec.cloud.ui.view.js.OnWebViewListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * 网页内容落地页
 */
public class WebDetailActivity extends BaseTintActivity {
    /**
     * Its JsReactUtil is taken in initView and used to push user data and share results into the
     * page.
     */
    private CommonJsWebView mWebView;

    /**
     * Cleared in onPageStarted and set in onReceivedError; onPageFinished hides the overlay only
     * while it is false, so a failed load keeps showing the error view.
     */
    private boolean isError;//网页是否加载出错
    NewsItemData itemData;

    private boolean isNeedShare;//拦截右上角分享
    /**
     * Set only from saved state. When true, the title bar is hidden, the web view gets a
     * status-bar top margin, and TheoryEvent and UserEvent are handled.
     */
    private boolean isTheory;//区分理论首页的web
    private boolean isFirst;//是否是第一次进来

    //理论定向推送数据到js（首次进来）
    private boolean isTheoryFirst = true;

    TitleBar titleBar;

    private WebAlbumUtil albumUtil;

    String url;

    /**
     * When true, the share image always runs doScoreShare and ignores shareData.
     */
    private boolean isScore;//判断分享文章内容是否是评分

    /**
     * Replaced by each share event and changed in place by the share image, whose title, article
     * URL and link are rewritten before sharing.
     */
    private NewsItemData shareData;
    private ShareUtil shareUtil;
    private NetErrorLoadingView loadingView;

    /**
     * Set by ReloadEvent and never cleared here, so once true every later onResume reloads until
     * another ReloadEvent sets it false.
     */
    private boolean isReload = false;
    /**
     * Guards the share-success callback so the page is told only while this activity is in the
     * foreground.
     */
    private boolean isPause = false;//是否处于后台

    /**
     * Any message, whatever its what, reloads the page; returning false also lets the Handler's
     * own handleMessage run.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mWebView.reload();
            return false;
        }
    });
    private JsReactUtil jsReactUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Saved state restores the payloads and isTheory; on a fresh launch isTheory stays false.
        if (savedInstanceState != null) {
            itemData = (NewsItemData) savedInstanceState.getSerializable("data");
            shareData = (NewsItemData) savedInstanceState.getSerializable("share");
            isTheory = savedInstanceState.getBoolean("isTheory");
        }
        url = getIntent().getStringExtra("url");

        // Both flags default to false when the extra is absent.
        isNeedShare = getIntent().getBooleanExtra("needShare", false);
        isScore = getIntent().getBooleanExtra("isScore", false);
        shareUtil = new ShareUtil(this);
        albumUtil = WebAlbumUtil.getInstance(this);
    }

    @Override
    public void initView() {
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // isNeedShare and isTheory are read here, so initData must run before initView.
        if (!isNeedShare) {
            titleBar.setRightImgGone();
        }
        if (isTheory) {
            titleBar.setVisibility(View.GONE);
            setPadding();
        }
        jsReactUtil = mWebView.getJsReactUtil();
    }

    @Override
    public void initActions() {

        // Consumes only the back key on ACTION_DOWN while the page has history. Any other key, or
        // back with no history, returns false and falls through to normal handling such as closing
        // the activity.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isback = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 改写物理按键-返回的逻辑
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {//这是一个监听用的按键的方法，keyCode 监听用户的动作，如果是按了返回键，同时Webview要返回的话，WebView执行回退操作，因为mWebView.canGoBack()返回的是一个Boolean类型，所以我们把它return
                        isback = true;
                        mWebView.goBack();
                    }
                }
                return isback;
            }
        });

        titleBar.setOnClickRightImgListener(new TitleBar.OnClickRightImgListener() {
            @Override
            public void onClickRightImg() {
                // The score share takes priority. Otherwise sharing needs a non-empty title and
                // link.
                if (isScore) {
                    shareUtil.doScoreShare();
                } else if (shareData != null && !TextUtils.isEmpty(shareData.getTitle()) && !TextUtils.isEmpty(shareData.getLink())) {
                    // Example: title "A", link "L" and an empty article URL give artUrl "L" and
                    // link getShareUrl("A", icon, des, "L"). A second tap rebuilds the link from
                    // artUrl, not from the already rewritten link.
                    shareData.setSharetitle(shareData.getTitle());
                    if (TextUtils.isEmpty(shareData.getArtUrl())) {
                        shareData.setArtUrl(shareData.getLink());
                    }
                    shareData.setLink(shareUtil.getShareUrl(shareData.getTitle(), shareData.getIconUrl(), shareData.getDes(), shareData.getArtUrl()));
                    shareData.setSharedes(shareData.getDes());
                    shareUtil.doShare(false, "", shareData);

                }
            }
        });

        // The title-bar back steps through page history first and finishes only when the history
        // is empty.
        titleBar.setOnclickBackListener(new TitleBar.OnclickBackListener() {
            @Override
            public void onClickBack() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        mWebView.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void onJsAlert(WebView view, String url, String message, JsResult result) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isError = false;
                // Each new page start resets the error flag and shows the loading state again.
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isError) {
                    loadingView.setVisibility(View.GONE);
                }
                //第一次加载成功后，如果是理论首页则统一定向推送给js当前用户信息
                if (isTheory && isTheoryFirst) {
                    // Pushes user data only when a user id is stored.
                    if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(WebDetailActivity.this))) {
                        jsReactUtil.sendUserDataLLH();
                    }
                }
                // Cleared after the first finished page whatever the outcome, so only that first
                // finish can push user data.
                isTheoryFirst = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                loadingView.showError();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens a new WebDetailActivity only when JS has set an out-URL. The new activity
                // gets the clicked url, not the out-URL, which is then reset so later links load
                // here. Returning true stops this view from loading the link itself.
                boolean isOpen = false;
                if (!TextUtils.isEmpty(jsReactUtil.getmOutUrl())) {
                    Intent intent = new Intent(WebDetailActivity.this, WebDetailActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    jsReactUtil.resetmOutUrl();
                    isOpen = true;
                }
                return isOpen;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The single accept type is wrapped in an array to match the array form used by
                // onShowFileChooser.
                albumUtil.openFileChooser(uploadMsg, new String[]{acceptType});
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return albumUtil.onShowFileChooser(filePathCallback, fileChooserParams.getAcceptTypes());
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay, for example on the error view, reloads the current page.
                mWebView.reload();
            }
        });
        // The URL is loaded after all listeners are set.
        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //默认分享或在js端直接分享
        if (requestCode == 10000) {
            // Request code 10000 goes to the album helper after resuming the web view. Every other
            // code is treated as a share result.
            mWebView.onResume();
            albumUtil.onActivityResult(requestCode, resultCode, intent);
        } else {
            shareUtil.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 设置理论首页的状态栏调整
     */
    private void setPadding() {
        // On KitKat and later, the top margin becomes the status-bar height from PhoneUtil; older
        // versions get 0. The cast requires the web view's parent to be a RelativeLayout.
        int paddingH = PhoneUtil.getStatusBarHeight(this, 25);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = paddingH;
        } else {
            layoutParams.topMargin = 0;
        }
        mWebView.setLayoutParams(layoutParams);
    }

    public void onPause() {
        super.onPause();
        // Pauses the web view and marks the activity as in the background for onEvent.
        mWebView.onPause();
        isFirst = false;
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        mWebView.onResume();
        // The reload is posted 100 ms later through mHandler rather than run during onResume.
        if (!isFirst && isReload) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(), 100);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        // obtainMessage() gives what 0, the same what as the messages posted in onResume, so a
        // pending reload is dropped after destroy.
        mHandler.removeMessages(mHandler.obtainMessage().what);
    }

    @Subscribe
    @Override
    public void onEvent(BaseEvent eventMsg) {
        super.onEvent(eventMsg);
        if (eventMsg instanceof ReloadEvent) {
            isReload = ((ReloadEvent) eventMsg).isReload();
        } else if (eventMsg instanceof JsEvent && eventMsg.type == 4) {//点击分享
            shareData = ((JsEvent) eventMsg).itemData;
            if (shareData != null) {
                // Null title, icon, description and article URL are replaced by "" before the
                // share link is built, so the link always comes from the article URL.
                shareData.setLink(shareUtil.getShareUrl(shareData.getSharetitle() == null ? "" : shareData.getSharetitle(), shareData.getIconUrl() == null ? "" : shareData.getIconUrl(), shareData.getSharedes() == null ? "" : shareData.getSharedes(), shareData.getArtUrl() == null ? "" : shareData.getArtUrl()));
            }
            shareUtil.doShare(true, ((JsEvent) eventMsg).data, shareData);

        } else if (eventMsg instanceof TheoryEvent && isTheory) {//理论首页js功能事件
            // For theory pages, type 1 shares with an empty payload, type 2 shares with the
            // event's shareType, and type 3 copies.
            if (eventMsg.type == 1) {
                shareData = ((TheoryEvent) eventMsg).data;
                shareUtil.doShare(false, "", shareData);

            } else if (eventMsg.type == 2) {
                shareData = ((TheoryEvent) eventMsg).data;
                shareUtil.doShare(true, ((TheoryEvent) eventMsg).shareType, shareData);

            } else if (eventMsg.type == 3) {
                shareData = ((TheoryEvent) eventMsg).data;
                shareUtil.doCopy(shareData);
            } else if (eventMsg.type == 4 && !isPause) {//分享成功后告知Js
                jsReactUtil.shareSuccessToJS();
            }
        } else if (eventMsg instanceof UserEvent && isTheory) {//理论定向用户消息推送
            // Types 0, 4 and 1 all push the current user data to the page; other types are
            // ignored.
            if (eventMsg.type == 0 || eventMsg.type == 4) {
                jsReactUtil.sendUserDataLLH();
            } else if (eventMsg.type == 1) {
                jsReactUtil.sendUserDataLLH();
            }
        }
    }
}
