/*
 * Builds a bridge web view whose page events go to one OnWebViewListener. The chrome client set in
 * init forwards progress, alerts, titles and file choosers. The client from
 * generateBridgeWebViewClient forwards page load, error and URL events. Each forwarding step
 * checks the listener, so events before setOnWebViewListener are dropped. A JsReactUtil is created
 * for each view and registers its handlers during construction.
 */
package cn.zalnetec.cloud.ui.view.js;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * The app's bridge web view: the page's native calls are JsReactUtil's handlers, and the page's
 * events go to the OnWebViewListener (bridge URLs are handled before the listener sees a URL).
 */
public class CommonJsWebView extends BaseJsWebView {

    private OnWebViewListener listener;
    private JsReactUtil jsReactUtil;

    public CommonJsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CommonJsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonJsWebView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Registers the handlers as soon as the view is built, before any page can call them.
        jsReactUtil = JsReactUtil.getInstance(context, this);
        jsReactUtil.addJsMethod();
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (listener != null) {
                    listener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (listener != null) {
                    listener.onJsAlert(view, url, message, result);
                }
                // The listener only hears of the alert. The return value still comes from the
                // default client, which does not claim it, so the WebView shows its own dialog.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (listener != null) {
                    listener.onReceivedTitle(view, title);
                }
            }

            // Called by the WebView of Android before 5.0 (not part of the public API).
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (listener != null) {
                    listener.openFileChooser(valueCallback, acceptType, capture);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // With no listener, false tells the WebView that no chooser was opened.
                return listener != null && listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
    }

    /** The bridge's own settings and BaseWebViewHelper's are all this view needs. */
    @Override
    public void initSet(Context context, WebSettings set) {
    }

    @Override
    protected BridgeWebViewClient generateBridgeWebViewClient() {
        // The bridge client is built with this view so it can handle bridge calls; each override
        // runs the superclass first, then the listener.
        return new JsWebViewClient(this) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (listener != null) {
                    listener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge URLs are taken by the superclass and never reach the listener.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                // false lets the WebView load the URL itself, which also happens when no listener
                // is set.
                return listener != null && listener.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    public void setOnWebViewListener(OnWebViewListener listener) {
        // Holds one listener at a time: a second call replaces the first, and null stops
        // forwarding.
        this.listener = listener;
    }

    public JsReactUtil getJsReactUtil() {
        return jsReactUtil;
    }
}
