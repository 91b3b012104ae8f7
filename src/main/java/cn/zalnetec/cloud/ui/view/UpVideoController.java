/*
 * Plays one video into a SurfaceView with a seek bar and a time label that hide on their own. The
 * calls run in this order: init wires the surface callback, creates the MediaPlayer and the
 * handler; setVideoPath sets the source, and must run before the surface appears; when the surface
 * is created, the player is prepared asynchronously once. onPrepared then records the duration,
 * shrinks the surface to fit the screen width and a 200dp height, starts playback, and starts a
 * one-second timer that posts progress ticks to the handler. Seek bar progress is a 0–100
 * percentage of the duration. destroy stops the timer, clears pending messages and releases the
 * player.
 */
package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalnetec.cloud.ui.util.PhoneUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class UpVideoController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

    private Context mContext;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private MediaPlayer player;


    private Display currDisplay;


    private int vWidth;
    private int vHeight;

    private Handler handler;
    /**
     * WHAT refreshes progress and time, WHATHIDE hides the controls, and HIDETIME is the delay in
     * milliseconds before they hide.
     */
    private final int WHAT = 0;
    private final int WHATHIDE = 1;
    private final int HIDETIME = 1500;
    /**
     * A single Timer that is cancelled on completion, error or destroy; a java.util.Timer cannot
     * schedule tasks again once cancelled.
     */
    private Timer timer;
    private int duration;//视频总长
    /**
     * Total duration formatted by generateTime; it stays empty until onPrepared runs.
     */
    private String al_time = "";
    private int current = 0;//当前播放到的位置
    /**
     * True while the user drags the thumb; the WHAT handler skips its update then, so the thumb is
     * not moved under the finger.
     */
    private boolean tracking = false;
    /**
     * Makes sure prepareAsync is called at most once, even when the surface is created more than
     * once.
     */
    private boolean prepareStarted = false;

    /**
     * 初始化数据
     *
     * @param video
     * @param videoLayout
     * @param mContext
     * @param seekBar
     * @param time
     */
    public void init(SurfaceView video, ViewGroup videoLayout, Activity mContext, final SeekBar seekBar, final TextView time) {
        this.surfaceView = video;
        this.mContext = mContext;
        holder = video.getHolder();
        holder.addCallback(this);
        // This surface type matters only on old Android versions; newer ones set it themselves and
        // ignore the call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        Log.v("Begin:::", "surfaceDestroyed called");
        currDisplay = mContext.getWindowManager().getDefaultDisplay();

        // This listener is set before the handler exists. The drag callbacks use the handler,
        // which is safe only because a drag can only begin after init has returned.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.e("contro", "progress:" + progress);
                // Maps a percentage to a time; for example, a duration of 120000 ms at progress 50
                // gives 60000 ms, shown as 01:00.
                String string = generateTime((long) (duration * progress * 1.0f / 100.0f));
                time.setText(string + "/" + al_time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekBar.requestFocusFromTouch();
                // Pending ticks and the pending hide are dropped so the controls neither jump nor
                // vanish during a drag.
                tracking = true;

                handler.removeMessages(WHAT);
                handler.removeMessages(WHATHIDE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // Seeks in milliseconds; 25% of 120000 is 30000. An immediate tick then redraws
                // progress, and hiding is scheduled again.
                player.seekTo((int) (duration * seekBar.getProgress() * 1.0f / 100.0f));
                handler.sendEmptyMessage(WHAT);
                handler.sendEmptyMessageDelayed(WHATHIDE, HIDETIME);
            }
        });
        timer = new Timer();
        // Handler() binds to the calling thread's Looper, so init must run on the UI thread. The
        // timer's background thread posts through this handler so the views are only touched on
        // that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case WHAT:
                        if (player == null || seekBar == null || tracking || duration == 0) {
                            return;
                        }
                        current = player.getCurrentPosition();

                        // Integer percentage, for example 45000 * 100 / 120000 gives 37. Ticks
                        // before onPrepared sets duration are skipped above.
                        seekBar.setProgress(current * 100 / duration);
                        time.setText(generateTime(current) + "/" + al_time);
                        break;
                    case WHATHIDE:
                        seekBar.setVisibility(View.GONE);
                        time.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        };

        // A tap toggles the controls. Showing them schedules a hide after HIDETIME, and hiding
        // them cancels any pending hide so an old one cannot fire later.
        videoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (seekBar.getVisibility() == View.VISIBLE) {
                    seekBar.setVisibility(View.GONE);
                    time.setVisibility(View.GONE);
                    handler.removeMessages(WHATHIDE);
                } else {
                    seekBar.setVisibility(View.VISIBLE);
                    time.setVisibility(View.VISIBLE);
                    handler.removeMessages(WHATHIDE);
                    handler.sendEmptyMessageDelayed(WHATHIDE, HIDETIME);
                }
            }
        });
    }

    /**
     * 设置视频路径
     *
     * @param path
     */
    public void setVideoPath(String path) {

        try {
            player.setDataSource(path);
        } catch (IOException e) {
            e.printStackTrace();
            // Without a source the player is never prepared, so a new surface leaves it alone.
            prepareStarted = true;
        }
    }

    /**
     * 生成时间
     */
    private String generateTime(long time) {
        // Milliseconds go to whole seconds, which are split into parts. For example, 3725000 gives
        // 01:02:05, while 65000 has no hours and gives 01:05.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        // Each new surface is attached to the player, even when preparing has already started.
        player.setDisplay(surfaceholder);

        // prepareAsync is valid only once after setDataSource, so a surface created again only
        // gets attached to the player.
        if (!prepareStarted) {
            prepareStarted = true;
            player.prepareAsync();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Log.v("Surface Change:::", "surfaceChanged called");
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.v("Surface Destory:::", "surfaceDestroyed called");

    }


    @Override
    public void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j) {
        Log.v("Video Size Change", "onVideoSizeChanged called");
    }


    @Override
    public void onSeekComplete(MediaPlayer mediaplayer) {
        Log.v("Seek Completion", "onSeekComplete called");
    }


    /**
     * 视频准备完成后的回调
     *
     * @param mp
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Duration is in milliseconds. From here on it is non-zero for a normal video, so WHAT
        // ticks stop being skipped.
        duration = mp.getDuration();
        al_time = generateTime(duration);
        Log.e("contro", "duration:" + duration);

        vWidth = mp.getVideoWidth();
        vHeight = mp.getVideoHeight();

        int myWidth = currDisplay.getWidth();
        int myHeight = PhoneUtil.dip2px(mContext, 200);
        // Shrinks only, never enlarges, and keeps the aspect ratio. For example, a 1080 px wide
        // screen and 200dp = 600 px with a 1920×1080 video give ratios 1.78 and 1.8; dividing by
        // 1.8 gives 1067×600.
        if (vWidth > myWidth || vHeight > myHeight) {
            float widthRatio = (float) vWidth / (float) myWidth;
            float heightRatio = (float) vHeight / (float) myHeight;
            float ratio = Math.max(widthRatio, heightRatio);
            vWidth = (int) Math.ceil((float) vWidth / ratio);
            vHeight = (int) Math.ceil((float) vHeight / ratio);
            // New FrameLayout params are set here, so the surface's parent must be a FrameLayout.
            // Videos that already fit keep their layout unchanged.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(vWidth, vHeight);
            params.gravity = Gravity.CENTER;
            surfaceView.setLayoutParams(params);
        }

        mp.start();


        // Runs at once and then every 1000 ms on the timer's thread. It only posts WHAT, and the
        // handler does the UI work.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(WHAT);
            }
        }, 0, 1000);

        // The controls hide 1.5 s after playback starts unless a tap or drag resets that.
        handler.sendEmptyMessageDelayed(WHATHIDE, HIDETIME);

    }

    /**
     * 播放信息回调
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int whatInfo, int extra) {

        // No info codes are handled; returning false leaves each event to MediaPlayer's default
        // handling.
        switch (whatInfo) {
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int whatError, int extra) {
        Log.v("Play Error:::", "onError called");
        switch (whatError) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
                break;
            default:
                break;
        }
        // Returning false makes MediaPlayer call onCompletion as well, which cancels the timer
        // again; Timer.cancel has no further effect after the first call.
        timer.cancel();

        return false;
    }

    /**
     * 当播放完成后的回调
     *
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.v("Play Over:::", "onComletion called");
        // Stops the ticks, so the seek bar and time keep their last values.
        timer.cancel();
    }

    /**
     * 销毁
     */
    public void destroy() {
        // The timer is cancelled first so no new ticks start, then queued messages are removed.
        // The player is set to null after release so that a tick already posted returns early in
        // handleMessage.
        Log.e("destroy", "message");
        timer.cancel();
        handler.removeMessages(WHAT);
        handler.removeMessages(WHATHIDE);
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }


    }


}
