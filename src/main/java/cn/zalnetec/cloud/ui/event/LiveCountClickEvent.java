/*
 * Event with a type code and a public count, which stays zero until set.
 */
package cn.zalnetec.cloud.ui.event;

public class LiveCountClickEvent extends BaseEvent {
    public LiveCountClickEvent(int type) {
        super(type);
    }

    public int count;
}
