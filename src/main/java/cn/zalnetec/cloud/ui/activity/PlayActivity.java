/*
 * Plays a single video in a LiveVideoView. The path comes only from the saved-instance bundle
 * under the key "path". initActions wires stop and completion callbacks and then starts playback.
 * Completion stops the player and replays the same path, so the video loops. The lifecycle
 * callbacks pause, resume and finally release the player.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.LiveVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayActivity extends BaseTintActivity {


    private TitleBar titleBar;
    private LiveVideoView videoItemView;
    private String path;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // path stays null unless a restored state bundle carries a "path" entry.
        if (savedInstanceState!=null){
            path = savedInstanceState.getString("path");
        }
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        videoItemView = (LiveVideoView) findViewById(R.id.video);
        videoItemView.hideFull();
    }

    @Override
    public void initActions() {

        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
            }
        });

        // Looping works by first running the same teardown as a stop, which releases the player
        // and leaves portrait, and then starting again from the stored path.
        videoItemView.setCompletionListener(new LiveVideoView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer iMediaPlayer) {
                stopVideo();
                videoItemView.start(path);
            }
        });
        videoItemView.setNeedPauseImg(false);
        videoItemView.start(path);
    }

    /**
     * Shared by the stop button and by completion. It shows the controller again, releases the
     * player, and forces portrait if the screen is landscape. Any exception is only printed, so a
     * failed release never ends the activity.
     */
    private void stopVideo (){
        try {
            videoItemView.setShowContoller(true);
            videoItemView.release();
            if (this.getResources().
                    getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }
        }catch (Exception e){

            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses when the view reports playing or reports status value 1. The null check covers
        // calls after onDestroy has cleared the field.
        if(videoItemView!=null&&(videoItemView.isPlay()||videoItemView.getCurrentStatus()==1)){
            videoItemView.pause();

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(videoItemView!=null){
            videoItemView.reStart();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared after release so that the lifecycle null checks skip the released
        // view.
        if(videoItemView!=null){
            videoItemView.stop();
            videoItemView.release();
            videoItemView = null;
        }
    }
}
