/*
 * Serializable holder for a picture and two score values, all kept as strings. Callers that need
 * numbers must parse them, and an unset value is null rather than zero.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

public class ScoreTopData implements Serializable {
    private String pic;

    private String remainScore;

    private String todayScore;

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return this.pic;
    }

    public void setRemainScore(String remainScore) {
        this.remainScore = remainScore;
    }

    public String getRemainScore() {
        return this.remainScore;
    }

    public void setTodayScore(String todayScore) {
        this.todayScore = todayScore;
    }

    public String getTodayScore() {
        return this.todayScore;
    }
}
