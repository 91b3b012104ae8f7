/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): one stored comment,
   with the public fields the app's comment rows read. */
package com.sohu.cyan.android.sdk.entity;

public class Comment {
    public long comment_id;
    public String content;
    /** The author as it was when the comment was sent. */
    public Passport passport;
    /** Milliseconds since the epoch. */
    public long create_time;
}
