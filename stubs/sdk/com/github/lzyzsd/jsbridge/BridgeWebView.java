/* Stand-in for JsBridge's BridgeWebView (lzyzsd jsbridge is not obtainable): a WebView with
 * JavaScript on, handlers registered by name, and a BridgeWebViewClient that carries the calls.
 *
 * URL forms (names and data URL-encoded, as encodeURIComponent does):
 *   page → native call:      yy://handler/<name>?data=<data>[&callbackId=<id>]
 *     runs the handler registered under <name> (none: ignored); its onCallBack(answer) runs
 *     javascript:WebViewJavascriptBridge._handleResponse('<id>', "<answer>") when an id was given.
 *   native → page call:      callHandler(name, data, cb) runs
 *     javascript:WebViewJavascriptBridge._handleCall("<name>", "<data>", '<id>')
 *   page → native answer:    yy://response/<id>?data=<answer>   → cb.onCallBack(answer), once.
 * handleBridgeUrl(url) (used by the client) dispatches such a URL; tests may call it directly. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pending = new HashMap<>();
    private int nextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(generateBridgeWebViewClient());
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    public void callHandler(String name, String data, CallBackFunction callBack) {
        String id = "native_" + (++nextId);
        if (callBack != null) {
            pending.put(id, callBack);
        }
        // A call made before the page side of the bridge is injected is dropped here, and its
        // callback stays pending with no answer; JsBridge itself queues such startup calls until
        // the page has loaded.
        loadUrl("javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleCall("
                + JSONObject.quote(name) + "," + JSONObject.quote(data == null ? "" : data)
                + ",'" + id + "');");
    }

    /** Dispatches a yy:// bridge URL; returns false for any other URL. */
    public boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return true;
        }
        String data = uri.getQueryParameter("data");
        if (data == null) {
            data = "";
        }
        if ("handler".equals(uri.getHost())) {
            BridgeHandler handler = handlers.get(segments.get(0));
            final String callbackId = uri.getQueryParameter("callbackId");
            if (handler != null) {
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        if (callbackId != null && callbackId.length() > 0) {
                            loadUrl("javascript:WebViewJavascriptBridge._handleResponse("
                                    + JSONObject.quote(callbackId) + ","
                                    + JSONObject.quote(answer == null ? "" : answer) + ");");
                        }
                    }
                });
            }
        } else if ("response".equals(uri.getHost())) {
            CallBackFunction callBack = pending.remove(segments.get(0));
            if (callBack != null) {
                callBack.onCallBack(data);
            }
        }
        return true;
    }
}
