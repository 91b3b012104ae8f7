/*
 * Displays one news item as a video page with a cover image, text sections, comment entry, share
 * and favorite actions, and inline or full-screen playback through a Vitamio VideoView. The item
 * comes from the launching intent in initData. initView finds the views and restores any saved
 * playback state. initActions either fetches the detail or reuses restored data, then wires every
 * listener and starts the topic and favorite lookups. Playback state lives in the isPlaying,
 * position and isFullPlay fields, shared by the controller callbacks, onInfo, onSaveInstanceState
 * and play(). Rotation drives the layout: onConfigurationChanged calls enterFull for landscape and
 * little for portrait.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.IsLikeData;
import cn.zalnetec.cloud.net.data.NewsDetailData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.sdk.comment.CommentSdkUtil;
import cn.zalnetec.cloud.ui.event.LikeEvent;
import cn.zalnetec.cloud.ui.util.GetBitmapCallBack;
import cn.zalnetec.cloud.ui.util.KeyBoardUtil;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.SharedPreferencesUtil;
import cn.zalnetec.cloud.ui.util.UserInfo;
import cn.zalnetec.cloud.ui.util.VideoUtil;
import cn.zalnetec.cloud.ui.util.WXUtil;
import cn.zalnetec.cloud.ui.view.OpenSettingPopupWindow;
import cn.zalnetec.cloud.ui.widget.ShareSelectPopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import de.greenrobot.event.EventBus;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.net.URLEncoder;

/**
 * The two MediaPlayer listener interfaces are registered on mVideoView in initView. Through onInfo
 * and onBufferingUpdate they control the progress bar and the pause or resume around buffering.
 */
public class NewsVideoDetailActivity extends BaseLoadingActivity implements MediaPlayer.OnInfoListener,MediaPlayer.OnBufferingUpdateListener{
    /**
     * 返回按钮
     */
    ImageView back;
    /**
     * 分享按钮
     */
    ImageView share;
    /**
     * 标题
     */
    TextView title;
    /**
     * 内容主视图对象
     */
    LinearLayout conten_layout;
    /**
     * 设置视图对象
     */
    View openSet;
    /**
     * 设置弹出窗
     */
    OpenSettingPopupWindow openWindow;
    /**
     * 设置按钮
     */
    ImageView open;
    /**
     * 最大的根布局，用于定位设置弹出窗的位置
     */
    RelativeLayout layout;
    /**
     * 根布局
     */
    FrameLayout rootView;
    /**
     * 请求网络返回的数据，主要在里面获取视频的播放链接
     */
    NewsDetailData detailData;

    /**
     * The article passed in under "data". Its id, title and URL feed the statistics calls, the
     * detail request, the comment topic, sharing and the favorite calls.
     */
    NewsListItemData item;
    /**
     * Channel label from the "type" extra. It is shown as the page title and forwarded to the
     * statistics calls and the comment list.
     */
    String type;
    /**
     * 类型
     */
    String typeId;
    /**
     * 文字大小
     */
    int fontSize;

    /**
     * 分享控制类
     */
    WXUtil wxUtil;
    /**
     * Text views for the introduction body, the optional view section and their two headings.
     * changeTextSize resizes all of them together.
     */
    TextView introduce;
    TextView view;
    TextView name;
    TextView introduceName;
    TextView viewName;
    TextView describe;
    /**
     * Container of the view section. showData hides it when the detail has no text for that
     * section.
     */
    View viewLayout;
    /**
     * Parent of mVideoView. enterFull and little resize it, and the media controller anchors to
     * it.
     */
    FrameLayout videoLayout;
    /**
     * Cover picture over the video area. It shows a frame taken from the video, and tapping it
     * starts playback like playBtn.
     */
    SimpleDraweeView image;
    /**
     * 喜欢
     */
    boolean isLike;
    /**
     * 视频控制视图
     */
    MediaController mediaController;
    /**
     * Top bar and comment bar. enterFull hides them and little shows them again.
     */
    View top;
    View comment;
    /**
     * 是否全屏播放
     */
    boolean isFullPlay;
    /**
     * 文字布局
     */
    View textLayout;
    //评论sdk对象
    CyanSdk sdk;
    /**
     * 输入栏
     */
    EditText commentEdit;
    /**
     * 提示
     */
    ImageView hint;
    /**
     * 提交
     */
    ImageView send;
    /**
     * 评论数目
     */
    TextView number;
    /**
     * 大小
     */
    int width;
    /**
     * Display height minus 25dp, and a query string of URL-encoded share parameters; both are set
     * in initData.
     */
    int height;
    String en;
    /**
     * 分享按钮弹出窗口
     */
    ShareSelectPopupWindow window;
    /**
     * 分享弹窗视图
     */
    View windowView;
    //视频播放view
    private VideoView mVideoView;
    /**
     * Loading spinner. play() shows it, and onBufferingUpdate, onInfo and the play-state listener
     * hide it once the video is playing.
     */
    ProgressBar progress;
    //播放位置
    long position;
    //是否继续播放
    boolean isPlaying;
    //评论sdk
    CommentSdkUtil sdkUtil;
    //topicId
    long topicId = -1;
    //播放按钮
    ImageView playBtn;
    /**
     * Failure image shown by getDetail when no usable data arrived. Tapping it hides it and
     * retries the request.
     */
    ImageView notFound;
    /**
     * 标记信号
     */
    public static final String FROM_ME = "fromVitamioInitActivity";

