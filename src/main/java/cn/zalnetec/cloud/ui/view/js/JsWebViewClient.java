/*
 * Passes the given BridgeWebView to BridgeWebViewClient and adds no behaviour of its own.
 */
package cn.zalnetec.cloud.ui.view.js;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class JsWebViewClient extends BridgeWebViewClient {

    public JsWebViewClient(BridgeWebView webView) {
        super(webView);
    }

}
