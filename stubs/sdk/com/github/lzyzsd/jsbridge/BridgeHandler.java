/* Stand-in for JsBridge's BridgeHandler (lzyzsd jsbridge is not obtainable): a native handler the
 * page calls by name; it answers through the CallBackFunction. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
