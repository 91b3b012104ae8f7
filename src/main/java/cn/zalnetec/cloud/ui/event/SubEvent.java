/*
 * Event with a type code plus fields set after construction: subscription data, a page index, and
 * the toGo and change flags. Fields never set keep Java defaults, so data is null, pageToGo is
 * zero and both flags are false.
 */
package cn.zalnetec.cloud.ui.event;

import cn.zalnetec.cloud.net.data.SubscribeData;

public class SubEvent extends BaseEvent {
    public SubEvent(int type) {
        super(type);
    }

    private SubscribeData data;

    public void setData(SubscribeData data) {
        this.data = data;
    }

    public SubscribeData getData() {
        return this.data;
    }

    private int pageToGo;

    public void setPageToGo(int pageToGo) {
        this.pageToGo = pageToGo;
    }

    public int getPageToGo() {
        return this.pageToGo;
    }

    private boolean toGo;

    public void setToGo(boolean toGo) {
        this.toGo = toGo;
    }

    public boolean isToGo() {
        return this.toGo;
    }

    private boolean change;

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return this.change;
    }
}
