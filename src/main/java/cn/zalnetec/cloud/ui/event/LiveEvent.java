package cn.zalnetec.cloud.ui.event;

/**
 * A live to follow (type 0) or to stop following (type 4), by its id.
 */
public class LiveEvent {
    private int type;
    private String liveId;

    /**
     * Only types 0 and 4 have a meaning given here.
     */
    public LiveEvent(int type, String liveId) {
        this.type = type;
        this.liveId = liveId;
    }

    public int getType() {
        return type;
    }

    public String getLiveId() {
        return liveId;
    }
}
