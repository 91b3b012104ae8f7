/* Stand-in for JsBridge's CallBackFunction (lzyzsd jsbridge is not obtainable): carries one
 * answer across the bridge (native → page for a page call, page → native for callHandler). */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
