/*
 * Wraps an ijk media player behind the MediaController.MediaPlayerControl interface and tracks two
 * states: currentState is what the player is actually in, and targetState is what callers last
 * asked for. setVideoURI calls openVideo, which releases any previous player, builds a new one,
 * wires its prepared and completion callbacks and starts asynchronous preparation. Requests made
 * before the player is ready only update targetState, and the prepared callback acts on it. Every
 * control and query goes through isInPlaybackState, so calls on a missing, idle, preparing or
 * failed player are ignored or return defaults.
 */
package cn.zalnetec.cloud.ui.view.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a URI with an ijk player and keeps its state: getCurrentStatue() is one of the STATE_
 * values. start() before the player is prepared plays once it is. A touch shows the controller.
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    /**
     * The player's real state: release resets it to STATE_IDLE, openVideo sets STATE_PREPARING or
     * STATE_ERROR, and the player callbacks move it on from there.
     */
    private int currentState = STATE_IDLE;
    /**
     * What callers last requested. Unlike currentState it survives release(false), so a start()
     * made before or during a reopen still applies to the new player.
     */
    private int targetState = STATE_IDLE;
    private IMediaController mediaController;
    /**
     * The caller's completion listener, run after the internal completion callback has set both
     * states to STATE_PLAYBACK_COMPLETED.
     */
    private IMediaPlayer.OnCompletionListener onCompletionListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Links the controller back to this view, so its buttons drive start, pause and seekTo here.
     * With a null controller, touches show nothing.
     */
    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        openVideo();
    }

    private void openVideo() {
        // Without a URI there is nothing to open, and any existing player is left as it is.
        if (uri == null) {
            return;
        }
        // Passing false keeps targetState, so a start() requested earlier still applies once the
        // new player is prepared.
        release(false);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                currentState = STATE_PREPARED;
                // Replays a pending start(), which now passes isInPlaybackState because the state
                // has just become STATE_PREPARED.
                if (targetState == STATE_PLAYING) {
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                currentState = STATE_PLAYBACK_COMPLETED;
                targetState = STATE_PLAYBACK_COMPLETED;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            }
        });
        try {
            // If the source cannot be opened, the player object stays allocated but both states
            // become STATE_ERROR, so every control call is ignored until another URI is set.
            mediaPlayer.setDataSource(getContext(), uri);
        } catch (IOException e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            return;
        }
        // Preparation finishes later, and onPrepared above moves the state on from
        // STATE_PREPARING.
        mediaPlayer.prepareAsync();
        currentState = STATE_PREPARING;
    }

    private boolean isInPlaybackState() {
        // Only PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playable, and each
        // requires a non-null player.
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE && currentState != STATE_PREPARING;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        // Set even when the player is not ready, which is how a start() issued during preparation
        // takes effect later.
        targetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Acts only on a playing player, but the target is still set, so a pause issued during
        // preparation cancels an earlier start() request.
        if (isInPlaybackState() && currentState == STATE_PLAYING) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        // Also clears the target, so preparing a later source will not start playback unless
        // start() is called again.
        release(true);
    }

    /** Frees the player; clearTargetState also forgets a pending start. */
    public void release(boolean clearTargetState) {
        // Does nothing when there is no player, so targetState is kept in that case even if
        // clearTargetState is true.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    public int getCurrentStatue() {
        return currentState;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && currentState == STATE_PLAYING;
    }

    @Override
    public int getDuration() {
        // -1 means the duration is unknown because the player is not yet prepared; the player's
        // long millisecond value is narrowed to int.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public int getBufferPercentage() {
        // Reports 100 whenever a player exists and 0 otherwise.
        return mediaPlayer != null ? 100 : 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a press on a playable video shows the controller. Returning false leaves the
        // gesture unconsumed, so this view receives no further events of it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mediaController != null) {
            mediaController.show();
        }
        return false;
    }
}
