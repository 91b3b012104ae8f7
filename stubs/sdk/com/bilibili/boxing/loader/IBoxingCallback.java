/* Stand-in for Boxing's IBoxingCallback (bilibili Boxing is not obtainable): how an image loader
 * tells the picker that a raw image finished loading or failed. */
package com.bilibili.boxing.loader;

public interface IBoxingCallback {

    void onSuccess(Object result);

    void onFail(Throwable t);
}
