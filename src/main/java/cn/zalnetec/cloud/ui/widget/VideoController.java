/*
 * Binds the toolbar's views once in the constructor and routes their clicks and seek-bar drags to
 * a PlayerControl. The host then calls setInfo when the video is ready, and updateCurrentPosition
 * and updateBufferProgress as playback goes on; all three read their numbers back from the same
 * control. The play button's selected state is the controller's own record of playing versus
 * paused, while gyro and dual-screen selection follow the control's flags.
 */
package cn.zalnetec.cloud.ui.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

import java.util.Locale;

/**
 * The VR player's toolbar (in vr_videoview): play/pause, a seek bar with the time, gyro and dual-screen switches
 * (landscape only) and a full-screen button (portrait only). Every action goes to the
 * PlayerControl; the seek bar is hidden for a stream that cannot seek.
 */
public class VideoController {

    private final PlayerControl control;
    private final RelativeLayout toolbar;
    private final TextView play, gyro, dual, full;
    private final SeekBar seekBar;
    private final TextView time;

    public VideoController(RelativeLayout toolbar, PlayerControl control, boolean seekable) {
        this.toolbar = toolbar;
        this.control = control;
        play = (TextView) toolbar.findViewById(R.id.vr_play);
        gyro = (TextView) toolbar.findViewById(R.id.vr_gyro);
        dual = (TextView) toolbar.findViewById(R.id.vr_dual);
        full = (TextView) toolbar.findViewById(R.id.vr_full);
        seekBar = (SeekBar) toolbar.findViewById(R.id.vr_seek);
        time = (TextView) toolbar.findViewById(R.id.vr_time);
        seekBar.setVisibility(seekable ? View.VISIBLE : View.GONE);
        // Selected means playing, so the first tap pauses. The label is not set here, so it keeps
        // the layout's text until that first tap.
        play.setSelected(true);
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch reads the selection before it flips: a selected (playing) button
                // calls pause, and the text then becomes the play label.
                if (play.isSelected()) {
                    VideoController.this.control.pause();
                } else {
                    VideoController.this.control.play();
                }
                play.setSelected(!play.isSelected());
                play.setText(play.isSelected() ? R.string.video_pause : R.string.video_play);
            }
        });
        gyro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new gyro state is read back from the control rather than assumed, so the
                // button shows the value the control reports.
                VideoController.this.control.setGyroEnabled(!VideoController.this.control.isGyroEnabled());
                gyro.setSelected(VideoController.this.control.isGyroEnabled());
            }
        });
        dual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through setDualScreenEnabled, so a tap and a call from the host update the
                // control and the button in the same way.
                setDualScreenEnabled(!VideoController.this.control.isDualScreenEnabled());
            }
        });
        full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoController.this.control.toFullScreen();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                VideoController.this.control.toolbarTouch(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks once, on release, not on each progress change. Progress is on the
                // duration's scale because setInfo made the duration the maximum.
                // toolbarTouch(false) comes only after the seek.
                VideoController.this.control.seekTo(bar.getProgress());
                VideoController.this.control.toolbarTouch(false);
            }
        });
    }

    /** The video is ready: its length becomes the seek bar's range. */
    public void setInfo() {
        // The long duration becomes the bar's int maximum, so progress and secondary progress
        // share its scale.
        seekBar.setMax((int) control.getDuration());
        updateCurrentPosition();
    }

    public void updateBufferProgress() {
        seekBar.setSecondaryProgress((int) control.getBufferedPosition());
    }

    public void updateCurrentPosition() {
        long position = control.getCurrentPosition();
        seekBar.setProgress((int) position);
        time.setText(format(position) + "/" + format(control.getDuration()));
    }

    private static String format(long ms) {
        // Keeps whole seconds only and splits them into minutes and seconds: 125000 ms is 125 s,
        // shown as 02:05. Minutes never wrap into hours, so 3725000 ms shows 62:05.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void setDualScreenEnabled(boolean enabled) {
        control.setDualScreenEnabled(enabled);
        dual.setSelected(enabled);
    }

    /**
     * Landscape shows gyro and dual and hides full screen; portrait does the reverse. Only the
     * bottom padding changes, and the other three sides keep their current values.
     */
    public void changeOrientation(boolean isLandscape, int paddingBottom) {
        gyro.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        dual.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        full.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop(), toolbar.getPaddingRight(), paddingBottom);
    }

    /** What the toolbar drives; the activity hosting the VR player implements it. */
    public interface PlayerControl {
        void seekTo(long position);

        void play();

        void pause();

        long getDuration();

        long getBufferedPosition();

        long getCurrentPosition();

        void setGyroEnabled(boolean enabled);

        boolean isGyroEnabled();

        void setDualScreenEnabled(boolean enabled);

        boolean isDualScreenEnabled();

        void toFullScreen();

        void toolbarTouch(boolean touch);
    }
}
