/*
 * Serializable record of one video: name, size, description, contribution ID, length, play and old
 * URLs, several time strings, a state, an account, a user name, author info and a stills value.
 * Because its authorinfo field is an AuthorInfoData, which is Serializable too, the whole object,
 * author info included, can go through Java serialization.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

public class VideoContextData implements Serializable {
    private String name;
    private String vsize;
    private String desc;
    private String contributionId;
    private String vlength;
    private String playurl;
    private String oldurl;
    /**
     * contributetimestamp, contributetime and timestamp are separate strings, and
     * getContributetimestamp returns only the first.
     */
    private String contributetimestamp;
    /**
     * An int, so it reads 0 when never assigned.
     */
    private int contributestate;
    private String useraccount;
    private String username;
    private AuthorInfoData authorinfo;
    private String contributetime;
    private String timestamp;
    private String stills;

    public String getName() {
        return name;
    }

    public String getVsize() {
        return vsize;
    }

    public String getDesc() {
        return desc;
    }

    public String getContributionId() {
        return contributionId;
    }

    public String getVlength() {
        return vlength;
    }

    public String getContributetimestamp() {
        return contributetimestamp;
    }

    public String getOldurl() {
        return oldurl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUsername(String username) {

        this.username = username;
    }

    public void setAuthorinfo(AuthorInfoData authorinfo) {

        this.authorinfo = authorinfo;
    }
}
