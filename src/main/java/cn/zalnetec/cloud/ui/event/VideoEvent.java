package cn.zalnetec.cloud.ui.event;

/**
 * Type 1 shows the main screen's bottom bar, type 2 hides it (a video went full screen).
 */
public class VideoEvent extends BaseEvent {
    public VideoEvent(int type) {
        super(type);
    }
}
