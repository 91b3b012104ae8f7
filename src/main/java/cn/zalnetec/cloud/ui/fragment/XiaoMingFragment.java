/*
 * Hosts a page in a JS-enabled web view and opens each link the page navigates to in a separate
 * activity. getUrl shows the loading view, fetches a type list, and loads the link of the entry
 * with a fixed id, falling back to the error view. The isError flag, set by onReceivedError and
 * cleared by onPageStarted, decides whether onPageFinished hides the loading overlay. Dictation
 * and speech helpers are obtained on resume and released on pause or destroy. JsEvents drive them
 * only while the fragment is visible and both helpers exist.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsTypeData;
import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.activity.XiaoMingWebActivity;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.util.ListenWriteUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.SpeechUtil;
import cn.zalnetec.cloud.ui.view.LiveTopView;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;
import cn.zalnetec.cloud.ui.view.js.JsReactUtil;
import cn.zalnetec.cloud.ui.view.js.OnWebViewListener;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class XiaoMingFragment extends BaseFragment {
    /**
     * Starts empty and is overwritten by the arguments or by the fetched link. Loading always goes
     * through getUrl.
     */
    private String url = "";
    private LiveTopView topView;
    private CommonJsWebView mWebView;
    private NetErrorLoadingView loadingView;// 异常View
    private JsReactUtil jsReactUtil;
    /**
     * Stays true from a load error until the next page start, so a page that finishes after an
     * error keeps the error view.
     */
    private boolean isError;
    private ListenWriteUtil listenWriteUtil;
    private SpeechUtil speechUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_xiaoming;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            url = bundle.getString("url");
        }
    }

    @Override
    public void initView() {
        topView = (LiveTopView) findViewById(R.id.top_view);
        topView.setTitle("小明");
        mWebView = (CommonJsWebView) findViewById(R.id.webView);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        // Must come after mWebView is found, because setPagerPadding reads its layout params.
        setPagerPadding(true);
        // Used in onEvent to send recognition results back to the page.
        jsReactUtil = mWebView.getJsReactUtil();
    }

    @Override
    public void initActions() {
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only ACTION_DOWN with history is consumed. Every other key, including back with
                // no history, returns false so the host can handle it.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){//当手机按下的是回退键并且历史记录里面有网页
                    mWebView.goBack();
                    handled = true;
                }
                return handled;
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
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For example, an error followed by page finished leaves the error view in place;
                // a clean load hides the overlay.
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
                Intent intent = new Intent(mContext, XiaoMingWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("needShare", true);
                intent.putExtra("isXM", url.contains("assistant.example")?true:false);
                mContext.startActivity(intent);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning false leaves file selection unhandled.
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

            }
        });
        //异常View点击回调
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                if (mWebView.getUrl() == null) {
                    getUrl();
                } else {
                    mWebView.reload();
                }
            }
        });
        // The first fetch starts once the listeners are in place, so errors from it reach the
        // overlay.
        getUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Obtained again on every resume because onPause clears both fields.
        listenWriteUtil = ListenWriteUtil.getInstance(mContext);
        speechUtil = SpeechUtil.getInstance(mContext);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both helpers are released together, and only when both exist. After a pause, the same
        // check in onDestroy does nothing.
        if (listenWriteUtil != null && speechUtil != null) {
            listenWriteUtil.onDestroy();
            speechUtil.onDestroy();
            listenWriteUtil = null;
            speechUtil = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listenWriteUtil != null && speechUtil != null) {
            listenWriteUtil.onDestroy();
            speechUtil.onDestroy();
            listenWriteUtil = null;
            speechUtil = null;
        }
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        Log.e("xiaoming", "xiaoming11111");
        // While hidden, or between pause and resume when the helpers are null, events are dropped.
        // Type values outside 0 to 3 do nothing.
        if (event instanceof JsEvent && isVisible()) {
            Log.e("xiaoming", "xiaoming222222");
            if (listenWriteUtil != null && speechUtil != null) {
                if (event.type == 0) {//开始听写
                    listenWriteUtil.beginListenWrite();
                } else if (event.type == 1) {//停止听写
                    listenWriteUtil.stopListen();
                }else if (event.type == 3) {//web端通知收到结果
                    jsReactUtil.stopListenCallBack(((JsEvent) event).data);
                } else if (event.type == 2) {//播报
                    speechUtil.beginSpeech(((JsEvent) event).data);
                }
            }
        }
    }

    /**
     * Takes the first entry whose id equals the fixed id, loads its link and returns. A null list,
     * an empty list or no match falls through to the error view. Every entry checked before the
     * match needs a non-null id, or equals throws.
     */
    private void getUrl() {
        loadingView.showLoading();
        NewsSource source = new NewsSource(mContext);
        source.getXMUrl(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsTypeData typeData = (NewsTypeData) data;
                List<NewsTypeItemData> list = typeData.getList();
                if(list!=null){
                    int size = list.size();
                    if(size>0){
                        for(int i = 0;i<size;i++){
                            if(list.get(i).getId().equals("22335")){
                                url = list.get(i).getLink();
                                mWebView.loadUrl(url);
                                return;
                            }
                        }
                    }
                }
                loadingView.showError();
            }

            @Override
            public void onError(ErrorConnectModel model) {
                loadingView.showError();
            }
        });
    }

    /**
     * In portrait on API 19 and up, the top margin is the status-bar height plus 48dp; below API
     * 19 it is 48dp alone; otherwise it is 0. The web view's parent must be a RelativeLayout for
     * the cast.
     */
    private void setPagerPadding(boolean potrait) {
        if (potrait) {
            int paddingHeight = PhoneUtil.getStatusBarHeight(mContext, 25);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            if (Build.VERSION.SDK_INT >= 19) {
                layoutParams.topMargin = paddingHeight + PhoneUtil.dip2px(mContext, 48);
            } else {
                layoutParams.topMargin = 0 + PhoneUtil.dip2px(mContext, 48);
            }
            mWebView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
            layoutParams.topMargin = 0;
            mWebView.setLayoutParams(layoutParams);
        }
    }
}
