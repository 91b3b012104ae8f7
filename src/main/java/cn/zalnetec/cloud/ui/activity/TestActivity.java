/*
 * Hosts a web view that can play embedded video full screen and loads a fixed page into it.
 * VideoEnabledWebChromeClient switches between the normal layout and the video layout and reports
 * fullscreen changes, and the callback here then adjusts the window flags and orientation to
 * match. Back presses go first to the chrome client, then to the web view's history, and only then
 * close the screen.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.widget.videowebview.VideoEnabledWebChromeClient;
import cn.zalnetec.cloud.ui.widget.videowebview.VideoEnabledWebView;

public class TestActivity extends BaseLoadingActivity {
    private VideoEnabledWebChromeClient webChromeClient;
    private VideoEnabledWebView webView;
    View loadingView;
    View nonVideoLayout;
    ViewGroup videoLayout;

    @Override
    public void initData() {
        initLoadingDialog();
    }

    @Override
    public void initView() {
        setContentView(R.layout.layout_video_html);
        webView = (VideoEnabledWebView) findViewById(R.id.webview);
        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        this.loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
    }

    @Override
    public void initActions() {
        // The client gets both layouts, the loading view inflated in initView and the web view, so
        // initView must run first; progress updates are overridden to do nothing.
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
        {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Entering fullscreen ORs in the fullscreen and keep-screen-on flags and
                    // leaves the other window flags as they are. It also dims the system bars on
                    // API 14 and up and forces landscape.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Leaving fullscreen clears only those two flags with AND NOT, restores
                    // visible system UI and forces portrait again.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("http://203.0.113.23:8080/c/2015-10-29/494740.shtml");
    }

    @Override
    public void onBackPressed() {
        // When the chrome client returns false for back, the web view steps back in its history if
        // it can; otherwise the activity closes.
        if (!webChromeClient.onBackPressed()) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }
}
