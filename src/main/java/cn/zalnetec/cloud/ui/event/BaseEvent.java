/*
 * Base for event objects, carrying an int type code given to the constructor.
 */
package cn.zalnetec.cloud.ui.event;

public class BaseEvent {
    public BaseEvent(int type){
        this.type = type;
    }
    public int type;
}
