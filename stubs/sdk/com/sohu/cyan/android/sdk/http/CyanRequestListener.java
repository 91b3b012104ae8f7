/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): the callback every
   CyanSdk request reports to, on the main thread. */
package com.sohu.cyan.android.sdk.http;

import com.sohu.cyan.android.sdk.exception.CyanException;

public interface CyanRequestListener<T> {
    void onRequestSucceeded(T resp);

    void onRequestFailed(CyanException e);
}
