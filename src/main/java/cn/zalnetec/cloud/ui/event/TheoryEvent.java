/*
 * Event with a type code and, optionally, a news item and a share type string; the one-argument
 * constructor leaves both null.
 */
package cn.zalnetec.cloud.ui.event;

import cn.zalnetec.cloud.net.data.NewsItemData;

public class TheoryEvent extends BaseEvent {
    public TheoryEvent(int type,NewsItemData data,String shareType) {
        super(type);
        this.data = data;
        this.shareType = shareType;
    }
    public TheoryEvent(int type) {
        super(type);

    }
    public NewsItemData data;
    public String shareType;
}
