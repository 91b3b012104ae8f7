/* Stand-in for UtoVR's UVMediaPlayer (the UtoVR SDK is not served by any registry). A plain
 * device, no decoding or rendering: after construction it asks the hosting activity (when it
 * implements UVPlayerCallBack) to createEnv(), posted to the main looper. setSource starts
 * playback: onLoadStarted and state 3 (buffering) at once, then posted state 4 (ready) and
 * onLoadCompleted; an empty path reports onError instead. While playing, updateProgress(position)
 * goes to the activity every second. Position advances with uptime; the duration is not known (0).
 * The toolbar hides 5 s after playback starts, shows again on a tap of the play area;
 * cancelHideToolbar drops a pending hide. Gyro and dual-screen are flags. */
package com.utovr.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class UVMediaPlayer {

    private static final int STATE_BUFFERING = 3;
    private static final int STATE_READY = 4;
    private static final long TOOLBAR_HIDE_MS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UVPlayerCallBack callBack;
    private UVEventListener listener;
    private UVInfoListener infoListener;
    private View toolbar;
    private String source;
    private boolean playing;
    private boolean resumeOnResume;
    private long positionMs;
    private long startedAt;
    private boolean gyro = true;
    private boolean dualScreen;

    private final Runnable ready = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onStateChanged(STATE_READY);
            }
            if (infoListener != null) {
                infoListener.onLoadCompleted();
            }
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (playing && callBack != null) {
                callBack.updateProgress(getCurrentPosition());
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable hideToolbar = new Runnable() {
        @Override
        public void run() {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }
    };

    public UVMediaPlayer(Activity activity, RelativeLayout playView) {
        if (activity instanceof UVPlayerCallBack) {
            callBack = (UVPlayerCallBack) activity;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.createEnv();
                    }
                }
            });
        }
        if (playView != null) {
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toolbar != null) {
                        toolbar.setVisibility(View.VISIBLE);
                        scheduleHideToolbar();
                    }
                }
            });
        }
    }

    /** toolbar: the controls row that auto-hides; backButton stays where the layout puts it. */
    public void setToolbar(RelativeLayout toolbar, View extraToolbar, ImageView backButton) {
        this.toolbar = toolbar;
    }

    public void initPlayer() {
        positionMs = 0;
        playing = false;
    }

    public void setListener(UVEventListener listener) {
        this.listener = listener;
    }

    public void setInfoListener(UVInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    public void setSource(UVMediaType type, String path) {
        handler.removeCallbacks(ready);
        if (TextUtils.isEmpty(path)) {
            source = null;
            if (listener != null) {
                listener.onError(new IllegalArgumentException("empty source"), 0);
            }
            return;
        }
        source = path;
        positionMs = 0;
        play();
        if (infoListener != null) {
            infoListener.onLoadStarted();
        }
        if (listener != null) {
            listener.onStateChanged(STATE_BUFFERING);
        }
        handler.post(ready);
    }

    public void play() {
        if (source == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(progress);
        handler.post(progress);
        scheduleHideToolbar();
    }

    public void pause() {
        if (playing) {
            positionMs = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(progress);
        }
    }

    public void replay() {
        seekTo(0);
        play();
    }

    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        startedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getDuration() {
        return 0;
    }

    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public long getCurrentPosition() {
        return playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
    }

    public void onResume(Activity activity) {
        if (resumeOnResume) {
            resumeOnResume = false;
            play();
        }
    }

    public void onPause() {
        resumeOnResume = playing;
        pause();
    }

    public void release() {
        pause();
        handler.removeCallbacksAndMessages(null);
        source = null;
        callBack = null;
        listener = null;
        infoListener = null;
    }

    public void setGyroEnabled(boolean enabled) {
        gyro = enabled;
    }

    public boolean isGyroEnabled() {
        return gyro;
    }

    public void setDualScreenEnabled(boolean enabled) {
        dualScreen = enabled;
    }

    public boolean isDualScreenEnabled() {
        return dualScreen;
    }

    public void cancelHideToolbar() {
        handler.removeCallbacks(hideToolbar);
    }

    private void scheduleHideToolbar() {
        handler.removeCallbacks(hideToolbar);
        handler.postDelayed(hideToolbar, TOOLBAR_HIDE_MS);
    }
}
