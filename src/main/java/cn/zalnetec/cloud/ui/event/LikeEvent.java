/*
 * Event payload carrying one flag: whether the item is liked.
 */
package cn.zalnetec.cloud.ui.event;

public class LikeEvent {
    public boolean isLike;

    public LikeEvent(boolean isLike) {
        this.isLike = isLike;
    }
}
