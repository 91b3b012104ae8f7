/*
 * A ViewPager adapter whose pages are WebViews loading URLs from list. The type mode sets the page
 * layout: mode 0 adds a leading placeholder page, mode 1 adds a leading and a trailing one, and
 * any other mode shows only URL pages. getType(position) maps each page to 2 (leading), 1
 * (trailing) or 0 (URL page). instantiateItem shifts the URL index by one in modes 0 and 1.
 * onRefrsh swaps in the URLs, mode and PageData and clears the titles. Titles reported by pages
 * build up in titleMap by URL and are sent to OnTitleChangeListener. A tapped link opens
 * SunDailyDetailActivity when the page's URL matches an entry in data.getSecond().
 */
package cn.zalnetec.cloud.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.PageData;
import cn.zalnetec.cloud.net.data.SecondPageData;
import cn.zalnetec.cloud.ui.activity.SunDailyDetailActivity;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.view.ProgressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SunDailyAdapter extends PagerAdapter {
    /**
     * URLs of the content pages, in page order after any leading placeholder.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Keeps the first title reported for each page URL; getTitle and the title listener read it.
     */
    private HashMap<String, String> titleMap = new HashMap<>();
    private Context mContext;
    private LayoutInflater inflater;
    WebSettings webSettings;
    /**
     * Page layout mode, set by onRefrsh; it stays 0 until the first refresh.
     */
    int type;
    /**
     * Set by onRefrsh; link taps read its second-level list, so it must be set before a page can
     * handle a tap.
     */
    PageData data;

    public void setWeblistener(Weblistener weblistener) {
        this.weblistener = weblistener;
    }

    Weblistener weblistener;

    public SunDailyAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getCount() {
        // Example with 4 URLs: mode 0 gives 5 pages, mode 1 gives 6, and any other mode gives 4.
        return type == 0 ? list.size() + 1 : (type == 1 ? list.size() + 2 : list.size());
    }

    /**
     * Example in mode 1 with 4 URLs: position 0 gives 2, position 5 gives 1, and positions 1 to 4
     * give 0. Mode 0 has no trailing page.
     */
    public int getType(int position) {
        int state = 0;
        if (type == 0) {
            state = position == 0 ? 2 : 0;
        } else if (type == 1) {
            state = position == 0 ? 2 : (position == list.size() + 1 ? 1 : 0);
        } else {
            state = 0;
        }
        return state;
    }

    public int getType() {
        return type;
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent; the page is attached to the container only at the end of this
        // method.
        View view = inflater.inflate(R.layout.layout_page_sun_daily, null);
        final WebView webView = (WebView) view.findViewById(R.id.webView);
        final ProgressView seekBar = (ProgressView) view.findViewById(R.id.progress_bar);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                seekBar.setProgress(newProgress);
                if (newProgress > 99) {
                    seekBar.setVisibility(View.GONE);
                    getStartAnimation(webView);
                } else {
                    webView.setVisibility(View.GONE);
                    seekBar.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.LogDebug(">>>>>>>>" + title);
                // Only the first title seen for a URL is stored, using the view's current title.
                // The whole map is passed to the listener on every report.
                if (!titleMap.containsKey(view.getUrl()))
                    titleMap.put(view.getUrl(), view.getTitle());
                if (onTitleChangeListener != null) {
                    onTitleChangeListener.onChangeTitle(titleMap);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compares the page's current URL, not the tapped url, with each second-level
                // entry. The first match opens the detail screen with that entry, the whole
                // PageData, its index, the tapped URL and a fixed default title. Returning true
                // means the WebView itself never moves to the tapped link, so a tap with no match
                // does nothing.
                for (int i = 0; i < data.getSecond().size(); i++) {
                    String request = webView.getUrl();
                    if (data.getSecond().get(i).getUrl().equals(request)) {
                        SecondPageData data1 = data.getSecond().get(i);
                        Intent intent = new Intent();
                        intent.putExtra("data1", data1);
                        intent.putExtra("data2", data);
                        intent.putExtra("location", i);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "光明日报");
                        intent.setClass(mContext, SunDailyDetailActivity.class);
                        mContext.startActivity(intent);
                        break;
                    }
                }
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
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back goes back in the page's own history when it can, and the key is consumed.
                // Otherwise false lets the key pass on to the host.
                boolean isKeyDown = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
//监听键盘的点击事件
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK://返回键值是4
                            if (webView.canGoBack()) {
                                webView.goBack();
                                isKeyDown = true;
                            }
                            break;
                    }
                }
                return isKeyDown;
            }
        });
        initWebView(webView);
        // In modes 0 and 1 the index is shifted by one for the leading placeholder. Example: in
        // mode 1, position 3 loads list.get(2).
        if (getType(position) == 0) {
            LogUtil.LogError(">>>>>>>>>>>000000");
            webView.setVisibility(View.VISIBLE);
            if (type == 0) {
                webView.loadUrl(list.get(position - 1));

            } else if (type == 1) {
                webView.loadUrl(list.get(position - 1));
            } else {
                webView.loadUrl(list.get(position));
            }
        } else {
            // Placeholder pages load no URL. They show only the progress bar, set to 30, with the
            // web view hidden.
            LogUtil.LogError(">>>>>>>>>>>001110000");
            seekBar.setVisibility(View.VISIBLE);
            seekBar.setProgress(30);
            webView.setVisibility(View.GONE);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so
        // onRefrsh rebuilds all pages with the new mode and URLs.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void initWebView(WebView webView) {
        // The field is overwritten for each page, so it holds the settings of the most recently
        // created page.
        webSettings = webView.getSettings();


        webView.getSettings().setJavaScriptEnabled(true);//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Online uses the normal cache rules. Offline uses a cached copy even if it is stale, and
        // goes to the network only when none exists.
        if (PhoneUtil.isNetworkAvailable(mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The database path and the app cache path share one webcache folder under the app's cache
        // directory.
        String cacheDirPath = mContext.getCacheDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(cacheDirPath); //设置数据库缓存路径
        webSettings.setAppCachePath(cacheDirPath); //设置“Application Caches”缓存目录
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true); // 加载图片

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(mContext.getCacheDir().getAbsolutePath() + "/databases/");
        webSettings.setDomStorageEnabled(true);
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
    }

    /**
     * The URLs, PageData and mode are all replaced and old titles dropped before the redraw, so
     * rebuilt pages use the new values.
     */
    public void onRefrsh(List<String> list1, int type, PageData data1) {
        list.clear();
        data = data1;
        titleMap.clear();
        this.type = type;
        list.addAll(list1);
        notifyDataSetChanged();
    }

    /**
     * Makes the view visible, then fades it from half to full opacity over 400 ms; the listener's
     * methods are empty.
     */
    private void getStartAnimation(View group) {
        group.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(group, View.ALPHA, 0.5f, 1.0f);
        animator.setDuration(400);
        animator.setTarget(group);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    public String getTitle(String url) {
        // Returns the fixed default title when no page has yet reported a title for the URL.
        return titleMap.containsKey(url) ? titleMap.get(url) : "光明日报";
    }

    /**
     * 监听webview加载完成后标题显示
     */
    OnTitleChangeListener onTitleChangeListener;

    public void setOnTitleChangeListener(OnTitleChangeListener onTitleChangeListener) {
        this.onTitleChangeListener = onTitleChangeListener;
    }

    public void ondestory() {
        // type and data are kept, so afterwards getCount returns just the placeholder count: 1 in
        // mode 0, 2 in mode 1.
        titleMap.clear();
        list.clear();
    }

    /**
     * Receives the adapter's own title map each time a new title report comes in.
     */
    public interface OnTitleChangeListener {
        void onChangeTitle(HashMap<String, String> listMap);
    }

    public interface Weblistener {
        void onPre();


        void onNext();
    }
}
