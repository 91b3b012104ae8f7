/*
 * Event with a type code and a reload flag that starts false and changes only through setReload.
 */
package cn.zalnetec.cloud.ui.event;

public class ReloadEvent extends BaseEvent {
    public ReloadEvent(int type) {
        super(type);
    }

    private boolean reload = false;

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isReload() {
        return this.reload;
    }
}
