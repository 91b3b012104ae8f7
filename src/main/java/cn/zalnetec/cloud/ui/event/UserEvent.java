/*
 * Event with only a type code; it adds no fields to the base.
 */
package cn.zalnetec.cloud.ui.event;

public class UserEvent extends BaseEvent {
    public UserEvent(int type){
        super(type);
    }
}
