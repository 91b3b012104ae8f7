package cn.zalnetec.cloud.ui.view.media;

import android.widget.MediaController;

/**
 * The controls an IjkVideoView drives: it hands them itself as the player and asks them to show
 * when the video is touched.
 */
public interface IMediaController {

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    /**
     * Called on a touch down, only while the video is playable.
     */
    void show();
}
