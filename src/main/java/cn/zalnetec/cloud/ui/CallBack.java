package cn.zalnetec.cloud.ui;

/**
 * Lets a live detail tab tell its host to show or hide a part of the tab, and to pause its video.
 */
public interface CallBack {
    /**
     * tabPosition names the tab; isShow true shows the part, false hides it.
     */
    void callBack(int tabPosition, boolean isShow);

    void pauseVideo();
}
