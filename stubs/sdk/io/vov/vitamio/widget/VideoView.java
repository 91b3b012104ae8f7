/* Stand-in for Vitamio's customised VideoView (Vitamio is not served by any registry). A plain
 * device, no decoding or rendering: setVideoURI stores the URI and starts playback (the callers
 * expect opening to start it); the first start() of an opened URI reports, posted to the main
 * looper, onPrepared and a 100% buffering update. pause/start/seekTo/isPlaying/getCurrentPosition
 * work on simple state (the position advances with uptime while playing; the duration is not
 * known). A tap goes to the OnPlayerListener when one is set, otherwise to the click listener.
 * complete() (not called by the app) lets a test report the end of the video. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

    /** Tap on the video surface. */
    public interface OnPlayerListener {
        void onClick();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnInfoListener infoListener;
    private OnPlayerListener playerListener;
    private View bufferingIndicator;

    private Uri uri;
    private boolean prepared;
    private boolean preparing;
    private boolean playing;
    private long positionMs;
    private long startedAt;

    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            preparing = false;
            prepared = true;
            if (bufferingIndicator != null) {
                bufferingIndicator.setVisibility(View.GONE);
            }
            if (preparedListener != null) {
                preparedListener.onPrepared(player);
            }
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate(player, 100);
            }
        }
    };

    public VideoView(Context context) {
        super(context);
        player = new MediaPlayer(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        player = new MediaPlayer(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        player = new MediaPlayer(context);
    }

    public void setVideoURI(Uri uri) {
        stopPlayback();
        this.uri = uri;
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.VISIBLE);
        }
        start();
    }

    public void start() {
        if (uri == null) {
            return;
        }
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
        if (!prepared && !preparing) {
            preparing = true;
            handler.post(prepare);
        }
    }

    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(prepare);
        uri = null;
        prepared = false;
        preparing = false;
        playing = false;
        positionMs = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
    }

    public void seekTo(long msec) {
        positionMs = Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
    }

    /** Test hook: the video reached its end; playback stops and OnCompletionListener is told. */
    public void complete() {
        pause();
        if (completionListener != null) {
            completionListener.onCompletion(player);
        }
    }

    public void setMediaController(MediaController controller) {
        if (controller != null) {
            controller.setVideoView(this);
        }
    }

    /** View shown while the opened video is being prepared, hidden once it is prepared. */
    public void setMediaBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPlayerListener(OnPlayerListener l) {
        playerListener = l;
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (playerListener != null) {
            playerListener.onClick();
            return true;
        }
        return super.performClick();
    }
}
