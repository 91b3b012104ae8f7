/*
 * Holds the views of one player overlay and the state behind them: the bound player, whether the
 * overlay may show, and whether the user paused. show makes the overlay visible, schedules hide
 * after SHOW_MS and starts the progress runnable. That runnable refreshes the seek bar and time
 * each second while the overlay is visible, and stops once it is hidden. The buttons go through
 * pause and resume, which update the play label and the large mark together. Until setMediaPlayer
 * is called, the controls only change the views.
 */
package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.event.LiveShareEvent;
import cn.zalnetec.cloud.ui.view.media.IMediaController;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The overlay controls of a LiveVideoView (the views of live_video_item): title, play/pause, seek
 * bar with time, full screen (turns the activity), and for a live item the audience count and a
 * share button (posts LiveShareEvent). A touch of the video shows them for 3 s. A pause the user
 * taps is remembered (isIsclickToPause), so reStart does not undo it. The large "play" mark shows
 * while paused unless setNeedPauseImg(false).
 */
public class LiveMediaController implements IMediaController {

    private static final long SHOW_MS = 3000;

    private final Context context;
    private final View controller;
    private final View pauseImg;
    private final TextView title, count, share, play, time, full;
    private final SeekBar seekBar;
    /**
     * Created on the constructing thread's Looper; hide and progress run there.
     */
    private final Handler handler = new Handler();
    private MediaController.MediaPlayerControl player;
    /**
     * While false, show does nothing until setShowContoller(true).
     */
    private boolean showController = true;
    /**
     * Set only by a tap on the play button. A pause() called by the host leaves it false, so
     * reStart resumes such a pause.
     */
    private boolean clickToPause;
    private boolean needPauseImg = true;

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(View.GONE);
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            // The loop ends by not reposting. Once hide has made the overlay GONE, or with no
            // player, the next tick stops, and show must start it again.
            if (player != null && controller.getVisibility() == View.VISIBLE) {
                int position = player.getCurrentPosition();
                int duration = player.getDuration();
                // A duration of zero or less gives max 0, and the time then shows the position
                // alone, e.g. "00:12".
                seekBar.setMax(Math.max(duration, 0));
                seekBar.setProgress(position);
                time.setText(duration > 0 ? format(position) + "/" + format(duration) : format(position));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public LiveMediaController(Context context, View root) {
        this.context = context;
        controller = root.findViewById(R.id.media_contoller);
        pauseImg = root.findViewById(R.id.pause_img);
        title = (TextView) root.findViewById(R.id.controller_title);
        count = (TextView) root.findViewById(R.id.controller_count);
        share = (TextView) root.findViewById(R.id.controller_share);
        play = (TextView) root.findViewById(R.id.controller_play);
        time = (TextView) root.findViewById(R.id.controller_time);
        full = (TextView) root.findViewById(R.id.controller_full);
        seekBar = (SeekBar) root.findViewById(R.id.controller_seek);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player bound, the tap always takes the resume branch, which only updates
                // the views.
                if (player != null && player.isPlaying()) {
                    pause();
                    clickToPause = true;
                } else {
                    resume();
                }
            }
        });
        pauseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resume();
            }
        });
        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context can be turned; the request asks for the opposite of the
                // current orientation.
                if (LiveMediaController.this.context instanceof Activity) {
                    boolean landscape = LiveMediaController.this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    ((Activity) LiveMediaController.this.context).setRequestedOrientation(landscape
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries 0; sharing is left to whatever subscribes on the default bus.
                EventBus.getDefault().post(new LiveShareEvent(0));
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the overlay up while the thumb is dragged; onStopTrackingTouch calls show,
                // which schedules a fresh 3 s.
                handler.removeCallbacks(hide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (player != null) {
                    // The bar's range is the duration in ms, so its progress is a position in ms.
                    player.seekTo(bar.getProgress());
                }
                show();
            }
        });
    }

    private static String format(int ms) {
        // Only whole seconds are kept: 65400 ms gives 65 s, shown as "01:05". Minutes are not
        // capped, so 6000 s gives "100:00".
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    private void resume() {
        if (player != null) {
            player.start();
        }
        // Any resume clears the user's pause, so a later reStart acts again.
        clickToPause = false;
        play.setText(R.string.video_pause);
        pauseImg.setVisibility(View.GONE);
    }

    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
    }

    @Override
    public void show() {
        if (!showController) {
            return;
        }
        controller.setVisibility(View.VISIBLE);
        // Removing first restarts the 3 s count on every call, so an earlier hide cannot fire
        // early.
        handler.removeCallbacks(hide);
        handler.postDelayed(hide, SHOW_MS);
        // Removing before posting keeps a single progress loop running however often show is
        // called.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    public void setVisiable() {
        show();
    }

    /** false hides the controls and keeps them hidden (e.g. in the small floating player). */
    public void setShowContoller(boolean showController) {
        this.showController = showController;
        // Turning it back on does not show the overlay; the next show does.
        if (!showController) {
            controller.setVisibility(View.GONE);
        }
    }

    public void hideSeekBar() {
        // INVISIBLE keeps the bar's space in the layout, while GONE lets the time text give up its
        // space.
        seekBar.setVisibility(View.INVISIBLE);
        time.setVisibility(View.GONE);
    }

    public void showHideSeekBar() {
        seekBar.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
    }

    public void hideFull() {
        full.setVisibility(View.GONE);
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        play.setText(R.string.video_play);
        // clickToPause is not touched here; the play button's listener sets it after this call.
        if (needPauseImg) {
            pauseImg.setVisibility(View.VISIBLE);
        }
    }

    public void setIsclickToPause(boolean clickToPause) {
        this.clickToPause = clickToPause;
    }

    public boolean isIsclickToPause() {
        return clickToPause;
    }

    /** Resumes after the host comes back, unless the user paused. */
    public void reStart() {
        // A pause made by pause() alone does not block this.
        if (!clickToPause) {
            resume();
        }
    }

    /** A new video starts: playing state, controls shown. */
    public void start() {
        clickToPause = false;
        play.setText(R.string.video_pause);
        show();
    }

    public void setPauseImageHide() {
        pauseImg.setVisibility(View.GONE);
    }

    public void setNeedPauseImg(boolean needPauseImg) {
        this.needPauseImg = needPauseImg;
        if (!needPauseImg) {
            pauseImg.setVisibility(View.GONE);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** A live item: its audience ("N人关注" before it starts, else "N人参与") and the share button. */
    public void setCountClick(int countClick, boolean isPre) {
        // A count of 0 shows a single space instead of a number.
        count.setText(countClick == 0 ? " " : countClick + (isPre ? "人关注" : "人参与"));
        count.setVisibility(View.VISIBLE);
        share.setVisibility(View.VISIBLE);
    }
}
