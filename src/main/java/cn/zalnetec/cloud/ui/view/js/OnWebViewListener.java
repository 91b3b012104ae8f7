package cn.zalnetec.cloud.ui.view.js;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * What a CommonJsWebView reports from its page: the chrome client's and the view client's events.
 */
public interface OnWebViewListener {

    void onProgressChanged(WebView view, int newProgress);

    /**
     * Void, and the caller ignores the outcome: the default alert handling runs after this call
     * either way.
     */
    void onJsAlert(WebView view, String url, String message, JsResult result);

    void onReceivedTitle(WebView view, String title);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /** true when the host handled the URL itself (the web view then does not load it). */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /** The page's file input on Android before 5.0. */
    void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture);

    /**
     * true when the host took the file input and will call filePathCallback; false lets the
     * WebView cancel it.
     */
    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
