/*
 * Shows an H5 topic page in a WebView under a title bar, with a thin progress bar above it.
 * getInstance stores the URL and title in the arguments, and initData reads them back. initView
 * binds the views, sets the title and applies the WebView settings through initWebView.
 * initActions then wires the menu button, the progress updates, link handling and the back key,
 * and loads linkUrl last. Links that reach shouldOverrideUrlLoading open in DailyDetailActivity
 * with the same title and are not loaded here.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.DailyDetailActivity;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;
import cn.zalnetec.cloud.ui.util.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * describe：h5专题
 */
public class SpecialIssueFragment extends BaseLoadingFragment {

    WebView webView;
    WebSettings webSettings;
    String linkUrl;
    SeekBar seekBar;
    ImageView topMenu;
    TextView titleView;
    String title;

    /**
     * The keys "linkUrl" and "title" must match those read in initData.
     */
    public static SpecialIssueFragment getInstance(String linkUrl, String title) {
        SpecialIssueFragment fragment = new SpecialIssueFragment();
        Bundle bundle = new Bundle();
        bundle.putString("linkUrl", linkUrl);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        linkUrl = bundle.getString("linkUrl");
        title = bundle.getString("title");
        initLoadingDialog();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_issue, container, false);
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.webView);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        topMenu = (ImageView) view.findViewById(R.id.menu);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title);
        // initWebView needs webView set, so it runs after the findViewById calls.
        initWebView();
    }

    @Override
    public void initActions() {

        topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu tap only posts NewsTouchEvent(1) on the default bus; whatever
                // subscribes decides what happens.
                EventBus.getDefault().post(new NewsTouchEvent(1));
            }
        });
        //加载进度条响应
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                seekBar.setProgress(newProgress);
                // Progress runs from 0 to 100, so the bar hides only at 100. At 45 it stays
                // visible and shows 45.
                if (newProgress > 99) {
                    seekBar.setVisibility(View.GONE);
                } else {
                    seekBar.setVisibility(View.VISIBLE);
                }
            }
        });
        //WebViewClient主要帮助WebView处理各种通知、请求事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //点击的链接在新的详情页中打开
                LogUtil.LogError(">>>>>>>>>>>" + url);
                // The link opens in a new detail screen with type 1, the URL and this page's
                // title.
                Intent intent = new Intent(mContext, DailyDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                startActivity(intent);
                // Returning true stops this WebView from loading the URL itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        //添加监听返回
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //如果返回键按下,而且可以返回
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });

        // Loading runs after both clients are set, so progress and link handling already apply to
        // the first page.
        webView.loadUrl(linkUrl);
    }

    //WebView初始化
    public void initWebView() {
        //启用javascript
        webSettings = webView.getSettings();
        // These settings run from initView, before initActions loads linkUrl, so the first page
        // already uses them.
        webSettings.setJavaScriptEnabled(true);
        //设置是否支持变焦
        webSettings.setSupportZoom(true);
        //支持页面中的viewport属性
        webSettings.setUseWideViewPort(true);
        //页面缩小至适应屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        //是否启用内置缩放装置，设置为false禁用缩放
        webSettings.setBuiltInZoomControls(false);
        //设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启Application Caches功能
        webSettings.setAppCacheEnabled(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //使用自适应布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是否允许使用Location权限
        webSettings.setGeolocationEnabled(true);
    }
}
