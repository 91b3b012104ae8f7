package cn.zalnetec.cloud.ui.event;

/**
 * Type 0 asks the list to play a row's video inline (position, title, video url); type 1 shows the
 * main screen's bottom bar, type 2 hides it (a video went full screen).
 */
public class VideoEvent extends BaseEvent {
    /**
     * Set after construction and read only for type 0; for types 1 and 2 they stay 0 and null.
     */
    private int postion;
    private String title;
    private String videoUrl;

    public VideoEvent(int type) {
        super(type);
    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
