/* Stand-in for ijkplayer's IjkMediaPlayer (a native player; ijkplayer is not obtainable). A plain
 * device, nothing is decoded: prepareAsync reports onPrepared, posted to the main looper, once a
 * data source is set; the position advances with uptime while started; the duration is not known
 * (0). complete() (not called by the app) lets a test report the end of the media; `last` is the
 * player made last, for a test to reach it. */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {

    public static IjkMediaPlayer last;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private Uri uri;
    private boolean playing;
    private long positionMs;
    private long startedAt;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (preparedListener != null) {
                preparedListener.onPrepared(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        last = this;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        this.uri = uri;
    }

    @Override
    public void prepareAsync() {
        if (uri != null) {
            handler.post(prepared);
        }
    }

    @Override
    public void start() {
        if (!playing) {
            playing = true;
            startedAt = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void seekTo(long msec) {
        // The position changes at once in this stub, with no upper limit. The real IjkMediaPlayer
        // seeks asynchronously and reports the end through OnSeekCompleteListener.
        positionMs = Math.max(0, msec);
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        return playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void release() {
        handler.removeCallbacks(prepared);
        playing = false;
        preparedListener = null;
        completionListener = null;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /** Test hook: the media reached its end; playback stops and OnCompletionListener is told. */
    public void complete() {
        pause();
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }
}
