/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): the error a failed
   CyanSdk request reports (no user logged in, unknown topic, bad arguments). */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public CyanException(String message) {
        super(message);
    }
}
