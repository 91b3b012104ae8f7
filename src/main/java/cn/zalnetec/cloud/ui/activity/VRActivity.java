/*
 * Plays a VR video from a path passed in the intent extras by handing all work to a VRVideoView.
 * The activity is both the player callback and the VideoController.PlayerControl: each control
 * method (seek, play, pause, position queries, gyro, dual screen, full screen, toolbar touch)
 * forwards straight to the view. Lifecycle events (resume, pause, destroy, configuration change)
 * are passed on the same way. The view gets its path and control through the OnVideoInit callback
 * registered in initActions.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.view.VRVideoView;
import cn.zalnetec.cloud.ui.widget.VideoController;

import com.utovr.player.UVPlayerCallBack;

public class VRActivity extends BaseTintActivity implements UVPlayerCallBack, VideoController.PlayerControl{
    String path;
    VRVideoView videoView;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_vr;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

         // The path comes from the intent's extras ("videoUrl"); starting without extras throws
         // NullPointerException here.
         path = savedInstanceState.getString("videoUrl");
    }

    @Override
    public void initView() {
        videoView  = (VRVideoView) findViewById(R.id.video_view);
    }

    @Override
    public void initActions() {
        // The path and player control reach the view only when it invokes these callbacks; the
        // null checks skip them if videoView is unset at that moment.
        videoView.setOnVideoInit(new VRVideoView.OnVideoInit() {
            @Override
            public void setVideoPath() {
                if(videoView==null)return;
                videoView.setVideoPath(path);
            }

            @Override
            public void setPlayControl() {
                if(videoView==null)return;
                videoView.setPlayerControl(VRActivity.this);
            }
        });
    }

    @Override
    public void createEnv() {
        videoView.createEnv();
    }


    @Override
    public void updateProgress(long percent) {
        videoView.updateProgress(percent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }

    /**
     * Returns this activity as the control interface, the same object handed to the view in
     * setPlayControl.
     */
    public VideoController.PlayerControl getp() {
        return this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoView != null)videoView.onConfigurationChanged(newConfig);
    }

    public void seekTo(long pos) {
        videoView.seekTo(pos);
    }

    public void play() {
        videoView.play();
    }

    public void pause() {
        videoView.pause();
    }

    public long getDuration() {
        return videoView.getDuration();
    }

    public long getBufferedPosition() {
        return videoView.getBufferedPosition();
    }

    public long getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Toggles are read back from the view, so isGyroEnabled and isDualScreenEnabled report the
     * view's state rather than a value held here.
     */
    public void setGyroEnabled(boolean b) {
        videoView.setGyroEnabled(b);
    }

    public boolean isGyroEnabled() {
        return videoView.isGyroEnabled();
    }

    public void setDualScreenEnabled(boolean b) {
        videoView.setDualScreenEnabled(b);
    }

    public boolean isDualScreenEnabled() {
        return videoView.isDualScreenEnabled();
    }

    public void toFullScreen() {
        videoView.toFullScreen();
    }

    public void toolbarTouch(boolean isTouch) {
        videoView.toolbarTouch(isTouch);
    }
}