    /**
     * Requires the intent to carry a NewsListItemData under "data": item is dereferenced right
     * after the extras are read, and initView and initActions use it too.
     */
    @Override
    public void initData() {
        // FULL_SENSOR lets the device rotate freely, so turning the phone calls
        // onConfigurationChanged, which switches between enterFull and little.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        // Debug marker written to logcat on each start.
        Log.e("newsvideo","==============");
        Bundle extras = getIntent().getExtras();
        //赋值
        if (extras != null) {
            item = (NewsListItemData) extras.getSerializable("data");
            type = extras.getString("type");
            typeId = extras.getString("typeId");
        }
        //获取分享组件的单例对象
        wxUtil = WXUtil.getInstance(this);
        // Called only for its side effect of creating the shared ShareUtil instance with this
        // context; the return value is discarded.
        ShareUtil.getInstance(this);
        //统计
        NetWorkRoute.getInstance().appNewsScan(this, item.getArticleId(), item.getTitle(), type + "", typeId);
        //初始化评论sdk
        sdk = CyanSdk.getInstance(this);
        sdkUtil = CommentSdkUtil.getInstance(this);
        // Marks the shared item and stores the channel label on it before it is passed on to the
        // favorite calls and CommentListActivity.
        item.setIsTime(true);
        item.setTypeStr(type);
        initLoadingDialog();
        //获取字体大小
        fontSize = SharedPreferencesUtil.getFontSize(this);
        width = PhoneUtil.getDisplayWidth(this);
        // Pixel sizes taken once at start. little() later sizes the inline video from width, so a
        // rotation does not change that value.
        height = PhoneUtil.getDisplayHeight(this) - PhoneUtil.dip2px(this, 25);
        en = "&title=" + URLEncoder.encode("百场讲堂") + "&des=" + URLEncoder.encode("百场讲堂") + "&shareImgUrl=" + URLEncoder.encode("http://cdn.example/share.jpg");
    }

