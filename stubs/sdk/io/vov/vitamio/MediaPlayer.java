/* Stand-in for Vitamio's MediaPlayer (Vitamio is not served by any registry): the listener
 * interfaces and info constants the app uses, and the speed/amplify settings it applies once the
 * player is prepared. No decoding: VideoView drives the listeners. */
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private float playbackSpeed = 1.0f;
    private float audioAmplify = 1.0f;

    public MediaPlayer(Context context) {
    }

    public void setPlaybackSpeed(float speed) {
        // Only stored here, so playback speed never changes, unlike Vitamio, which plays faster or
        // slower.
        playbackSpeed = speed;
    }

    public void setAudioAmplify(float ratio) {
        audioAmplify = ratio;
    }
}
