/*
 * Event carrying a type code with an optional item and an optional string; each constructor sets
 * only the fields it takes and leaves the rest null.
 */
package cn.zalnetec.cloud.ui.event;

import cn.zalnetec.cloud.net.data.NewsItemData;

public class JsEvent extends BaseEvent {

    public NewsItemData itemData;
    public String data;

    public JsEvent(int type) {
        super(type);
    }

    public JsEvent(int type, String data) {
        super(type);
        this.data = data;
    }

    public JsEvent(int type, NewsItemData data) {
        super(type);
        itemData = data;
    }

    public JsEvent(int type, NewsItemData data, String data1) {
        super(type);
        itemData = data;
        this.data = data1;
    }
}
