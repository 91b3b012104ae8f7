/*
 * Shows one live broadcast. The page has speaker details, talk text and a cover image whose
 * picture and play button follow the live's state (not started, live, ended), plus a Vitamio
 * VideoView that streams the live URL. initData takes the list item from the intent and registers
 * for LiveEvent. initView builds the page from liveData and picks the state, and initActions wires
 * clicks, player callbacks and sharing. In state 2 a tap on the cover or play button calls play(),
 * and buffering callbacks then toggle the progress bar. Rotation reaches onConfigurationChanged,
 * which resizes the video through enterFull or little.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.event.LiveEvent;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.SharedPreferencesUtil;
import cn.zalnetec.cloud.ui.util.WXUtil;
import cn.zalnetec.cloud.ui.widget.ShareSelectPopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * Implements both player listeners itself so initView can register this activity directly for
 * buffering percentages and info codes.
 */
public class LiveActivity extends BaseLoadingActivity implements MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener {


    /**
     * The rest of the setup runs only when LibsChecker reports the Vitamio libraries ready;
     * otherwise item, type, liveData, wxUtil and fontSize stay unset and no EventBus registration
     * happens.
     */
    @Override
    public void initData() {

        // FULL_SENSOR lets the device's rotation drive orientation changes, which
        // onConfigurationChanged turns into the full-screen or the small layout.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);


        if (LibsChecker.checkVitamioLibs(this)) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The intent carries the list item under "data" and a type string that initView
                // shows as the page title.
                item = (NewsListItemData) bundle.getSerializable("data");
                type = bundle.getString("type");
                // liveData is the nested live record that the whole screen reads from.
                liveData = item.getData().getData();
            }
            item.setIsTime(true);
            item.setTypeStr(type);

            initLoadingDialog();

            wxUtil = WXUtil.getInstance(this);

            // Stored font-size index, mapped to a text size later by changeTextSize.
            fontSize = SharedPreferencesUtil.getFontSize(this);

