/*
 * Process-wide static holder for one SubscribeData; getSubscribeData returns null until
 * setSubscribeData is called.
 */
package cn.zalnetec.cloud.ui.util;

import cn.zalnetec.cloud.net.data.SubscribeData;

/**
 * 新闻模块工作类
 *
 */
public class NewsUtil {
    private static SubscribeData subscribeData;

    public static void setSubscribeData(SubscribeData data) {
        subscribeData = data;
    }

    public static SubscribeData getSubscribeData() {
        return subscribeData;
    }
}
