/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): a comment author,
   as the app reads it from Comment.passport. */
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public String nickname;
    public String img_url;

    public Passport() {
    }

    public Passport(String nickname, String img_url) {
        this.nickname = nickname;
        this.img_url = img_url;
    }
}
