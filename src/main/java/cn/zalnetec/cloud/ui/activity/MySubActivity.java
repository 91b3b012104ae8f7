/*
 * Shows one fixed web page in a CommonJsWebView under a title bar, with a loading/error view
 * covering it while the page loads. initActions sends the back key to the page's own history and
 * routes the page callbacks to the loading view, then starts the load. The page callbacks share
 * the isError flag, so an error view is not hidden when the failed page finishes. A ReloadEvent
 * from the event bus sets isReload, and onResume then asks mHandler to reload the page 100 ms
 * later when isFirst is false.
 */
package cn.zalnetec.cloud.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.ReloadEvent;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;
import cn.zalnetec.cloud.ui.view.js.OnWebViewListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * @detail 我的订阅
 */
public class MySubActivity extends BaseTintActivity {

    TitleBar titleBar;
    CommonJsWebView mWebView;
    NetErrorLoadingView loadingView;
    String url = "http://weizhan.example/app/index.php?i=56&c=home&t=221&listtype=sub";
    private boolean isError;//是否加载错误
    private boolean isReload = false;
    boolean isFirst;
    /**
     * Each message on this handler only reloads the web view, whatever its content. Returning
     * false also lets Handler.handleMessage run, which does nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            mWebView.reload();
            return false;
        }
    });

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_sub;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setRightGone();
        titleBar.setTitle("我的订阅");
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        mWebView.onResume();
    }

    @Override
    public void initActions() {
        //监听返回键处理返回事件
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a back press with page history is consumed. Any other key returns false and
                // falls through to the activity, so back on the first page leaves the screen.
                boolean isConsume = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {//点击返回按钮的时候判断有没有上一页
                        isConsume = true;
                        mWebView.goBack(); // goBack()表示返回WebView的上一页面
                    }
                }
                return isConsume;
            }
        });

        mWebView.setOnWebViewListener(new OnWebViewListener() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return false;
            }

            @Override
            public void onJsAlert(WebView view, String url, String message, JsResult result) {

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset at every page start so a failure on an earlier page cannot stop this
                // page's loading view from being hidden.
                isError = false;
                loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The WebView can still call onPageFinished after onReceivedError, so this check
                // keeps the error view on screen.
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
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself instead of passing it to
                // another app.
                return false;
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The delay is posted through mHandler rather than reloading inline. isReload stays set
        // until a later ReloadEvent clears it, so every resume while it is true reloads the page.
        if (!isFirst && isReload) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(), 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        // obtainMessage() with no arguments has what 0, the same as the messages posted in
        // onResume, so any reload still pending is dropped.
        mHandler.removeMessages(mHandler.obtainMessage().what);
    }


    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof ReloadEvent) {
            // Other event types are handled only by the base class.
            isReload = ((ReloadEvent) event).isReload();
        }
    }
}
