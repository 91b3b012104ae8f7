/*
 * Plays a video URL in an inflated layout holding an IjkVideoView and a LiveMediaController, and
 * lets the network type decide whether playback starts. start() plays at once on Wi‑Fi, shows a
 * toast when there is no network, and on any other network shows a dialog whose confirm button
 * plays the stored uri. A connectivity receiver, registered by start() and removed on detach or
 * release(), pauses active playback when the network drops or leaves Wi‑Fi. Orientation changes
 * are posted to a handler that toggles full screen and stretches this view to fill its parent.
 * When playback completes, the controller panel is hidden and the registered CompletionListener is
 * told.
 */
package cn.zalnetec.cloud.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.view.media.IjkVideoView;
import cn.zalnetec.cloud.ui.widget.ShowNetDialog;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveVideoView extends RelativeLayout implements MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
    private Context mContext;
    IjkVideoView mVideoView;
    private View view;
    private View rview;
    LiveMediaController mediaController;
    private Uri uri;
    private NetworkInfo networkInfo;
    private CustomReceiver registerReceiver;
    private ShowNetDialog dialog;
    private boolean portrait;
    /**
     * Created with no Looper argument, so it runs posts on the thread that builds the view;
     * onDestroy() clears whatever it still holds.
     */
    private Handler handler = new Handler();
    private CompletionListener completionListener;
    /**
     * Stays -1 until setCurrentPostion() is called; this class only stores it and returns it.
     */
    private int currentPostion = -1;

    /**
     * registerReceiver(), unRegisterReceiver(), the toasts and setFullScreen() all go through this
     * field, so the same context should stay in place from start() until release or detach.
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public LiveVideoView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public LiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    /**
     * Runs before initViews and initActions in every constructor, because initActions attaches
     * listeners to the dialog created here. The network snapshot taken here is refreshed by
     * start(), so start() acts on the connectivity present when it is called.
     */
    private void initData() {
        ConnectivityManager connectMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectMgr.getActiveNetworkInfo();
        dialog = new ShowNetDialog(mContext, R.style.my_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }


    private void initViews() {
        // With attachToRoot true, inflate returns the root, so rview is this LiveVideoView; its
        // layout params are the ones resized in doOnConfigurationChanged().
        rview = LayoutInflater.from(mContext).inflate(R.layout.live_video_item, this, true);
        // The controller panel inside the inflated layout; it is hidden when playback completes.
        view = findViewById(R.id.media_contoller);
        mVideoView = (IjkVideoView) findViewById(R.id.main_video);
        // The controller is given the whole inflated tree, not just the panel.
        mediaController = new LiveMediaController(mContext, rview);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // The panel is hidden before the listener runs, so the listener sees it already
                // gone.
                view.setVisibility(GONE);
                if (completionListener != null) {
                    completionListener.completion(mp);
                }
            }
        });
    }

    /**
     * Called by start() for RTMP and m3u8 sources; the null checks here let callers skip checking
     * for a controller.
     */
    public void hideSeekBar() {
        if (mediaController != null) {
            mediaController.hideSeekBar();
        }
    }

    public void showSeekBar() {
        if (mediaController != null) {
            mediaController.showHideSeekBar();
        }
    }

    public void hideFull() {
        if (mediaController != null)
            mediaController.hideFull();
    }

    private void registerReceiver() {
        // This action string is the value of ConnectivityManager.CONNECTIVITY_ACTION.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // One CustomReceiver is created and then reused until unRegisterReceiver() sets the field
        // back to null.
        if (registerReceiver == null) {
            registerReceiver = new CustomReceiver();
        }
        mContext.registerReceiver(registerReceiver, filter);
    }

    private void unRegisterReceiver() {
        // Setting the field to null makes the later of onDetachedFromWindow() and release() a
        // no-op, so both can run.
        if (registerReceiver != null) {
            mContext.unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }

    }


    public void setShowContoller(boolean isShowContoller) {
        // No null check is needed: every constructor sets mediaController through initViews().
        mediaController.setShowContoller(isShowContoller);
    }

    public void setControllerVisiable() {
        mediaController.setVisiable();
    }

    public boolean isPlay() {
        return mVideoView.isPlaying();
    }

    public void pause() {
        // Does nothing unless the video is playing, and marks the pause as not made by a click, so
        // isClickToPause() reports false after the receiver pauses playback.
        if (mediaController != null && mVideoView.isPlaying()) {
            mediaController.pause();
            mediaController.setIsclickToPause(false);
        }
    }

    public boolean isClickToPause() {
        // Reports true when there is no controller.
        return mediaController == null || mediaController.isIsclickToPause();
    }

    public void reStart() {
        if (mediaController != null)
            mediaController.reStart();
    }

    /**
     * Run when the network dialog's stop button is pressed; it is wired in initActions().
     */
    private OnClickListener stopListener;

    /**
     * Removes every "&#32;" sequence from the path, including any inside the query string, before
     * parsing it. RTMP URLs and paths ending in m3u8 are treated as live streams and hide the seek
     * bar. The receiver is registered even when playback does not start, so connectivity changes
     * are still reported.
     */
    public void start(String path) {
        if (path.contains("&#32;"))
            path = path.replaceAll("&#32;", "");
        uri = Uri.parse(path);
        registerReceiver();
        if (path.startsWith("rtmp://") || path.endsWith("m3u8")) {
            hideSeekBar();
        } else {
            showSeekBar();
        }

        // The controller is put into its started state before the network check, so this happens
        // even when the network check keeps the video from playing.
        if (mediaController != null) {
            mediaController.start();
            mediaController.setPauseImageHide();
        }
        networkInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null) {
            Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
        } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            dialog.show();
        } else {
            if (!mVideoView.isPlaying()) {
                mVideoView.setVideoURI(uri);
                mVideoView.start();
            } else {
                mVideoView.stopPlayback();
                mVideoView.setVideoURI(uri);
                mVideoView.start();
            }
        }


    }

    public void stop() {
        // Only a video that is playing is stopped; the player is not released here.
        if (mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the receiver is removed on detach; the player stays alive until release().
        unRegisterReceiver();
    }

    private void initActions() {
        // The confirm button repeats start()'s Wi‑Fi branch with the last uri, and does nothing if
        // start() has never set one.
        dialog.setListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uri != null) {
                    if (!mVideoView.isPlaying()) {
                        mVideoView.setVideoURI(uri);
                        mVideoView.start();
                    } else {
                        mVideoView.stopPlayback();
                        mVideoView.setVideoURI(uri);
                        mVideoView.start();
                    }
                }
            }
        });
        // The dialog's stop button is passed on to whatever setStopListener() last supplied, or
        // ignored if that is null.
        dialog.setStopListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stopListener != null) {
                    stopListener.onClick(view);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("sss", "11111111");
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    public long getPalyPostion() {
        return mVideoView.getCurrentPosition();
    }

    public void release() {
        // The receiver is removed before the player is released, so no connectivity callback can
        // pause or reach a released player.
        unRegisterReceiver();
        mVideoView.release(true);
    }

    public void statr(long postion) {
    }

    /**
     * Reads the active network again on every broadcast. Playback counts as active when playing or
     * when getCurrentStatus() returns 4 or 1. No network with active playback gives a toast and
     * pause(); no network otherwise gives a toast only; a non‑Wi‑Fi network with active playback
     * pauses and shows the dialog. A return to Wi‑Fi does nothing, so playback is not resumed by
     * this receiver.
     */
    class CustomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager  connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // This local hides the outer networkInfo field, which keeps the value last read by
            // start().
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null && (isPlay() || getCurrentStatus() == 4 || getCurrentStatus() == 1)) {
                Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                pause();
            } else if (networkInfo == null) {
                Toast.makeText(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            } else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI && (isPlay() || getCurrentStatus() == 4 || getCurrentStatus() == 1)) {

                pause();
                dialog.show();
            }
        }
    }


    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public  void onChanged(Configuration configuration) {
        // Any orientation other than portrait, landscape included, leads to full screen.
        portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        doOnConfigurationChanged(portrait);

    }
    private boolean potrait = true;

    public void doOnConfigurationChanged(final boolean portrait) {
        // The work is posted instead of done now, so it runs after the current message, such as
        // the configuration dispatch. Passing false, for example, hides the action bar, sets the
        // full-screen flags and stretches the view.
        potrait = portrait;
        if (mVideoView != null) {
            handler.post(new Runnable() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void run() {
                    setFullScreen(!portrait);
                    // The view is set to MATCH_PARENT in both orientations; only the window flags
                    // and the action bar differ.
                    android.view.ViewGroup.LayoutParams layoutParams = rview.getLayoutParams();

                    if (null != layoutParams) {

                        layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;

                        rview.setLayoutParams(layoutParams);//设置布局的宽高
                    }

                }

            });
        }
    }

    public void onDestroy() {
        // Drops any layout change still queued, so none runs on a screen that has been torn down.
        handler.removeCallbacksAndMessages(null);
    }

    private void setFullScreen(boolean fullScreen) {
        // Does nothing unless the context is an AppCompatActivity; the casts to Activity below
        // always succeed because AppCompatActivity extends Activity.
        if (mContext != null && mContext instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
            if (actionBar != null) {
                if (fullScreen) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
            WindowManager.LayoutParams attrs = ((Activity) mContext).getWindow().getAttributes();
            if (fullScreen) {
                // FLAG_FULLSCREEN hides the status bar, and FLAG_LAYOUT_NO_LIMITS lets the window
                // extend past the screen decorations; the else branch clears both.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                ((Activity) mContext).getWindow().setAttributes(attrs);
                ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else {
                attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Activity) mContext).getWindow().setAttributes(attrs);
                ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public int getCurrentStatus() {
        // Returns -1 when there is no video view, and otherwise the player's own status value.
        return mVideoView == null ? -1 : (((IjkVideoView) mVideoView).getCurrentStatue());
    }

    public void setCurrentPostion(int postion) {
        this.currentPostion = postion;
    }

    public void setTitle(String title) {
        if (mediaController != null) {
            mediaController.setTitle(title);
        }
    }

    public void setCountClick(int count, boolean isPre) {
        if (mediaController != null) {
            mediaController.setCountClick(count, isPre);
        }
    }

    public int getCurrentPostion() {
        return currentPostion;
    }

    public void setStopListener(OnClickListener stopListener) {
        this.stopListener = stopListener;
    }

    /** false: no large "play" mark over a paused video. */
    public void setNeedPauseImg(boolean needPauseImg) {
        mediaController.setNeedPauseImg(needPauseImg);
    }


    /**
     * Called from the player's completion callback after the controller panel has been hidden.
     */
    public interface CompletionListener {
        void completion(IMediaPlayer iMediaPlayer);
    }
}
