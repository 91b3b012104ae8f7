/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): answer to
   CyanSdk.submitComment. */
package com.sohu.cyan.android.sdk.http.response;

public class SubmitResp {
    /** Id of the new comment. */
    public long id;
}
