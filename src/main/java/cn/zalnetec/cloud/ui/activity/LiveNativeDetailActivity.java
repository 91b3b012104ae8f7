/*
 * Detail screen for a live or replayed event, showing a 16:9 video area or a cover picture, a tab
 * pager, a like button, and comment and share actions. initData reads the item and flags from the
 * Bundle, initView binds the views, and initActions wires the listeners and then starts
 * LiveNativePresenter. The presenter calls back into setDetail, setShare, setDianzan and
 * clearComment. setDetail derives the pre-start, live or replay state from the start and end times
 * and picks the stream URL. isDestroy, set in onDestroy, turns late presenter callbacks into
 * no-ops, and bus events refresh sharing, the participant count and the like state.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.net.data.LiveItemData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.ui.CallBack;
import cn.zalnetec.cloud.ui.adapter.LiveActivityPagerAdapter;
import cn.zalnetec.cloud.ui.contract.LiveNativeContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.LiveCountClickEvent;
import cn.zalnetec.cloud.ui.event.LiveShareEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.manager.SystemBarManager;
import cn.zalnetec.cloud.ui.presenter.LiveNativePresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.CommentPopWindow;
import cn.zalnetec.cloud.ui.view.LiveVideoView;
import cn.zalnetec.cloud.ui.widget.ListViewPager;
import cn.zalnetec.cloud.ui.widget.LiveTabStrip;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveNativeDetailActivity extends BaseTintActivity implements LiveNativeContract.View, CallBack {
    private LiveNativePresenter presenter;
    private TextView title_native;
    private TextView zan_num;//点赞数量
    private LiveTabStrip tabStrip;
    private ListViewPager mViewPager;
    /**
     * True once the user has liked: it is set from the server in setDianzan and locally on click,
     * and it blocks a second like.
     */
    private boolean isDizan;
    private ImageView back_native;
    private TextView videoCount_native;
    private LiveVideoView videoItemView;
    private String title = "";
    private boolean isVideo = false;
    private ImageView zan_b;
    private ImageView share;
    private ShareUtil shareUtil;
    private SimpleDraweeView simpleDraweeView;
    private CommentPopWindow commentPopWindow;
    private ImageView edit;
    private RelativeLayout root;
    /**
     * True while the event has not started yet; it switches the count label and the player overlay
     * between the two wordings in formatCount.
     */
    private boolean isPre;
    private RelativeLayout bottom;
    private FrameLayout top;
    private int countClick;
    private FrameLayout img_meng;
    private ImageView img_icon_native;
    private String videoUrl = "";
    private boolean isLive = true;//是否直播中 否则回放
    /**
     * Starts out empty so the share button has an object to read before setShare arrives; setShare
     * then replaces the whole object.
     */
    private ShareData shareData= new ShareData();
    private LiveItemData liveListItemData;
    /**
     * Set in onDestroy and checked by the presenter callbacks that would otherwise touch released
     * views.
     */
    private boolean isDestroy;
    /**
     * Share description: a single space by default, replaced by the item's abstract when one is
     * present.
     */
    private String _abstract = " ";

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_live_native;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The item comes from the "data" entry of this Bundle and isPre from "isPre".
            // initActions reads this item's link and file IDs, so the entry must be present.
            liveListItemData = (LiveItemData) savedInstanceState.getSerializable("data");
            if (!TextUtils.isEmpty(liveListItemData.getLiveVideo())) {
                // Only the exact string "是" marks a video item; any other non-empty value leaves
                // isVideo false.
                isVideo = liveListItemData.getLiveVideo().equals("是")?true:false;
            }
            if (!TextUtils.isEmpty(liveListItemData.getTitle())) {
                title = liveListItemData.getTitle();
            }
            if (!TextUtils.isEmpty(liveListItemData.getAbstractX())){
                _abstract = liveListItemData.getAbstractX();
            }
            countClick = liveListItemData.getCountClick();
            if (!TextUtils.isEmpty(liveListItemData.getPublishTime())){
                // The publish time is stored in the shared CommentUtil instance and cleared again
                // by resetTime in onDestroy.
                CommentUtil.getInstance(LiveNativeDetailActivity.this).savePubTime(DateUtil.getLongTime(liveListItemData.getPublishTime()));
            }
            isPre = savedInstanceState.getBoolean("isPre");
        }
        setSystemUi();
        shareUtil = new ShareUtil(this);
        // Reapplies the system-bar setup each time the share panel is dismissed.
        shareUtil.setDissmissCallBack(new ShareUtil.OnDissmissCallBack() {
            @Override
            public void ondissmiss() {
                setSystemUi();
            }
        });
        GoActivityUtil.addScoreLive(this);


    }

    @Override
    public void initView() {
        root = (RelativeLayout) findViewById(R.id.live_root);
        zan_b = (ImageView) findViewById(R.id.zan_b);
        zan_num = (TextView) findViewById(R.id.zan_num);
        commentPopWindow = new CommentPopWindow(this);
        edit = (ImageView) findViewById(R.id.edit);
        share = (ImageView) findViewById(R.id.share_native);
        back_native = (ImageView) findViewById(R.id.smallback_native);
        videoCount_native = (TextView) findViewById(R.id.videoCount_native);
        title_native = (TextView) findViewById(R.id.titleV_native);
        tabStrip = (LiveTabStrip) findViewById(R.id.tab_layout);
        if(liveListItemData!=null&&!TextUtils.isEmpty(liveListItemData.getTag())){
            tabStrip.setStyle(liveListItemData.getTag());
        }
        mViewPager = (ListViewPager) findViewById(R.id.viewPager);
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.image1);
        videoItemView = (LiveVideoView) findViewById(R.id.video);
        ViewGroup.LayoutParams layoutParams = videoItemView.getLayoutParams();
        if (layoutParams != null) {
            // The video height is fixed at 16:9 of the screen width; for example, 1080 px wide
            // gives 1080*9/16 = 607 px after integer division.
            layoutParams.height = PhoneUtil.getDisplayWidth(this) * 9 / 16;
            videoItemView.setLayoutParams(layoutParams);
        }
        top = (FrameLayout) findViewById(R.id.top);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        img_meng = (FrameLayout) findViewById(R.id.img_meng);
        img_icon_native = (ImageView) findViewById(R.id.img_icon_native);


    }

    @Override
    public void initActions() {
        title_native.setText(title);
        // Shows the count from the saved item until setDetail or a count event supplies a newer
        // one.
        videoCount_native.setText(formatCount(countClick, isPre));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.doShare(false, null, shareData.getShareData());
            }
        });
        back_native.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopWindow.show(root);
            }
        });
        commentPopWindow.setOnSendListener(new CommentPopWindow.OnSendListener() {
            @Override
            public void onSend(String content) {
                // A non-empty stored user id counts as logged in; otherwise the comment is not
                // sent and the login screen opens.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(LiveNativeDetailActivity.this))) {
                    presenter.sendComment(content);
                } else {
                    Intent intent = new Intent(LiveNativeDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        commentPopWindow.setDissmissCallback(new CommentPopWindow.OnDissmissCallback() {
            @Override
            public void onDissmiss() {
                // Reapplies the system-bar setup 300 ms after the comment popup closes.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setSystemUi();
                    }
                }, 300);
            }
        });
        zan_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDizan) {
                    ToastUtil.showToast(LiveNativeDetailActivity.this, "您已经点过赞了", Toast.LENGTH_SHORT);
                } else {
                    // The like is sent and the label updated at once, without waiting for a reply:
                    // a shown count of 12 becomes 13, and an empty label becomes 1.
                    presenter.doDianzan();
                    isDizan = true;
                    zan_num.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(zan_num.getText())) {
                        zan_num.setText((Long.valueOf(zan_num.getText().toString()) + 1) + "");
                    } else {
                        zan_num.setText("1");
                    }

                    zan_b.setImageResource(R.drawable.but_like_a);
                }
            }
        });
        // The button stays disabled until setDianzan delivers the server's like state, so a click
        // cannot come before that state is known.
        zan_b.setClickable(false);//防止重复点击


        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
            }
        });
        videoItemView.setCompletionListener(new LiveVideoView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                stopVideo();
            }
        });

        // The presenter is created only after every view and listener is in place, because its
        // callbacks write into those views.
        presenter = new LiveNativePresenter(this, this, liveListItemData.getLinkID(), liveListItemData.getFileID());
        presenter.start();

    }

    private String formatCount(long countClick, boolean isPre) {
        // Zero gives a single space rather than "0". Otherwise, 35 gives "35人关注" before the start
        // and "35人参与" after it.
        if (countClick==0){
            return " ";
        }else{
            return isPre?countClick+"人关注":countClick+"人参与";
        }

    }

    private void stopVideo() {
        try {
            // Used by both the stop button and playback completion: it shows the controller again,
            // releases the player and forces a landscape screen back to portrait; any exception is
            // only logged.
            videoItemView.setShowContoller(true);
            videoItemView.release();
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(videoItemView!=null){
            // Pauses only while the view reports playing or status 1, so any other state is left
            // untouched.
            if(videoItemView.isPlay()||videoItemView.getCurrentStatus()==1){
                videoItemView.pause();
            }
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setSystemUi();
        if (videoItemView != null) {
            // Coming back from the background calls reStart on the player paused in onPause.
            videoItemView.reStart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set first so presenter callbacks that arrive during teardown are ignored.
        // The video view is then nulled, so later null checks skip it.
        isDestroy = true;
        presenter.onDestroy();
        if (videoItemView != null) {
            videoItemView.stop();
            videoItemView.release();
            videoItemView = null;
        }
        // Clears the publish time saved in initData.
        CommentUtil.getInstance(LiveNativeDetailActivity.this).resetTime();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void setSystemUi() {
        SystemBarManager.setSystemUi(this);
    }

    @Override
    public void pageStart() {

    }

    @Override
    public void pageComplete() {

    }

    @Override
    public void pageError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void setDetail(LiveDetailData liveDetailData) {

        if (!isDestroy) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", liveDetailData);
            // Each call builds a fresh pager adapter that carries the detail data in its Bundle;
            // the offscreen limit of 2 keeps neighbouring tab pages alive.
            mViewPager.setAdapter(new LiveActivityPagerAdapter(getSupportFragmentManager(), bundle));
            mViewPager.setOffscreenPageLimit(2);
            tabStrip.setViewPager(mViewPager, 0);
            // The server title is used only when the saved item gave no title; the share title is
            // updated too if setShare has already run.
            if (TextUtils.isEmpty(title) && liveDetailData.getMain() != null) {
                title = liveDetailData.getMain().getTitle();
                if (shareData.getShareData() != null) {
                    shareData.getShareData().setSharetitle(title);
                }

            }

            if (liveDetailData.getMain() != null && liveDetailData.getMain().getArticleInfo() != null) {
                LiveDetailData.MainBean.ArticleInfoBean articleInfoBean = liveDetailData.getMain().getArticleInfo();
                countClick = articleInfoBean.getCountClick();
                // Live means started and not yet ended, and pre means not yet started. Once the
                // end time has passed, both are false, which selects replay below.
                isLive = !DateUtil.isUnStart1(articleInfoBean.getStartTime()) && !DateUtil.isOver1(articleInfoBean.getEndTime());//直播状态判定
                isPre = DateUtil.isUnStart1(articleInfoBean.getStartTime());
            }


            if (isVideo) {
                // Streams are used only for video items that have started; a pre-start item falls
                // to the cover picture.
                if (liveDetailData.getMain() != null && liveDetailData.getMain().getLiveStream() != null  && !isPre) {
                    if (isLive) {//直播状态
                        videoUrl = liveDetailData.getMain().getLiveStream().getRtmpUrl();
                    } else {//回放状态
                        videoUrl = liveDetailData.getMain().getLiveStream().getPlaybackUrl();//回放
                    }
                    // The URL is tried in order: RTMP when live or playback otherwise, then
                    // playback, then HLS. For example, a live item with empty RTMP and playback
                    // URLs plays the HLS URL.
                    if (TextUtils.isEmpty(videoUrl))
                        videoUrl = liveDetailData.getMain().getLiveStream().getPlaybackUrl();
                    if (TextUtils.isEmpty(videoUrl))
                        videoUrl = liveDetailData.getMain().getLiveStream().getHlsUrl();//备用
                    if (!TextUtils.isEmpty(videoUrl)) {//有视频
                        videoItemView.setTitle(title);
                        videoItemView.setCountClick(countClick, isPre);
                        videoItemView.start(videoUrl);
                        simpleDraweeView.setVisibility(View.GONE);
                    } else {
                        // With no usable URL, the player is hidden and the first picture is shown
                        // with the filming tag icon and the overlay.
                        videoItemView.setVisibility(View.GONE);
                        setPic(liveDetailData);
                        img_icon_native.setImageResource(R.drawable.tagfilming_wh);
                        img_meng.setVisibility(View.VISIBLE);
                    }
                } else {//没视频.显示图片
                    videoItemView.setVisibility(View.GONE);
                    setPic(liveDetailData);
                    img_icon_native.setImageResource(R.drawable.tagfilming_wh);
                    img_meng.setVisibility(View.VISIBLE);
                }
            } else {//没视频
                // Non-video items get the picture and the overlay but keep the layout's own icon.
                videoItemView.setVisibility(View.GONE);
                setPic(liveDetailData);
                img_meng.setVisibility(View.VISIBLE);
            }
            title_native.setText(title);
            videoCount_native.setText(formatCount(countClick, isPre));
        }

    }


    @Override
    public void setShare(ShareData shareData) {
        if (!isDestroy) {
            // The title, description and article URL are overwritten with this screen's title and
            // abstract and the share link, so the title known at this moment is the one used.
            this.shareData = shareData;
            if (this.shareData.getShareData() != null) {
                this.shareData.getShareData().setSharetitle(title);
                this.shareData.getShareData().setSharedes(_abstract);
                this.shareData.getShareData().setArtUrl(shareData.getShareData().getLink());
            }
        }
    }

    @Override
    public void setTopicId(long topicId) {


    }

    @Override
    public void clearComment() {
        if (commentPopWindow != null) {
            commentPopWindow.setContent("");
        }
    }

    private void setPic(LiveDetailData liveDetailData) {
        // Only the first picture is shown; nothing changes when the list is missing or empty.
        if (liveDetailData.getMain() != null && liveDetailData.getMain().getAttachments() != null && liveDetailData.getMain().getAttachments().getPics() != null && liveDetailData.getMain().getAttachments().getPics().size() > 0) {
            simpleDraweeView.setImageURI(Uri.parse(liveDetailData.getMain().getAttachments().getPics().get(0)));
        }
    }

    /**
     * 更新红点
     *
     * @param tabPosition
     * @param isShow
     */
    @Override
    public void callBack(int tabPosition, boolean isShow) {
        // Ignored once the screen is destroyed or before the strip exists.
        if (!isDestroy) {
            if (tabStrip != null) {
                tabStrip.updateRedTip(tabPosition, isShow);
            }
        }
    }




    /**
     * 视频暂停播放
     */
    @Override
    public void pauseVideo() {
        if (videoItemView != null) {
            if(videoItemView.isPlay()||videoItemView.getCurrentStatus()==1){
                videoItemView.pause();
            }
        }
    }
    /**
     * 横竖屏切换时调整视频区域布局
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoItemView != null) {
            int visibility = videoItemView.getVisibility();
            // The layout changes only while the player is visible, so picture-only screens keep
            // their layout on rotation.
            if (visibility == View.VISIBLE) {
                // Portrait restores the 16:9 top area and shows the tabs, pager and bottom bar;
                // landscape hides them and lets the top area fill the screen.
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
                    layoutParams.height = PhoneUtil.getDisplayWidth(this) * 9 / 16;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    top.setLayoutParams(layoutParams);
                    tabStrip.setVisibility(View.VISIBLE);
                    mViewPager.setVisibility(View.VISIBLE);
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    tabStrip.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    bottom.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    top.setLayoutParams(layoutParams);
                }
                // The video view is told about the change after its container has been resized.
                videoItemView.onChanged(newConfig);
            }

        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LiveShareEvent) {
            shareUtil.doShare(false, null, shareData.getShareData());
        } else if (event instanceof LiveCountClickEvent && event.type == 0) {
            countClick = ((LiveCountClickEvent) event).count;
            if (videoItemView != null) {
                videoItemView.setCountClick(((LiveCountClickEvent) event).count, isPre);
            }
            videoCount_native.setText(formatCount(countClick, isPre));
        } else if (event instanceof UserEvent && event.type == 0) {
            // A type-0 user event makes the presenter query the like and collect state again.
            presenter.getDianzan();
            presenter.getCollect();
        }
    }

    @Override
    public void setDianzan(CollectData data) {
        if (!isDestroy) {
            // Re-enables the like button that initActions disabled.
            zan_b.setClickable(true);
            isDizan = data.isLiked();
            // A count of 0 leaves the label as it was.
            if (data.getLikeCount() > 0) {
                zan_num.setVisibility(View.VISIBLE);
                zan_num.setText(data.getLikeCount() + "");
            }
            if (isDizan) {
                zan_b.setImageResource(R.drawable.but_like_a);
            } else {
                zan_b.setImageResource(R.drawable.butlikeb);
            }
        }
    }
}
