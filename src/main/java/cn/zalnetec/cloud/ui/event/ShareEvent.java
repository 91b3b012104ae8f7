/*
 * Event carrying a type code and the news item it was built with.
 */
package cn.zalnetec.cloud.ui.event;

import cn.zalnetec.cloud.net.data.NewsItemData;

public class ShareEvent extends BaseEvent {

    public NewsItemData data;

    public ShareEvent(int type,NewsItemData data) {
        super(type);
        this.data = data;
    }
}
