/*
 * Event with only a type code; it adds no fields to the base.
 */
package cn.zalnetec.cloud.ui.event;

public class OpenEvent extends BaseEvent {
    public OpenEvent(int type) {
        super(type);
    }
}
