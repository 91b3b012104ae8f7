/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): answer to
   CyanSdk.loadTopic. */
package com.sohu.cyan.android.sdk.http.response;

public class TopicLoadResp {
    public long topic_id;
    /** Number of comments in the topic. */
    public int cmt_sum;

    @Override
    public String toString() {
        return "TopicLoadResp{topic_id=" + topic_id + ", cmt_sum=" + cmt_sum + "}";
    }
}
