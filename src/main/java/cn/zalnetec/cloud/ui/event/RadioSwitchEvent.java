/*
 * Event carrying a type code and a select value, both given at construction.
 */
package cn.zalnetec.cloud.ui.event;

public class RadioSwitchEvent extends BaseEvent {
    public RadioSwitchEvent(int type,int select) {
        super(type);
        this.select = select;
    }

    public int select;
}
