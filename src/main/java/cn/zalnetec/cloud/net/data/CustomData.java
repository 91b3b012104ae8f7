/*
 * Carries the newsId that custom detail content refers to.
 */
package cn.zalnetec.cloud.net.data;

/**
 * 详情内容的自定义格式
 */
public class CustomData {
    String newsId;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }
}