    /**
     * Runs after initData, because it reads item and type.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_news_video_detail);

        // Only bundles written by onSaveInstanceState carry "isChange", so playback state is
        // restored only from this activity's own saved state.
        if (savedInstanceState!=null&&savedInstanceState.getBoolean("isChange")){
            //是否全屏播放
            isFullPlay = savedInstanceState.getBoolean("isFull");
           //是否继续播放
            isPlaying = savedInstanceState.getBoolean("isPlay");
            //获取播放位置
            position = savedInstanceState.getLong("position");
            // The detail is saved only when it had loaded. If it is absent here, initActions
            // requests it again.
            if (savedInstanceState.get("data")!=null){
                detailData=(NewsDetailData)savedInstanceState.getSerializable("data");
            }

        }
        back = (ImageView) findViewById(R.id.back);
        share = (ImageView) findViewById(R.id.share);
        title = (TextView) findViewById(R.id.title);
        top = findViewById(R.id.top);
        comment = findViewById(R.id.comment_layout);
        textLayout = findViewById(R.id.text_layout);
        // The page title shows the channel label; the article title goes to name below.
        title.setText(type);

        introduceName = (TextView) findViewById(R.id.introduce_name);
        viewName = (TextView) findViewById(R.id.view_name);
        image = (SimpleDraweeView) findViewById(R.id.image);
        // 1.336 is the same width-to-height ratio that enterFull and little use for the video, so
        // the cover fills the same box as the player.
        image.setAspectRatio(1.336f);
        name = (TextView) findViewById(R.id.name);
        describe = (TextView) findViewById(R.id.describe);
        introduce = (TextView) findViewById(R.id.introduce);
        view = (TextView) findViewById(R.id.view);
        name.setText(item.getTitle());
        conten_layout = (LinearLayout) findViewById(R.id.content_layout);//主体内容视图
        commentEdit = (EditText) findViewById(R.id.comment_edit);//输入栏
        send = (ImageView) findViewById(R.id.send);//发送
        hint = (ImageView) findViewById(R.id.hint);//提示按钮
        number = (TextView) findViewById(R.id.number);//评论数
        open = (ImageView) findViewById(R.id.open);//设置按钮

        // Both popups are inflated once here and reused. Each show() call anchors them to layout.
        windowView = LayoutInflater.from(this).inflate(R.layout.window_share_select, null);
        //分享弹出窗口
        window = new ShareSelectPopupWindow(this, windowView);

        openSet = LayoutInflater.from(this).inflate(R.layout.window_open_setting, null);
        openWindow = new OpenSettingPopupWindow(this, openSet);
        //最大的根布局，用于计算好分享窗口的定位
        layout = (RelativeLayout) findViewById(R.id.layout);
        //播放按钮
        playBtn = (ImageView) findViewById(R.id.play_btn);
        //根据字体加载字号
        changeTextSize(fontSize);

        mVideoView = (VideoView) findViewById(R.id.video);
        videoLayout = (FrameLayout) findViewById(R.id.video_layout);
        // The controller is anchored to videoLayout instead of the VideoView, so it stays within
        // the video box when enterFull and little resize it.
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoLayout);
        mVideoView.setMediaController(mediaController);
        mediaController.isShowTime(true);

        // Vitamio shows playBtn as the buffering indicator view, which is why several callbacks
        // later toggle its visibility.
        mVideoView.setMediaBufferingIndicator(playBtn);
        mVideoView.setOnBufferingUpdateListener(this);
        mVideoView.setOnInfoListener(this);
        rootView = (FrameLayout) findViewById(R.id.root_view);
        // The content stays hidden until showData has filled it. notFound starts hidden until
        // getDetail fails.
        conten_layout.setVisibility(View.GONE);
        notFound = (ImageView) findViewById(R.id.not_found);
        notFound.setVisibility(View.GONE);
        viewLayout=findViewById(R.id.view_layout);



        progress = (ProgressBar) findViewById(R.id.probar);
    }

    /**
     * Runs after initView: every listener below uses views found there, and the first branch
     * decides whether the network is needed.
     */
    @Override
    public void initActions() {
        if (detailData == null) {
            getDetail();
        } else {
            // A detail restored from the bundle is shown at once, with no new request.
            showData();
            layout.setVisibility(View.VISIBLE);
        }

        // While the share popup is open, back only closes it. A second press finishes the
        // activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //当前处于分享弹出窗口时，则dismiss
                if (window.isShowing()) {
                    window.dismiss();
                } else {//关闭返回
                    finish();
                }
            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                hideKeyBord();
                // The keyboard is hidden first so the popup anchored to layout is not covered. The
                // icon swaps to a close state and the dismiss listener below swaps it back.
                openWindow.show(layout);
                open.setImageResource(R.drawable.gmw_close_window_icon);
            }
        });

        openWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                open.setImageResource(R.drawable.gmw_open_window_icon);
            }
        });

        openWindow.setOnWindowChangeInterface(new OpenSettingPopupWindow.OnWindowChangeInterface() {
            @Override
            public void onNightModeChange(boolean is) {
                SharedPreferencesUtil.saveMode(NewsVideoDetailActivity.this, is);
            }

            @Override
            public void onTextSizeChanger(int position) {
                changeTextSize(position);
                openWindow.dismiss();
            }

            @Override
            public void onLikeChange(boolean isLike) {
                if (UserInfo.getIntance().isLogin()) {
                    if (isLike) {
                        cancelLike();
                    } else {
                        likeNews();
                    }
                } else {
                    Intent intent = new Intent(NewsVideoDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 10001);
                }
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change hides the hint at once. afterTextChanged then shows it again only
                // when the field ends up empty.
                hint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    hint.setVisibility(View.GONE);
                } else {
                    hint.setVisibility(View.VISIBLE);
                }
            }
        });

        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus with an empty field brings the hint back. hideKeyBord also runs,
                // which puts focus on the content layout.
                if (commentEdit.isFocused()) {
                    hint.setVisibility(View.GONE);
                } else {
                    if (commentEdit.getText().length() == 0) {
                        hint.setVisibility(View.VISIBLE);
                    }
                    hideKeyBord();
                }
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty comment shakes the send button and shows a toast without a request. A
                // guest goes to login with code 10000, and onActivityResult retries the submit
                // with the same text.
                if (UserInfo.getIntance().isLogin()) {
                    if (commentEdit.getText().length() > 0) {
                        submitComment(commentEdit.getText().toString());
                    } else {
                        send.startAnimation(AnimationUtils.loadAnimation(NewsVideoDetailActivity.this,R.anim.shake_error));
                        Toast.makeText(NewsVideoDetailActivity.this, "请输入评论内容", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Intent intent = new Intent(NewsVideoDetailActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 10000);
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share content for each target is loaded into wxUtil before the popup opens.
                // The popup then only passes the chosen index to wxUtil.share.
                hideKeyBord();
                wxUtil.setSSOhandler();
                wxUtil.setSinaContent(item.getTitle(), item.getArtUrl());
                wxUtil.setShareContent(NewsVideoDetailActivity.this, item.getTitle(), "http://cdn.example/share.jpg", item.getArtUrl());
                // The link is the web page URL from NetWorkRoute with the article URL
                // percent-encoded by Uri.encode. The fixed title, description and image parameters
                // are appended without encoding here.
                wxUtil.shareWX(NewsVideoDetailActivity.this, item.getTitle(), item.getTitle(), NetWorkRoute.getInstance().getWebSetUrl(NewsVideoDetailActivity.this) + Uri.encode(item.getArtUrl()) + "&title=百场讲堂&des=百场讲堂&shareImgUrl=http://cdn.example/share.jpg", "http://cdn.example/share.jpg");
                wxUtil.shareWXCircle(NewsVideoDetailActivity.this, item.getTitle(), item.getTitle(), NetWorkRoute.getInstance().getWebSetUrl(NewsVideoDetailActivity.this) + Uri.encode(item.getArtUrl()) + "&title=百场讲堂&des=百场讲堂&shareImgUrl=http://cdn.example/share.jpg", "http://cdn.example/share.jpg");
                window.show(layout);
            }
        });

        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsVideoDetailActivity.this, CommentListActivity.class);
                // topicId is -1 until loadTopicId succeeds, and the comment list receives whatever
                // value it holds at tap time.
                intent.putExtra("topicId", topicId);
                intent.putExtra("type", type);
                intent.putExtra("data", item);
                startActivity(intent);
            }
        });
        // The topic and favorite lookups run on every start, including after a restore, because
        // neither result is saved in the bundle.
        loadTopicId();
        window.setListener(new ShareSelectPopupWindow.ShareListener() {
            @Override
            public void onSharePosition(int position) {
                wxUtil.share(position);
            }
        });

        isLike();
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback starts only after the detail has loaded with a non-empty video URL.
                // Otherwise the tap does nothing.
                if (detailData!=null&&!TextUtils.isEmpty(detailData.getData().getMp4())) {
                    // isPlaying records that the user wants playback. The BUFFERING_END branch of
                    // onInfo checks it before calling start.
                    isPlaying = true;
                    play();
                }
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailData!=null&&!TextUtils.isEmpty(detailData.getData().getMp4())) {
                    isPlaying = true;
                    play();
                }
            }
        });

        // A touch anywhere in the content hides the keyboard. Returning false still lets the
        // content scroll and handle clicks.
        conten_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBord();
                return false;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                Log.e("tag", "---OnPreparedListener---");
                // Each time a source is prepared, the speed and volume gain are set back to
                // normal.
                mediaPlayer.setPlaybackSpeed(1.0f);
                mediaPlayer.setAudioAmplify(1.0f);
            }
        });
        mVideoView.setOnPlayerListener(new VideoView.OnPlayerListener() {
            @Override
            public void onClick() {
                // Tapping the video toggles the controller. When it appears it gets the current
                // full-screen flag and is raised above the cover and progress views.
                if (!mediaController.isShowing()) {
                    mediaController.show();
                    mediaController.isShowTime(true);
                    mediaController.setIsFull(isFullPlay);
                    mediaController.bringToFront();
                }
                else {
                    mediaController.hide();
                }
            }
        });
        // An empty click listener on the VideoView. Taps are handled through OnPlayerListener
        // above.
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mediaController.setFullPlay(new MediaController.FullPlayInterface() {
            @Override
            public void change(boolean isFull) {
                isFullPlay = isFull;
                // Position and play state are saved before the orientation request, because the
                // rotation relayouts the video. play() later seeks to this position.
                position = mediaController.getCurrentPosition();
                isPlaying = mVideoView.isPlaying();
                if (isFull) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // The forced orientation above triggers the rotation and onConfigurationChanged then
                // applies the layout; landscape stays forced until full screen is left again.
                if (!isFull) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }
            }
        });
        mediaController.setPlayStateChangeListener(new MediaController.PlayStateChangeListener() {
            @Override
            public void isPause(boolean isPause) {
                // The controller reports pause as a boolean, so isPlaying follows it. When
                // playing, the play button and spinner are hidden.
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
                // At the end the player is rewound, the saved position is cleared so the next
                // play() starts at 0, and the cover and play button return on top.
                mVideoView.seekTo(0);
                position = 0;
                isPlaying = false;
                mVideoView.stopPlayback();
                image.setVisibility(View.VISIBLE);
                image.bringToFront();
                playBtn.setVisibility(View.VISIBLE);
                playBtn.bringToFront();
                // In full screen, requesting portrait rotates back, and onConfigurationChanged
                // then calls little() to restore the inline layout.
                if (isFullPlay) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        notFound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notFound.setVisibility(View.GONE);
                getDetail();
            }
        });
        // Gives the video view focus at start, which keeps focus off commentEdit.
        mVideoView.requestFocus();
    }



    /**
     * 设置横屏
     */
    private void enterFull() {
        Log.e("enterfull","==========");
        isFullPlay = true;
        // Requesting landscape first forces the rotation now, and switching back to FULL_SENSOR
        // right after lets the sensor rotate the screen again later; a landscape forced by the
        // full-screen button is kept.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }
        top.setVisibility(View.GONE);
        comment.setVisibility(View.GONE);
        textLayout.setVisibility(View.GONE);

        // The controller is attached again and re-anchored after the rotation, so it uses the new
        // size of videoLayout and shows the full-screen state.
        mVideoView.setMediaController(mediaController);
        mediaController.setAnchorView(videoLayout);
        mediaController.setIsFull(isFullPlay);
        if (mVideoView.isPlaying()) {
            mediaController.show();
        }
        // Sizes are set in a one-time global layout listener because layout.getHeight() holds the
        // landscape height only after the rotation's layout pass. The listener removes itself
        // after its first run.
        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = layout.getHeight();
                videoLayout.setLayoutParams(params);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                // The video keeps its 1.336 ratio, with its width computed from the height. For
                // example, a layout height of 1080 gives a width of 1442 (1442.88 truncated).
                layoutParams.width = (int) (1.336*layout.getHeight());
                layoutParams.height = layout.getHeight();
                mVideoView.setLayoutParams(layoutParams);
                videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });


    }

    /**
     * 设置竖屏
     */
    private void little() {
        Log.e("little","==========");
        isFullPlay = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

        top.setVisibility(View.VISIBLE);
        comment.setVisibility(View.VISIBLE);
        textLayout.setVisibility(View.VISIBLE);

        videoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                // The inline box uses the start-up screen width and the 1.336 ratio. For example,
                // a width of 1080 gives a height of 808 (808.38 truncated), and the video fills
                // the box.
                params.width = width;
                params.height = (int)(params.width / 1.336);
                videoLayout.setLayoutParams(params);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
               mVideoView.setLayoutParams(layoutParams);

                videoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
        mediaController.setAnchorView(videoLayout);
        mVideoView.setMediaController(mediaController);
        //当前播放状态更新
        mediaController.setIsFull(isFullPlay);
        // The controller is hidden on return to the inline layout, and layout is made visible
        // again.
        mediaController.hide();
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * 播放视频
     */
    private void play() {
        //播放
        image.setVisibility(View.INVISIBLE);
        playBtn.setVisibility(View.GONE);
        mVideoView.setVideoURI(Uri.parse(detailData.getData().getMp4()));
        mVideoView.bringToFront();
        mVideoView.seekTo(position);
        progress.setVisibility(View.VISIBLE);
        progress.bringToFront();
    }

    /**
     * mainview获取焦点
     * 隐藏键盘操作
     */
    private void hideKeyBord() {
        conten_layout.setFocusable(true);
        conten_layout.setFocusableInTouchMode(true);
        conten_layout.requestFocus();
        KeyBoardUtil.hideSoftKeyboard(this);
    }

    /**
     * 加载评论话题
     */
    private void loadTopicId() {

        LogUtil.LogError(sdk + ">>>>>>>>>" + item.getArticleId() + ">>>>>>>>>>>" + item.getArtUrl() + ">>>>>>>" + item.getTitle());
        sdkUtil.loadTopic(sdk, item.getArticleId(), item.getArtUrl(), item.getTitle(), new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp topicLoadResp) {
                LogUtil.LogError(">>>>>>>" + topicLoadResp.cmt_sum + "");
                LogUtil.LogError(">>>>>>>>" + topicLoadResp.toString());
                LogUtil.LogError(">>>>>>>topic_id=" + topicLoadResp.topic_id);
                topicId = topicLoadResp.topic_id;
                number.setText(topicLoadResp.cmt_sum + "评论");
            }
            @Override
            public void onRequestFailed(CyanException e) {

            }
        });
    }

    /**
     * 登录返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // wxUtil sees every result first, so a share sign-in can finish. Login results are acted
        // on only with RESULT_OK.
        wxUtil.handleOnActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10000) {
                if (commentEdit.getText().length() > 0) {
                    submitComment(commentEdit.getText().toString());
                } else {
                    send.startAnimation(AnimationUtils.loadAnimation(this,R.anim.shake_error));
                    Toast.makeText(this, "请输入评论内容", Toast.LENGTH_LONG).show();
                }
            } else if (requestCode == 10001) {
                // Uses the isLike field, so after login the favorite is toggled against the state
                // last loaded from the server.
                if (isLike) {
                    cancelLike();
                } else {
                    likeNews();
                }
            }
        }
    }

    /**
     * 提交评论
     */
    private void submitComment(String comment) {

        LogUtil.LogError(">>>>>>>>>>>comment=" + comment + ">>>>>>>>topicId=" + topicId);
        sdkUtil.submitComment(sdk, topicId, comment, new CyanRequestListener<SubmitResp>() {
            @Override
            public void onRequestSucceeded(SubmitResp submitResp) {
                Toast.makeText(NewsVideoDetailActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                commentEdit.setText("");
                //统计
                NetWorkRoute.getInstance().appComments(NewsVideoDetailActivity.this, item.getArticleId(), item.getTitle(), type, typeId);
                KeyBoardUtil.hideSoftKeyboard(NewsVideoDetailActivity.this);
                hint.setVisibility(View.GONE);
            }

            @Override
            public void onRequestFailed(CyanException e) {

            }
        });
    }

    /**
     * Created with the activity, on its thread, so posting through it runs the cover update on
     * that thread whatever thread the bitmap callback uses.
     */
    private Handler handler=new Handler();
    private void getVideoBitmap() {
       // VideoUtil returns a local file path for a video frame. It is shown as the cover through a
       // file URI.
       VideoUtil.getBitmapFromVideo(this, detailData.getData().getMp4(), new GetBitmapCallBack() {
            @Override
            public void onCallBack(String videoUrl, final String bitmap) {
               handler.post(new Runnable() {
                   @Override
                   public void run() {
                       image.setImageURI(Uri.parse("file:///" + bitmap));
                   }
               });
            }
        });
    }

    /**
     * 显示数据 请求成功后
     */
    private void showData() {
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        describe.setText(Html.fromHtml(detailData.getData().getTitle()));
        introduce.setText(detailData.getData().getIntroduction());
        if (!TextUtils.isEmpty(detailData.getData().getGuandian())){
            viewLayout.setVisibility(View.VISIBLE);
            view.setText(detailData.getData().getGuandian());
        }else {
            viewLayout.setVisibility(View.GONE);
        }
        // The loading dialog from getDetail is closed here on success. With restored data no
        // dialog was shown.
        dismissDialog();
        conten_layout.setVisibility(View.VISIBLE);
        // Without a video URL, no play button or thumbnail is shown, and the image and playBtn
        // click guards also ignore taps.
        if (!TextUtils.isEmpty(detailData.getData().getMp4())){
            playBtn.setVisibility(View.VISIBLE);
            getVideoBitmap();
        }else {
            playBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 获取详情
     */
    private void getDetail() {
        showDialog();
        NetWorkRoute.getInstance().getDetail(this, item.getArtUrl(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                detailData = (NewsDetailData) data;
                showData();
            }
            @Override
            public void onError(ErrorConnectModel error) {
                dismissDialog();
                //如果没有缓存数据则显示无网状态下的加载失败；
                if (detailData == null || !detailData.isCache) {
                    notFound.setImageResource(R.drawable.loading_fail);
                    notFound.setVisibility(View.VISIBLE);
                    notFound.bringToFront();
                    Toast.makeText(NewsVideoDetailActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    /**
     * 是否喜欢本条新闻
     */
    private void isLike() {
        NetWorkRoute.getInstance().isCollection(this, item, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                isLikeData = (IsLikeData) data;
                isLike = isLikeData.isLike();
                openWindow.updateLike(isLike);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                isLike = false;
                openWindow.updateLike(isLike);
            }
        });

    }

    /**
     * Last favorite-status response, kept only for its isLike value.
     */
    IsLikeData isLikeData;

    /**
     * 喜欢
     */
    private void likeNews() {
        NetWorkRoute.getInstance().collection(this, item, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                isLike = true;
                openWindow.updateLike(isLike);
                EventBus.getDefault().post(new LikeEvent(true));
                Toast.makeText(NewsVideoDetailActivity.this, "收藏成功！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                isLike = false;
                openWindow.updateLike(isLike);
                Toast.makeText(NewsVideoDetailActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 取消喜欢
     */
    private void cancelLike() {
        NetWorkRoute.getInstance().cancelCollection(this, item, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                isLike = false;
                openWindow.updateLike(isLike);
                EventBus.getDefault().post(new LikeEvent(false));
                Toast.makeText(NewsVideoDetailActivity.this, "取消收藏成功！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                isLike = true;
                openWindow.updateLike(isLike);
                Toast.makeText(NewsVideoDetailActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 根据不同的id 设置字号大小
     */
    private void changeTextSize(int position) {
        int px = 17;
        switch (position) {
            case 0:
                px = 25;
                break;
            case 1:
                px = 22;
                break;
            case 2:
                px = 19;
                break;
            case 3:
                px = 17;
                break;
        }
        introduce.setTextSize(px);
        introduceName.setTextSize(px);
        viewName.setTextSize(px);
        view.setTextSize(px);
        describe.setTextSize(px);
    }

    /**
     * 检查Vitamio是否已初始化，未初始化时跳转到InitActivity
     */
    public static final boolean checkVitamioLibs(Activity ctx) {
        if (Vitamio.isInitialized(ctx)) {
            return true;
        }
        if (ctx.getIntent().getBooleanExtra(FROM_ME, false)) {
            return true;
        }
        Intent i = new Intent();
        i.setClassName(Vitamio.getVitamioPackage(), "io.vov.vitamio.activity.InitActivity");
        i.putExtras(ctx.getIntent());
        i.setData(ctx.getIntent().getData());
        i.putExtra("package", ctx.getPackageName());
        i.putExtra("className", ctx.getClass().getName());

        ctx.startActivity(i);
        ctx.finish();
        return false;

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The spinner follows the actual player state on every buffering update, showing while the
        // player is not playing.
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
                // Playback is paused while the buffer refills. BUFFERING_END resumes only if the
                // user still wants playback, so a pause during buffering is respected.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (isPlaying) {
                    mVideoView.start();
                    progress.setVisibility(View.GONE);
                    progress.bringToFront();
                }
                break;
        }

        // Returning true marks every info event as handled.
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The marker tells initView that the bundle came from here. Position and play state are
        // read live from the player, not from the fields.
        outState.putBoolean("isChange",true);
        //是否全屏播放
        outState.putBoolean("isFull", isFullPlay);
        outState.putLong("position",mVideoView.getCurrentPosition());
        outState.putBoolean("isPlay",mVideoView.isPlaying());
        if (detailData!=null){
            outState.putSerializable("data",detailData);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.LogError(">>>>>>>>>>>>>>>>>" + newConfig.orientation);
        Log.e("==========",""+newConfig.orientation);
        // Only landscape and portrait are acted on. Other orientation values leave the layout as
        // it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFull();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
           little();
        }
    }
}
