/*
 * Event with only a type code; it adds no fields to the base.
 */
package cn.zalnetec.cloud.ui.event;

public class SlidingEvent extends BaseEvent {
    public SlidingEvent(int type) {
        super(type);
    }
}
