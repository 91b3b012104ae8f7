/*
 * Event carrying a type code and the position it was built with.
 */
package cn.zalnetec.cloud.ui.event;

public class LiveListClickEvent extends BaseEvent {

    public LiveListClickEvent(int type,int position) {
        super(type);
        this.position = position;
    }

    public int position;
}
