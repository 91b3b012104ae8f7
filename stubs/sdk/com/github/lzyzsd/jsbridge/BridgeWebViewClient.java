/* Stand-in for JsBridge's BridgeWebViewClient (lzyzsd jsbridge is not obtainable): intercepts the
 * bridge's yy:// URLs (forms in BridgeWebView) and hands them to the BridgeWebView; every other
 * URL goes to WebViewClient as usual. When a page finishes loading it injects the small page side
 * of the bridge, window.WebViewJavascriptBridge with callHandler(name, data, callback) and
 * registerHandler(name, function(data, respond)), then fires 'WebViewJavascriptBridgeReady' on
 * document. Subclasses overriding these methods must call super. */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var n=0,cbs={},hs={};"
            + "function go(u){var f=document.createElement('iframe');f.style.display='none';f.src=u;"
            + "document.documentElement.appendChild(f);"
            + "setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "function enc(d){return encodeURIComponent(d==null?'':String(d));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id='';if(cb){id='js_'+(++n);cbs[id]=cb;}"
            + "go('yy://handler/'+encodeURIComponent(name)+'?data='+enc(data)+(id?'&callbackId='+id:''));},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_handleResponse:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);},"
            + "_handleCall:function(name,data,id){var h=hs[name];"
            + "var r=function(d){go('yy://response/'+id+'?data='+enc(d));};if(h)h(data,r);else r('');}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (webView.handleBridgeUrl(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:" + BRIDGE_JS);
    }
}
