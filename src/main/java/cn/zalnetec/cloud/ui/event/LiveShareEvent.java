/*
 * Event with only a type code; it adds no fields to the base.
 */
package cn.zalnetec.cloud.ui.event;

public class LiveShareEvent extends BaseEvent {
    public LiveShareEvent(int type) {
        super(type);
    }
}
