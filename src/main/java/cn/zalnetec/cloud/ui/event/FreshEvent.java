/*
 * Event adding a whichRadio int to the base type code, both set at construction.
 */
package cn.zalnetec.cloud.ui.event;

public class FreshEvent extends BaseEvent {
    public int whichRadio;

    public FreshEvent(int type, int whichRadio) {
        super(type);
        this.whichRadio = whichRadio;
    }
}
