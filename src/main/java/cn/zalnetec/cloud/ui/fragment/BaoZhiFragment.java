/*
 * Shows the web page passed as the url argument in a WebView, with back, close and share buttons
 * above it. The WebViewClient records the first followed URL containing "node" as the start page,
 * tracks the URL of the page being shown, and hides back and close on that start page or while
 * none is recorded. Share taps look up share data cached by current URL, or fetch it from
 * NewsSource behind a progress dialog and cache it. The loading view covers only the first page
 * load.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;

import java.util.HashMap;

public class BaoZhiFragment extends BaseFragment {
    private ImageView back;
    private ImageView close;
    private ImageView share;
    private TextView titleView;

    private ShareUtil shareUtil;
    private NewsSource source;

    /**
     * True until the first page finishes; it limits the loading view to that first load, so later
     * navigations show no overlay.
     */
    private boolean isFirst = true;
    /**
     * Start page URL, set once in shouldOverrideUrlLoading; the close button reloads it.
     */
    private String firstUrl = "";
    /**
     * URL of the page most recently started; used as the key into the share cache.
     */
    private String currentUrl = "";
    private String title = "";
    /**
     * Turns true once firstUrl is captured, so later matching URLs do not replace it.
     */
    private boolean isFirstUrlGetted;
    /**
     * Share data per page URL, filled by getShare so sharing the same page again skips the
     * network.
     */
    HashMap<String, NewsItemData> shareDataHashMap = new HashMap<>();

    WebView webView;
    NetErrorLoadingView loadingView;
    String url;

    ProgressDialog progressDialog;

    /**
     * Puts the page URL into the arguments under "url", the key initData reads it back with.
     */
    public static BaoZhiFragment getInstance(String url) {
        BaoZhiFragment fragment = new BaoZhiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.layout_baozhi;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle must be non-null here, which getInstance ensures by always setting arguments.
        url = bundle.getString("url");
        source = new NewsSource(mContext);
        shareUtil = new ShareUtil(mContext);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.title);
        titleView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/NotoSansHans-Medium.ttf"), Typeface.NORMAL);
        share = (ImageView) findViewById(R.id.share);
        back = (ImageView) findViewById(R.id.back);
        close = (ImageView) findViewById(R.id.close);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    public void initActions() {

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a cache miss getShare fetches the data and then shares it itself; on a hit
                // sharing starts at once.
                if (!shareDataHashMap.containsKey(currentUrl)) {
                    getShare(currentUrl);
                } else {
                    shareUtil.doShare(false, "", shareDataHashMap.get(currentUrl));
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the WebView has no history to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the recorded start page instead of leaving the fragment.
                webView.loadUrl(firstUrl);
            }
        });

        // JavaScript on, with wide viewport and overview mode, lets pages lay out at their own
        // width and scale to fit the screen.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("ribao", "url==" + url);
                // The WebView does not route its own loadUrl calls through here, so only followed
                // links are checked; the first one containing "node" becomes the start page and
                // later ones leave it unchanged.
                if (!isFirstUrlGetted && url.contains("node")) {
                    firstUrl = url;
                    isFirstUrlGetted = true;
                }
                // Returning false lets the WebView load the URL itself.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on every page start, so a share tap targets the page now showing.
                currentUrl = url;
                if (isFirst) loadingView.showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Back and close stay hidden on the start page, and on every page until a start
                // page is known.
                if (url.equals(firstUrl) || !isFirstUrlGetted) {
                    back.setVisibility(View.GONE);
                    close.setVisibility(View.GONE);
                } else {
                    back.setVisibility(View.VISIBLE);
                    close.setVisibility(View.VISIBLE);
                }
                // Hides the overlay only after the first load; isFirst then stays false, so later
                // pages never show it.
                if (isFirst) loadingView.setVisibility(View.GONE);
                isFirst = false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("title", "title==" + title);
                BaoZhiFragment.this.title = title;
            }
        });
        // Loads only after both clients are attached, so the first page passes through the start
        // and finish handling above.
        webView.loadUrl(url);
    }


    /**
     * The dialog is created once and reused; it cannot be cancelled, so it stays up until the
     * request succeeds or fails.
     */
    private void getShare(final String url) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setTitle("加载中");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();

        // Requests share JSON for this URL with type "ribao"; on success the result is cast to
        // ShareData.
        source.getNewShareJson("", url, "ribao", "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                progressDialog.dismiss();
                ShareData shareData = (ShareData) data;
                // Sets the article URL on the share data to the page URL that was requested.
                shareData.getShareData().setArtUrl(url);
                // Keyed by the url captured when the request began, which can differ from
                // currentUrl if the page changed in the meantime.
                shareDataHashMap.put(url, shareData.getShareData());
                shareUtil.doShare(false, "", shareData.getShareData());
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On error only the dialog closes and nothing is cached, so the next tap tries the
                // request again.
                progressDialog.dismiss();
            }
        });
    }
}
