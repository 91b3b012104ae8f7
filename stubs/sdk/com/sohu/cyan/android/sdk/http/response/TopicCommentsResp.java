/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): one page of a
   topic's comments, newest first, answer to CyanSdk.getTopicComments. */
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class TopicCommentsResp {
    /** Number of comments in the whole topic (not just this page). */
    public int cmt_sum;
    public List<Comment> comments;
}
