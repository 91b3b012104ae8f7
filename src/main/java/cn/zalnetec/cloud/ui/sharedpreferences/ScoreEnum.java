/*
 * Lists the actions that earn points. Each constant carries the key suffix that
 * TodayScoreSharedPreferences stores its daily total under, the points added per occurrence and a
 * daily cap; every constant's cap is Integer.MAX_VALUE.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

public enum ScoreEnum {
    OPENAPP("openApp", 5, Integer.MAX_VALUE),
    NORMALNEWS("normalNews", 1, Integer.MAX_VALUE),
    PICNEWS("picNews", 1, Integer.MAX_VALUE),
    VIDNEWS("vidNews", 5, Integer.MAX_VALUE),
    LIVENEWS("liveNews", 5, Integer.MAX_VALUE),
    AINEWS("aiNews", 2, Integer.MAX_VALUE),
    SUBNEWS("subNews", 2, Integer.MAX_VALUE),
    LOOKNEWS("lookNews", 2, Integer.MAX_VALUE),
    SHORTVIEDEO("shortVideo", 3, Integer.MAX_VALUE),
    LOOKOTHER("lookOther", 1, Integer.MAX_VALUE),
    COMMENT("comment", 3, Integer.MAX_VALUE),
    LIKE("like", 1, Integer.MAX_VALUE),
    PUSH("push", 3, Integer.MAX_VALUE),
    SHARE("share", 3, Integer.MAX_VALUE),
    SHARELOOKED("shareLooked", 1, Integer.MAX_VALUE),
    FRIENDGIVE("friendGive", 20, Integer.MAX_VALUE);

    private String param;
    private int everyCount;
    private int dayLimit;

    /**
     * The arguments are key, points and cap, and the middle value becomes everyCount, e.g.
     * FRIENDGIVE adds 20 on each saveScoreInfo call.
     */
    ScoreEnum(String param, int everyInegral, int dayLimit) {
        this.param = param;
        this.dayLimit = dayLimit;
        this.everyCount = everyInegral;
    }

    public String getParam() {
        return param;
    }

    public int getEveryCount() {
        return everyCount;
    }

    public int getDayLimit() {
        return dayLimit;
    }
}
