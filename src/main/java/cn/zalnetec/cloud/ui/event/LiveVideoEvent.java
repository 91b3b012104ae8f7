package cn.zalnetec.cloud.ui.event;

/**
 * Tells the live feed about its inline video: type 0 plays the video url in the row at postion,
 * type 1 stops it.
 */
public class LiveVideoEvent extends BaseEvent {
    /**
     * Read only for type 0; a stop event leaves them at 0 and null.
     */
    private int postion;
    private String videoUrl;

    public LiveVideoEvent(int type) {
        super(type);
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
