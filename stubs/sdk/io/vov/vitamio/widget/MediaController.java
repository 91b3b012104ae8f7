/* Stand-in for Vitamio's customised MediaController (Vitamio is not served by any registry): an
 * overlay row with a play/pause button, the position (when time display is on) and a full-screen
 * button. show() adds it to the anchor view; the play/pause button pauses or resumes the VideoView
 * and reports PlayStateChangeListener.isPause; the full-screen button reports
 * FullPlayInterface.change(!isFull). No rendering of its own beyond these text buttons. */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MediaController extends FrameLayout {

    public interface FullPlayInterface {
        void change(boolean isFull);
    }

    public interface PlayStateChangeListener {
        void isPause(boolean isPause);
    }

    private VideoView videoView;
    private View anchor;
    private boolean showing;
    private boolean showTime = true;
    private boolean full;
    private FullPlayInterface fullPlay;
    private PlayStateChangeListener playStateListener;
    private TextView playButton;
    private TextView timeText;

    public MediaController(Context context) {
        super(context);
        init(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        playButton = new TextView(context);
        timeText = new TextView(context);
        TextView fullButton = new TextView(context);
        fullButton.setText("\u2922");
        row.addView(playButton);
        row.addView(timeText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        row.addView(fullButton);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                boolean pause = videoView.isPlaying();
                if (pause) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                refresh();
                if (playStateListener != null) {
                    playStateListener.isPause(pause);
                }
            }
        });
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullPlay != null) {
                    fullPlay.change(!full);
                }
            }
        });
        setVisibility(GONE);
    }

    void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setAnchorView(View view) {
        anchor = view;
        if (showing) {
            show();
        }
    }

    /**
     * Unlike Vitamio's controller, which hides itself again after a default timeout, show() here
     * leaves the row visible until hide() is called.
     */
    public void show() {
        if (anchor instanceof ViewGroup && getParent() != anchor) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            ((ViewGroup) anchor).addView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
        refresh();
        setVisibility(VISIBLE);
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return showing;
    }

    /** Whether the position is shown in the controller row. */
    public void isShowTime(boolean show) {
        showTime = show;
        refresh();
    }

    public void setIsFull(boolean isFull) {
        full = isFull;
    }

    public void setFullPlay(FullPlayInterface l) {
        fullPlay = l;
    }

    public void setPlayStateChangeListener(PlayStateChangeListener l) {
        playStateListener = l;
    }

    public long getCurrentPosition() {
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    private void refresh() {
        boolean playing = videoView != null && videoView.isPlaying();
        playButton.setText(playing ? "\u275A\u275A" : "\u25B6");
        // The time is read only when refresh runs (show, a play/pause tap, isShowTime) and then
        // stands still, whereas Vitamio's controller keeps updating its progress while it is
        // shown.
        long s = getCurrentPosition() / 1000;
        timeText.setText(String.format("%02d:%02d", s / 60, s % 60));
        timeText.setVisibility(showTime ? VISIBLE : INVISIBLE);
    }
}