            // EventBus throws if the same subscriber registers twice, so registration is guarded;
            // onDestroy undoes it.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

    }

    WXUtil wxUtil;
    int fontSize;
    FrameLayout rootView;

    /**
     * Intent extra read by checkVitamioLibs: when true, the activity is not sent to the Vitamio
     * init screen again.
     */
    public static final String FROM_ME = "fromVitamioInitActivity";


    @Override
    public void initView() {

        setContentView(R.layout.activity_live);
        // isChange is written only by onSaveInstanceState, so it marks a recreation; the saved
        // liveData then replaces the one read in initData, and a saved isPlay restarts the stream
        // at the end of this method.
        if (savedInstanceState != null && savedInstanceState.getBoolean("isChange")) {
            //加载旧数据
            isFullPlay = savedInstanceState.getBoolean("isFull");
            isPlaying = savedInstanceState.getBoolean("isPlay");
            liveData = (LiveData) savedInstanceState.getSerializable("data");

        }
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        share = (ImageView) findViewById(R.id.share);

        title.setText(type);

        introduceName = (TextView) findViewById(R.id.introduce_name);
        viewName = (TextView) findViewById(R.id.view_name);


        image = (SimpleDraweeView) findViewById(R.id.image);
        // Same 1.336 width-to-height ratio that little() applies to the video frame.
        image.setAspectRatio(1.336f);
        name = (TextView) findViewById(R.id.name);

        describe = (TextView) findViewById(R.id.describe);
        introduce = (TextView) findViewById(R.id.introduce);
        view = (TextView) findViewById(R.id.view);

        name.setText(liveData.getTitle());
        top = findViewById(R.id.top);
        textLayout = findViewById(R.id.text_layout);
        view_layout = findViewById(R.id.view_layout);
        playBtn = (ImageView) findViewById(R.id.play_btn);
        layout = (RelativeLayout) findViewById(R.id.layout);


        // Must run after every text view it resizes has been looked up above.
        changeTextSize(fontSize);

        // Builds four label and value lines as HTML so labels and values get different colours;
        // Html.fromHtml turns the br tags into line breaks.
        String html = "<font color=\"#bb1b1f\">&#x5609;&#x5BBE;&#xFF1A;</font><font color=\"#000000\">"
                + liveData.getSpeaker() + "</font><br><font color=\"#bb1b1f\">时间：</font><font color=\"#000000\">"
                + liveData.getStartTime() + "</font><br><font color=\"#bb1b1f\">地点：</font><font color=\"#000000\">"
                + liveData.getPlace() + "</font><br><font color=\"#bb1b1f\">主讲题目：</font><font color=\"#000000\">"
                + liveData.getLiveTitle() + "</font>";
        describe.setText(Html.fromHtml(html));
        introduce.setText(liveData.getSpeakerIntro());
        // The section around view is hidden entirely when the content text is empty or null.
        if (!TextUtils.isEmpty(liveData.getContent())) {
            view.setText(liveData.getContent());
            view_layout.setVisibility(View.VISIBLE);
        } else {
            view_layout.setVisibility(View.GONE);
        }

        // Initial state: an ended live shows the end image, and one whose start time DateUtil
        // reports as not yet reached shows the start image; anything else counts as live (state 2)
        // with the play button visible. LiveEvent can change the state later.
        if (liveData.isEnd()) {
            state = 3;
            playBtn.setVisibility(View.GONE);
            image.setImageURI(Uri.parse(liveData.getEndImg()));
        } else {
            if (DateUtil.isUnStart(liveData.getStartTime())) {
                state = 1;
                image.setImageURI(Uri.parse(liveData.getStartImg()));
                playBtn.setVisibility(View.GONE);
            } else {
                state = 2;
                // In state 2 the cover is a fixed resource URI rather than an image taken from
                // liveData.
                image.setImageURI(Uri.parse("res:///2130837603"));
                playBtn.setVisibility(View.VISIBLE);
            }
        }
        // The share popup is built once here and reused for every share click.
        windowView = LayoutInflater.from(this).inflate(R.layout.window_share_select, null);
        window = new ShareSelectPopupWindow(this, windowView);

        // Announces the live id with event type 0; onEventMainThread has no case for 0, so this
        // activity ignores it if it receives it.
        EventBus.getDefault().post(new LiveEvent(0, liveData.getLiveId()));


        mVideoView = (VideoView) findViewById(R.id.video);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        // A single controller is anchored to the video frame; enterFull and little re-attach it
        // after each resize.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoLayout);
        mVideoView.setMediaController(mediaController);
        // The time display starts hidden; a tap on the video turns it on.
        mediaController.isShowTime(false);

        mVideoView.setMediaBufferingIndicator(playBtn);

        //设置播放时各种监听器的回调
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnInfoListener(this);

        rootView = (FrameLayout) findViewById(R.id.root_view);

        progress = (ProgressBar) findViewById(R.id.probar);

        // True only after a recreation whose saved state recorded active playback.
        if (isPlaying&&liveData!=null) {
            play();
        }
    }

    @Override
    public void initActions() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cover and the play button follow the same rule: only state 2 starts playback.
        // isPlaying records the user's wish to play so that BUFFERING_END can resume later.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveData == null) {
                    return;
                }
                if (state == 2) {
                    isPlaying = true;
                    play();

                }
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveData == null) {
                    return;
                }
                if (state == 2) {
                    isPlaying = true;
                    play();
                }
            }
        });
        //设置视频准备完毕回调监听器
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.e("tag", "---OnPreparedListener---");
                // Resets playback speed and audio amplification to normal each time a stream is
                // prepared.
                mediaPlayer.setPlaybackSpeed(1.0f);
                mediaPlayer.setAudioAmplify(1f);
            }
        });
        //视频出现暂停、播放等交互界面 需要自己定义监听点击，这里实现单击显示隐藏
        mVideoView.setOnPlayerListener(new VideoView.OnPlayerListener() {
            @Override
            public void onClick() {
                // A player-level tap toggles the controller without changing its full-screen or
                // time settings.
                boolean ret = mediaController.isShowing();
                if (!ret) {
                    mediaController.show();
                    mediaController.bringToFront();
                } else {
                    mediaController.hide();
                }
            }
        });
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the player listener above, this tap also syncs the controller's
                // full-screen flag and turns on its time display before showing it.
                boolean ret = mediaController.isShowing();

                if (!ret) {
                    mediaController.show();
                    mediaController.setIsFull(isFullPlay);
                    mediaController.isShowTime(true);
                    mediaController.bringToFront();
                } else {
                    mediaController.hide();
                }
            }
        });


        // The controller's full-screen button only requests an orientation; the layout change
        // itself happens in onConfigurationChanged or, after a recreation, through the saved
        // state.
        mediaController.setFullPlay(new MediaController.FullPlayInterface() {
            @Override
            public void change(boolean isFull) {
                isFullPlay = isFull;

                // Refreshes isPlaying from the player so that BUFFERING_END resumes only if the
                // video was running when the rotation was requested.
                isPlaying = mVideoView.isPlaying();

                if (isFull) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        mediaController.setPlayStateChangeListener(new MediaController.PlayStateChangeListener() {
            @Override
            public void isPause(boolean isPause) {
                // isPlaying mirrors the controller's play or pause state; a pause leaves the play
                // button and progress bar as they are.
                isPlaying = !isPause;

                if (isPlaying) {
                    playBtn.setVisibility(View.GONE);
                }

                if (isPlaying) {
                    progress.setVisibility(View.GONE);
                }
            }
        });


        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Clearing isPlaying before stopping keeps a later BUFFERING_END from restarting
                // the stream; the cover and play button are then brought back over the video.
                isPlaying = false;
                mVideoView.stopPlayback();
                image.setVisibility(View.VISIBLE);
                image.bringToFront();
                playBtn.setVisibility(View.VISIBLE);
                playBtn.bringToFront();
                // Leaves full screen by requesting portrait, which onConfigurationChanged handles
                // through little().
                if (isFullPlay) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                return;
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every share target in wxUtil gets the same title, text, image and URL from
                // liveData before the popup appears, so a later pick only needs its position.
                wxUtil.setSSOhandler();
                LogUtil.LogError(">>>>>>>>>>" + liveData.getShareurl());
                wxUtil.setSinaContent(liveData.getSharecongtent(), liveData.getShareurl());
                wxUtil.setShareContent(LiveActivity.this, liveData.getSharecongtent(), liveData.getShareimage(), liveData.getShareurl());
                wxUtil.shareWX(LiveActivity.this, liveData.getSharecongtent(), liveData.getSharetitle(), liveData.getShareurl(), liveData.getShareimage());
                wxUtil.shareWXCircle(LiveActivity.this, liveData.getSharecongtent(), liveData.getSharetitle(), liveData.getShareurl(), liveData.getShareimage());
                window.show(layout);
            }
        });

        window.setListener(new ShareSelectPopupWindow.ShareListener() {
            @Override
            public void onSharePosition(int position) {
                // The position of the chosen share entry is passed straight to wxUtil.share.
                wxUtil.share(position);
            }
        });

        mVideoView.requestFocus();
    }

    /**
     * Maps the stored font-size index to a size in sp: 0 gives 25, 1 gives 22, 2 gives 19, and 3
     * or any other value gives 17. For example, fontSize 2 sets all five text views below to 19,
     * while name and title keep their layout sizes.
     */
    private void changeTextSize(int position) {

        int size = 17;
        switch (position) {
            case 0:
                size = 25;
                break;
            case 1:
                size = 22;
                break;
            case 2:
                size = 19;
                break;
            case 3:
                size = 17;
                break;

        }

        introduce.setTextSize(size);
        introduceName.setTextSize(size);
        viewName.setTextSize(size);
        view.setTextSize(size);
        describe.setTextSize(size);

    }


    /**
     * EventBus calls this on the main thread for each LiveEvent posted while this activity is
     * registered. Types 1 to 4 set the state together with the matching cover and play-button
     * visibility; 4 looks the same as 3 but keeps its own state value, and any other type is
     * ignored.
     */
    public void onEventMainThread(LiveEvent event) {
        switch (event.getType()) {
            case 1:
                image.setImageURI(Uri.parse(liveData.getStartImg()));
                state = 1;
                playBtn.setVisibility(View.GONE);
                break;
            case 2:
                image.setImageURI(Uri.parse("res:///2130837603"));
                playBtn.setVisibility(View.VISIBLE);
                state = 2;
                break;
            case 3:
                state = 3;
                image.setImageURI(Uri.parse(liveData.getEndImg()));
                playBtn.setVisibility(View.GONE);
                break;
            case 4:
                state = 4;
                image.setImageURI(Uri.parse(liveData.getEndImg()));
                playBtn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in initData, which is skipped when the library check
        // fails.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 视频控制器
     */
    MediaController mediaController;

    private VideoView mVideoView;

    View textLayout;
    View view_layout;

    /**
     * 进入媒体 UI位置调整
     */

    private void enterFull() {
        // Switches to full screen: hides the header and text and re-attaches the controller in
        // full mode. After the next layout pass it stretches videoLayout to layout's height and
        // sizes the video at 1.336 times that height.
        isFullPlay = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
//同时也需要设置 设备朝向传感器感应界面可以根据设备朝向变化而变化
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        top.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        mVideoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoLayout);
        mediaController.setIsFull(isFullPlay);
        mediaController.show();
        // Sizes are set in a one-shot global layout listener because layout.getHeight() is
        // reliable only after a layout pass; the listener removes itself so later layouts keep
        // these params. Example: a layout height of 720 gives a video 961 wide ((int) 961.92) and
        // 720 high.
        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                videoLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = layout.getHeight();
                videoLayout.setLayoutParams(videoLayoutParams);
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();

                videoParams.width = (int) (layout.getHeight() * 1.336);
                videoParams.height = layout.getHeight();
                mVideoView.setLayoutParams(videoParams);
                videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });


        mediaController.bringToFront();
    }

    /**
     * Returns to the portrait layout: shows the header and text again and, after the next layout
     * pass, gives videoLayout the display width and a height of width / 1.336, with the video
     * filling it.
     */
    private void little() {
        isFullPlay = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
//同时也需要设置 设备朝向传感器感应界面可以根据设备朝向变化而变化
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        LogUtil.LogError(">>>>isPlaying>>>>>" + isPlaying);

        top.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);

        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                videoLayoutParams.width = PhoneUtil.getDisplayWidth(LiveActivity.this);
                // Example: a display width of 1080 gives a height of (int) 808.38, which is 808.
                videoLayoutParams.height = (int) (videoLayoutParams.width / 1.336);
                videoLayout.setLayoutParams(videoLayoutParams);
                FrameLayout.LayoutParams videoParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                videoParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                videoParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mVideoView.setLayoutParams(videoParams);
                videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        mediaController.setAnchorView(videoLayout);
        mVideoView.setMediaController(mediaController);
        layout.setVisibility(View.VISIBLE);
    }

    ImageView back;
    TextView title;
    ImageView share;
    TextView describe;
    TextView introduce;
    TextView view;
    SimpleDraweeView image;
    TextView name;
    TextView introduceName;
    TextView viewName;
    View top;
    RelativeLayout layout;
    View windowView;
    /**
     * Nested live record read by most methods here; it is restored from the saved state after a
     * recreation.
     */
    LiveData liveData;
    NewsListItemData item;
    String type;
    ShareSelectPopupWindow window;
    /**
     * isPlaying is the user's wish to play, set by the play buttons and the controller and read by
     * BUFFERING_END; isFullPlay tracks whether the full-screen layout is active.
     */
    boolean isPlaying;
    boolean isFullPlay;

    int state = 1;//1.未开播，显示开始图。2.直播中，可播放。3、4.显示结束图。
    ProgressBar progress;

    ImageView playBtn;

    FrameLayout videoLayout;

    /**
     * Streams liveData's URL. The cover is made invisible rather than gone, so it keeps its layout
     * space, and the progress bar stays on top until buffering or the play-state listener hides
     * it.
     */
    private void play() {
        image.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.GONE);
        mVideoView.setVideoURI(Uri.parse(liveData.getUrl()));
        mVideoView.bringToFront();

        progress.setVisibility(View.VISIBLE);
        progress.bringToFront();

    }

    /**
     * If Vitamio is not initialized and the intent lacks the FROM_ME flag, this forwards the
     * current extras, data, package and class name to Vitamio's InitActivity, finishes the caller
     * and returns false; otherwise it returns true.
     */
    public static boolean checkVitamioLibs(Activity ctx) {
        if (!Vitamio.isInitialized(ctx) && !ctx.getIntent().getBooleanExtra(FROM_ME, false)) {
            Intent intent = new Intent();
            intent.setClassName(Vitamio.getVitamioPackage(),
                    "io.vov.vitamio.activity.InitActivity");
            intent.putExtras(ctx.getIntent());
            intent.setData(ctx.getIntent().getData());
            intent.putExtra("package", ctx.getPackageName());
            intent.putExtra("className", ctx.getClass().getName());
            ctx.startActivity(intent);
            ctx.finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogUtil.LogError(">>>>onBufferingUpdate>>>>>" + percent);
        if (mVideoView.isPlaying()) {
            progress.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.VISIBLE);
            progress.bringToFront();
        }

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    progress.setVisibility(View.VISIBLE);
                    progress.bringToFront();
                }
                LogUtil.LogError(">>>>>MEDIA_INFO_BUFFERING_START>>>>>>");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (isPlaying) {
                    mVideoView.start();
                    progress.setVisibility(View.GONE);
                }
                LogUtil.LogError(">>>>>MEDIA_INFO_BUFFERING_END>>>>>>");
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                LogUtil.LogError(">>>>>>>MEDIA_INFO_DOWNLOAD_RATE_CHANGED>>>>>>>");
                break;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isChange", true);
        outState.putBoolean("isFull", isFullPlay);
        outState.putBoolean("isPlay", mVideoView.isPlaying());

        if (liveData != null) {
            outState.putSerializable("data", liveData);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtil.LogError(">>>>>>>>>>>>>>>>>" + newConfig.orientation);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFull();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            little();
        }
    }
}
