/*
 * Shows a web page from the "url" intent extra with a title bar, a loading/error overlay and a
 * share image, keeping every link inside the same view. The share image uses the payload from the
 * last JsEvent and fills an empty title or link from the page title and the loaded URL. When the
 * "isXM" extra is true, the activity holds ListenWriteUtil and SpeechUtil instances while in the
 * foreground. It gets them in onResume and onRestart, releases them in onPause and onDestroy, and
 * routes the other JsEvent types to them. A ReloadEvent turns on isReload, and from then on each
 * onResume schedules a reload through mHandler.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.event.ReloadEvent;
import cn.zalnetec.cloud.ui.util.ListenWriteUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.SpeechUtil;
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
public class XiaoMingWebActivity extends BaseTintActivity {
    private CommonJsWebView mWebView;

    /**
     * Cleared on page start and set on error; onPageFinished hides the overlay only when no error
     * was seen.
     */
    private boolean isError;//网页是否加载出错
    NewsItemData itemData;

    private boolean isNeedShare;//拦截右上角分享

    private boolean isFirst;//是否是第一次进来

    TitleBar titleBar;

    private WebAlbumUtil albumUtil;

    String url;

    private NewsItemData shareData;
    private ShareUtil shareUtil;
    private NetErrorLoadingView loadingView;
    /**
     * Read from the "isXM" extra, defaulting to false. Only when true are the listen-write and
     * speech helpers created, released or given events.
     */
    private boolean isXM;
    /**
     * Both helpers are null while paused. onEvent passes JsEvents to them only when both are
     * present.
     */
    private ListenWriteUtil listenWriteUtil;
    private SpeechUtil speechUtil;

    private boolean isReload = false;
    private boolean isPause = false;//是否处于后台
    /**
     * Set by onReceivedTitle and used as the share title when the payload has none.
     */
    private String _title;//网页的标题

    /**
     * Any message reloads the page; returning false also lets the Handler's own handleMessage run.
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
        // Only the payloads are restored. isXM and the other flags always come from the intent.
        if (savedInstanceState != null) {
            itemData = (NewsItemData) savedInstanceState.getSerializable("data");
            shareData = (NewsItemData) savedInstanceState.getSerializable("share");
        }
        url = getIntent().getStringExtra("url");
        isNeedShare = getIntent().getBooleanExtra("needShare", false);
        isXM = getIntent().getBooleanExtra("isXM", false);
        shareUtil = new ShareUtil(this);
        albumUtil = WebAlbumUtil.getInstance(this);
    }

    @Override
    public void initView() {
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // initData must have run, since isNeedShare is read here.
        if (!isNeedShare) {
            titleBar.setRightImgGone();
        }
        jsReactUtil = mWebView.getJsReactUtil();
    }

    @Override
    public void initActions() {

        // Consumes the back key on ACTION_DOWN only when the page has history; otherwise the key
        // falls through so the activity can close.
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
                // With no payload, a blank NewsItemData is shared using the page title and the
                // loaded URL.
                if (shareData == null) {
                    shareData = new NewsItemData();
                }
                if (TextUtils.isEmpty(shareData.getSharetitle())) {
                    shareData.setSharetitle(_title);
                }
                // Example: a type-5 event whose article URL is null leaves link null, so this
                // fills in url before sharing.
                if (TextUtils.isEmpty(shareData.getLink())) {
                    shareData.setLink(url);
                }
                shareUtil.doShare(false, "", shareData);
            }
        });

        titleBar.setOnclickBackListener(new TitleBar.OnclickBackListener() {
            @Override
            public void onClickBack() {
                // Steps back through page history first and finishes only when the history is
                // empty.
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
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A page that failed keeps the error view because isError is still true.
                if (!isError) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                isError = true;
                loadingView.showError();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                _title = title;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always false, so every link loads inside this web view.
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The single accept type is wrapped in an array to match onShowFileChooser.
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
        // The URL is loaded only after the listeners are in place.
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

    public void onPause() {
        super.onPause();
        mWebView.onPause();
        isFirst = false;
        isPause = true;
        // The helpers are released and set to null together, which also stops onEvent from passing
        // speech events to them while paused.
        if (isXM && listenWriteUtil != null && speechUtil != null) {
            listenWriteUtil.onDestroy();
            speechUtil.onDestroy();
            listenWriteUtil = null;
            speechUtil = null;
        }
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
        if (isXM) {
            // Fetched again on every resume, because onPause set both to null.
            listenWriteUtil = ListenWriteUtil.getInstance(this);
            speechUtil = SpeechUtil.getInstance(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume, so this gets the helpers early after a stop; onResume
        // then fetches them again.
        if (isXM && (listenWriteUtil == null || speechUtil == null)) {
            listenWriteUtil = ListenWriteUtil.getInstance(this);
            speechUtil = SpeechUtil.getInstance(this);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        // obtainMessage() gives what 0, the same as the messages posted in onResume, so a pending
        // reload is dropped.
        mHandler.removeMessages(mHandler.obtainMessage().what);
        // Releases the helpers if they are still held, for example when destroy follows without a
        // pause having cleared them.
        if (isXM && listenWriteUtil != null && speechUtil != null) {
            listenWriteUtil.onDestroy();
            speechUtil.onDestroy();
            listenWriteUtil = null;
            speechUtil = null;
        }
    }

    @Subscribe
    @Override
    public void onEvent(BaseEvent eventMsg) {
        super.onEvent(eventMsg);
        if (eventMsg instanceof ReloadEvent) {
            isReload = ((ReloadEvent) eventMsg).isReload();
        } else if (eventMsg instanceof JsEvent && eventMsg.type == 5) {
            shareData = ((JsEvent) eventMsg).itemData;
            if (shareData != null) {
                shareData.setLink(shareData.getArtUrl());
            }
        } else if (eventMsg instanceof JsEvent && eventMsg.type == 4) {//点击分享
            shareData = ((JsEvent) eventMsg).itemData;
            if (shareData != null) {
                // Null fields become "" before the share link is built from the article URL.
                shareData.setLink(shareUtil.getShareUrl(shareData.getSharetitle() == null ? "" : shareData.getSharetitle(), shareData.getIconUrl() == null ? "" : shareData.getIconUrl(), shareData.getSharedes() == null ? "" : shareData.getSharedes(), shareData.getArtUrl() == null ? "" : shareData.getArtUrl()));
            }
            shareUtil.doShare(true, ((JsEvent) eventMsg).data, shareData);
        } else if (eventMsg instanceof JsEvent && !isPause && listenWriteUtil != null && speechUtil != null) {//点击朗读
            Log.e("xiao", "执行到这里" + eventMsg.type);
            // Type 0 starts listen-write and type 1 stops it. Type 3 passes the event data back to
            // the page, and type 2 speaks it.
            if (eventMsg.type == 0) {
                listenWriteUtil.beginListenWrite();
            } else if (eventMsg.type == 1) {
                listenWriteUtil.stopListen();
            } else if (eventMsg.type == 3) {
                jsReactUtil.stopListenCallBack(((JsEvent) eventMsg).data);
            } else if (eventMsg.type == 2) {
                speechUtil.beginSpeech(((JsEvent) eventMsg).data);
            }
        }
    }
}
