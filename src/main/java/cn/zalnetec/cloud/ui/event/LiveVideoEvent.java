package cn.zalnetec.cloud.ui.event;

/**
 * Tells the live feed about its inline video.
 */
public class LiveVideoEvent extends BaseEvent {
    public LiveVideoEvent(int type) {
        super(type);
    }
}
