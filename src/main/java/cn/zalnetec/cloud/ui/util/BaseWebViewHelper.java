/*
 * initBase returns the configured WebSettings so a caller can change more; pauseTimers and
 * resumeTimers act on every web view in the process, not only the one passed.
 */
package cn.zalnetec.cloud.ui.util;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every web view of the app shares, and its pause, resume and clean-up.
 */
public class BaseWebViewHelper {

    public static WebSettings initBase(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode opens a page zoomed out to fit its width.
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        return settings;
    }

    public static void onPause(WebView webView) {
        webView.pauseTimers();
    }

    public static void onResume(WebView webView) {
        webView.resumeTimers();
    }

    public static void destroy(WebView webView) {
        webView.removeAllViews();
    }
}
