/*
 * Shows a web page in a WebView with a title bar, progress bar, back and close buttons, an error
 * image and a share popup. initData reads the page type, URL and title from the intent extras.
 * initView picks a layout by type and configures the WebView. initActions wires the listeners,
 * loads the URL and requests share data for it. Share replies are fetched per URL from
 * NetWorkRoute and cached in a map keyed by URL. The share button builds content for wxUtil
 * according to type and shows the popup, and the position chosen there goes to wxUtil.share. The
 * listeners use views found in initView and values read in initData, so those must already have
 * run.
 */
package cn.zalnetec.cloud.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.data.RibaoShareData;
import cn.zalnetec.cloud.net.data.WeChatItemData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.util.WXUtil;
import cn.zalnetec.cloud.ui.widget.ShareSelectPopupWindow;

import java.util.HashMap;

/**
 * 文件名：DailyDetailActivity
 * 描述：功能| 通用内容webview
 */
public class DailyDetailActivity extends BaseActivity {

    WebView webView;
    SeekBar seekBar;
    ImageView back, share, close, notFound;
    TextView title;
    /**
     * First page to load, taken from the extras in a way that depends on type.
     */
    String url;
    /**
     * Title from the extras; for every type except 1 it stays the title bar text even after the
     * page reports its own title.
     */
    String t;
    RelativeLayout layout;
    /**
     * Page kind from the extras, default 0. Types 0 and 3 carry a Serializable item, while 1 and 2
     * carry plain title and url strings. The value also picks the layout, the title source and how
     * share content is built.
     */
    int type;
    WebSettings webSettings;
    WeChatItemData itemData;
    NewsListItemData newsListItemData;
    ShareSelectPopupWindow window;
    View windowView;
    WXUtil wxUtil;
    String  baseSetUrl;
    RibaoShareData shareData;
    /**
     * Share replies keyed by the exact URL requested; only successful replies are stored, so a URL
     * whose request failed is asked for again on its next navigation.
     */
    HashMap<String,RibaoShareData> shareDataHashMap = new HashMap<String,RibaoShareData>();

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);

            // Types 0 and 3 cast the Serializable extra straight to their item class, so the
            // caller must pass the matching type.
            if (type == 0) {
                itemData = (WeChatItemData) bundle.getSerializable("data");
                url = itemData.getUrl();
                t = itemData.getTitle();
            } else if (type == 1) {
                t = bundle.getString("title");
                url = bundle.getString("url");
            } else if (type == 2) {
                t = bundle.getString("title");
                url = bundle.getString("url");
            } else if(type == 3){

                newsListItemData = (NewsListItemData) bundle.getSerializable("data");
                url = newsListItemData.getArtUrl();
                t = newsListItemData.getTitle();

            }
        }
        wxUtil = WXUtil.getInstance(this);
        baseSetUrl = NetWorkRoute.getInstance().getWebSetUrl(this);
    }

    @Override
    public void initView() {

        // Only type 1 uses activity_web; both layouts must contain every id looked up below, since
        // the calls that follow use the results without null checks.
        if (type != 1) {
            setContentView(R.layout.activity_we_chat_detail);
        } else {
            setContentView(R.layout.activity_web);
        }

        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        close = (ImageView) findViewById(R.id.close);
        // Close starts hidden; onProgressChanged shows it once the WebView has history to go back
        // to.
        close.setVisibility(View.GONE);
        title.setText(t);

        webView = (WebView) findViewById(R.id.webView);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        layout = (RelativeLayout) findViewById(R.id.layout);
        share = (ImageView) findViewById(R.id.share);
        share.setVisibility(View.VISIBLE);

        // The popup is built once here and reused for every share tap.
        windowView = LayoutInflater.from(this).inflate(R.layout.window_share_select, null);
        window = new ShareSelectPopupWindow(this,windowView);
        notFound = (ImageView) findViewById(R.id.not_found);

        initWebView();

    }

    @Override
    public void initActions() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes an open share popup first, then steps back through page history, and
                // finishes the activity only when there is no history left.
                if(window.isShowing()){
                    window.dismiss();
                }else{
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                seekBar.setProgress(newProgress);
                // Progress runs from 0 to 100, so the bar hides only at 100.
                if (newProgress > 99) {
                    seekBar.setVisibility(View.GONE);
                } else {
                    seekBar.setVisibility(View.VISIBLE);
                }
                if (webView.canGoBack())
                    close.setVisibility(View.VISIBLE);
                else
                    close.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String te) {
                super.onReceivedTitle(view, te);
                // Only type 1 takes the title the page reports; the other types put t back.
                if (type != 1) {
                    title.setText(t);
                } else {
                    title.setText(te);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.setVisibility(View.GONE);
                LogUtil.LogError(errorCode + ">>>>>onReceivedError>>>>" + description);
                // A failed host lookup shows the loading-failure image, and any other error shows
                // the page-not-found image; the WebView stays hidden until the image is tapped.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    notFound.setImageResource(R.drawable.loading_fail);
                } else
                    notFound.setImageResource(R.drawable.page_not_found);
                notFound.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; the call only starts a
                // share request for URLs that are not cached yet.
                if(!shareDataHashMap.containsKey(url))
                    getShare(url);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Network images are blocked from onPageStarted and unblocked here, once the page
                // has finished.
                webSettings.setBlockNetworkImage(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webSettings.setBlockNetworkImage(true);
            }
        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only key-down BACK while there is history; every other key returns
                // false, so the activity's onKeyDown still sees it.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        webView.loadUrl(url);
        // shouldOverrideUrlLoading does not fire for loadUrl, so the share data for the first page
        // is requested here.
        getShare(url);

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rebuilds the content from webView.getUrl(), so after navigating inside
                // the page the current page is shared, not the first one.
                wxUtil.setSSOhandler();
                if(type == 0){
                    // en is a query suffix with title, des and shareImgUrl; the shared link is
                    // baseSetUrl + encoded page URL + en, e.g. baseSetUrl + encoded URL +
                    // "&title=…&des=…&shareImgUrl=…".
                    String en = "&title="+Uri.encode(t)+"&des="+Uri.encode(t)+"&shareImgUrl="+Uri.encode(itemData.getLogo());

                    wxUtil.setSinaContent(t,webView.getUrl());
                    wxUtil.setShareContent(DailyDetailActivity.this,t,itemData.getLogo(),webView.getUrl());

                    wxUtil.shareWX(DailyDetailActivity.this,t,t,baseSetUrl+Uri.encode(webView.getUrl())+en,itemData.getLogo());
                    wxUtil.shareWXCircle(DailyDetailActivity.this,t,t,baseSetUrl+Uri.encode(webView.getUrl())+en,itemData.getLogo());
                }else if(type ==3){
                    // Type 3 fills the suffix with fixed title and image values instead of the
                    // item's own, while the first shareWX call still uses the item title.
                    String en = "&title="+"炫融特刊"+"&des="+"炫融特刊"+"&shareImgUrl=http://api.example/gmym.jpg";
                    wxUtil.setSinaContent(t,webView.getUrl());
                    wxUtil.setShareContent(DailyDetailActivity.this,"炫融特刊",newsListItemData.getPicLinks(),webView.getUrl());

                    wxUtil.shareWX(DailyDetailActivity.this,newsListItemData.getTitle(),newsListItemData.getTitle(),baseSetUrl+Uri.encode(webView.getUrl())+en,newsListItemData.getPicLinks());
                    wxUtil.shareWXCircle(DailyDetailActivity.this,"炫融特刊","炫融特刊",baseSetUrl+Uri.encode(webView.getUrl())+en,newsListItemData.getPicLinks());
                }else if(type ==1){
                    // Uses the cached reply for the current URL if one has arrived, passing its
                    // link as is without baseSetUrl; otherwise it falls back to fixed title and
                    // icon values.
                    if(shareDataHashMap.containsKey(webView.getUrl())){
                        shareData = shareDataHashMap.get(webView.getUrl());
                        wxUtil.setSinaContent(shareData.getRibaoShareWeiXinJson().getTitle(),shareData.getRibaoShareWeiXinJson().getLink());
                        wxUtil.setShareContent(DailyDetailActivity.this,shareData.getRibaoShareWeiXinJson().getTitle(),shareData.getRibaoShareWeiXinJson().getImageUrl(),shareData.getRibaoShareWeiXinJson().getLink());

                        wxUtil.shareWX(DailyDetailActivity.this,shareData.getRibaoShareWeiXinJson().getShareDesc(),shareData.getRibaoShareWeiXinJson().getTitle(),shareData.getRibaoShareWeiXinJson().getLink(),shareData.getRibaoShareWeiXinJson().getImageUrl());
                        wxUtil.shareWXCircle(DailyDetailActivity.this,shareData.getRibaoShareWeiXinJson().getShareDesc(),shareData.getRibaoShareWeiXinJson().getTitle(),shareData.getRibaoShareWeiXinJson().getLink(),shareData.getRibaoShareWeiXinJson().getImageUrl());
                    }else{
                        String en = "&title="+"示例报刊"+"&des="+"示例报刊"+"&shareImgUrl=http://api.example/ribaoicon.png";
                        wxUtil.setSinaContent("示例报刊",webView.getUrl());
                        wxUtil.setShareContent(DailyDetailActivity.this,"示例报刊","http://api.example/ribaoicon.png",webView.getUrl());

                        wxUtil.shareWX(DailyDetailActivity.this,"示例报刊","示例报刊",baseSetUrl+Uri.encode(webView.getUrl())+en,"http://api.example/ribaoicon.png");
                        wxUtil.shareWXCircle(DailyDetailActivity.this,"示例报刊","示例报刊",baseSetUrl+Uri.encode(webView.getUrl())+en,"http://api.example/ribaoicon.png");
                    }
                }else{
                    // Type 2 and any other value share the page's own title and the wrapped URL,
                    // with no image and no query suffix.
                    wxUtil.setSinaContent(webView.getTitle(),baseSetUrl+Uri.encode(webView.getUrl()));
                    wxUtil.setShareContent(DailyDetailActivity.this,webView.getTitle(),"",baseSetUrl+Uri.encode(webView.getUrl()));

                    wxUtil.shareWX(DailyDetailActivity.this,webView.getTitle(),webView.getTitle(),baseSetUrl+Uri.encode(webView.getUrl()),"");
                    wxUtil.shareWXCircle(DailyDetailActivity.this,webView.getTitle(),webView.getTitle(),baseSetUrl+Uri.encode(webView.getUrl()),"");
                }
                // The popup opens only after wxUtil has its content, so the position picked there
                // acts on this tap's content.
                window.show(layout);
            }
        });

        window.setListener(new ShareSelectPopupWindow.ShareListener() {
            @Override
            public void onSharePosition(int position) {
                wxUtil.share(position);
            }
        });

        notFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.setVisibility(View.VISIBLE);
                notFound.setVisibility(View.GONE);
                // Tapping the error image shows the WebView again and reloads its current URL.
                webView.loadUrl(webView.getUrl());
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Pages always come from the network rather than the HTTP cache, while DOM storage, the
        // database and the app cache under the cache dir stay enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        //启用数据库
        webSettings.setDatabaseEnabled(true);

        // The database and the app cache share one folder, e.g. <cacheDir>/webcache.
        String cacheDirPath = getCacheDir().getAbsolutePath() + "/webcache";

        //设置数据库缓存路径
        webSettings.setDatabasePath(cacheDirPath);

        //设置Application缓存目录
        webSettings.setAppCachePath(cacheDirPath);

        //开启Application Cache功能
        webSettings.setAppCacheEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);

        //设置定位数据库的路径
        String dir = getCacheDir().getAbsolutePath() + "/databases/";
        webSettings.setGeolocationDatabasePath(dir);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.loadUrl(url);
        webView.stopLoading();
        // The WebView is taken out of its parent before destroy(), and nothing may use it after
        // that call.
        layout.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to wxUtil after the superclass handling.
        wxUtil.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // 关闭分享弹框
        if (keyCode == KeyEvent.KEYCODE_BACK && window.isShowing()) {
            // BACK is consumed here only while the share popup is showing; otherwise the default
            // handling runs.
            window.dismiss();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests share data for url and stores the reply in the map under that same url. shareData
     * is cleared first, so it is null until a reply arrives. Replies may come back in any order,
     * and the share button reads the map by the current URL. Errors are ignored, and the URL stays
     * uncached.
     */
    private void getShare(final String  url){
        shareData = null;
        NetWorkRoute.getInstance().getShareContent(this, url, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                shareData = (RibaoShareData) data;
                shareDataHashMap.put(url,shareData);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
