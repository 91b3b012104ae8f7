/*
 * Loads a topic's news list and shows it in a pull-to-refresh RecyclerView with a logo header and
 * a loading footer, through the contract view methods here and a SpecialTopicPresenter built with
 * this activity. A VideoEvent of type 0 chooses a row to play. The single LiveVideoView is then
 * moved between that row's layout_video frame, the floating rootVideoLayout when the row scrolls
 * away in portrait, and fullScreen in landscape. postion and lastPostion hold the playing and
 * previous data positions, -100 meaning none, and every row lookup adds the recycler's header
 * count to them. stopVideo releases the player when it stops, completes or the activity pauses.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.ui.adapter.MainListAdapter;
import cn.zalnetec.cloud.ui.contract.SpecialTopicContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.VideoEvent;
import cn.zalnetec.cloud.ui.presenter.SpecialTopicPresenter;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.view.LiveVideoView;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.systembar.SystemBarHelper;

import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Topic news list with inline video; one LiveVideoView is moved between a list row, a floating bar
 * (rootVideoLayout) and the full-screen container as rows scroll and the screen rotates.
 */
public class SpecialTopicActivity extends BaseTintActivity implements
        SpecialTopicContract.View {

    private SpecialTopicPresenter presenter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Data positions, not adapter positions: add getHeadersCount() before any lookup, so postion 2
     * with one header is adapter position 3.
     */
    private int postion = -100, lastPostion = -100;
    /**
     * videoLayout sits inside rootVideoLayout and holds the player while its row is off screen;
     * fullScreen holds it in landscape.
     */
    private FrameLayout videoLayout, fullScreen;
    private RelativeLayout rootVideoLayout;
    /**
     * The one player shared by all rows; closeVideo sets it to null, and the next VideoEvent makes
     * a new one.
     */
    private LiveVideoView videoItemView;
    private PullRecyclerView recyclerView;
    private ProgressBar mProgressBar;
    private TextView tip;
    private View footerView;
    private MainListPtrFrameLayout mPtr;
    private NetErrorLoadingView loadingView;
    private TitleBar titleBar;
    private ImageView closeVideoImg;
    private MainListAdapter adapter;
    private NewsItemData newsItemData;
    /**
     * Passed straight to MainListAdapter; -1 when the bundle lacks the key, 0 when there is no
     * bundle at all.
     */
    private int whichRadioColumn;
    private Activity mContext;
    private SimpleDraweeView headView;
    private String columnId;
    private ImageView goTop;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_special_topic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Data, radio column and column id come from the intent's extras; the adapter and
            // presenter are built from them in initView.
            newsItemData = (NewsItemData) savedInstanceState.getSerializable("data");
            whichRadioColumn = savedInstanceState.getInt("whichRadioColumn", -1);
            columnId = savedInstanceState.getString("columnId");
            GoActivityUtil.addScoreNomal(this, newsItemData);
        }
        // Set even without a bundle, because initView and every listener below build views and
        // read resources through it.
        mContext = this;
    }


    @Override
    public void initView() {
        videoLayout = (FrameLayout) findViewById(R.id.layout_video);
        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        closeVideoImg = (ImageView) findViewById(R.id.img_close_video);
        rootVideoLayout = (RelativeLayout) findViewById(R.id.layout_video_root);
        footerView = LayoutInflater.from(mContext).inflate(
                R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView
                .findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        mPtr = (MainListPtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        goTop = (ImageView) findViewById(R.id.gotop);
        // The footer's progress bar and tip text are what load-more, end-of-list and error states
        // toggle.
        recyclerView.addFootView(footerView);
        headView = new SimpleDraweeView(mContext);
        // An aspect ratio of 5 makes the header one fifth as tall as it is wide, for example 200
        // px tall on a 1000 px wide list.
        headView.setAspectRatio(5.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(params);
        recyclerView.addHeaderView(headView);
        linearLayoutManager = new LinearLayoutManager(mContext);
        // columnId, whichRadioColumn and newsItemData must already be read by initData, since the
        // adapter and presenter take them here.
        adapter = new MainListAdapter(mContext, columnId, whichRadioColumn);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        presenter = new SpecialTopicPresenter(mContext, this, newsItemData);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        // The first load starts only once the adapter, header, footer and loading view exist,
        // because its results are drawn into them.
        presenter.start();
    }

    @Override
    public void initActions() {
        recyclerView.loadMoreComplete();
        goTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps without animation to adapter position 0, the logo header.
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // The loading text shows at once, while the presenter is asked for the next page
                // 200 ms later on the recycler's message queue.
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData(false, false);
                    }
                }, 200);
            }
        });

        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down ends any load-more in progress and sets the presenter back to page 0
                // before reloading.
                recyclerView.loadMoreComplete();
                presenter.setPage(0);
                presenter.loadData(false, false);
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error view reruns the whole first load.
                presenter.start();
            }
        });


        // The player is made before the listeners below, which all read videoItemView.
        createVideoItemView();
        rootVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the floating bar requests landscape only while the player is playing or
                // in status 4 or 1; onConfigurationChanged then moves it into fullScreen.
                if (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4 || videoItemView.getCurrentStatus() == 1) {
                    mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        // Rows are recycled as they scroll, so the player follows its row: back into the row when
        // the row reattaches, out to the floating bar when it detaches.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

                // A recycled row may still carry a GONE showview from an earlier playback, so each
                // attached row shows it again first.
                if (view.findViewById(R.id.showview) != null) {
                    view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                }
                if (postion != -100 && videoItemView != null) {
                    int index = recyclerView.getChildAdapterPosition(view);

                    // Only the row whose adapter position equals postion plus the header count is
                    // the playing one; postion 0 with one header matches position 1.
                    if (index == (postion + recyclerView.getHeadersCount())) {
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                        frameLayout.removeAllViews();
                        if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                            view.findViewById(R.id.showview).setVisibility(View.GONE);
                        }
                        // A player parked in the floating bar while playing or in status 4 goes
                        // back into the row with its controls shown, and the bar is emptied and
                        // hidden.
                        if (rootVideoLayout.getVisibility() == View.VISIBLE && videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                            rootVideoLayout.setVisibility(View.GONE);
                            videoLayout.removeAllViews();
                            frameLayout.addView(videoItemView);
                            videoItemView.setShowContoller(true);
                        }
                        // With the bar hidden and status 4, the player is taken from its current
                        // parent before being added here, because Android rejects adding a view
                        // that still has a parent.
                        if (rootVideoLayout.getVisibility() == View.GONE && videoItemView != null && (videoItemView.getCurrentStatus() == 4)) {
                            if (videoItemView.getParent() != null) {
                                ((ViewGroup) videoItemView.getParent()).removeAllViews();
                            }
                            frameLayout.addView(videoItemView);
                        }

                    }

                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (videoItemView != null) {
                    int index = recyclerView.getChildAdapterPosition(view);
                    // The playing row leaving in portrait while playing or in status 1 moves the
                    // player to the floating bar with its controller hidden; in landscape
                    // isPotrait() keeps it in fullScreen.
                    if (index == (postion + recyclerView.getHeadersCount())) {
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                            if (rootVideoLayout.getVisibility() == View.GONE && videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 1) && isPotrait()) {
                                videoLayout.removeAllViews();
                                if (videoItemView.getParent() != null) {
                                    ((ViewGroup) videoItemView.getParent()).removeView(videoItemView);
                                }
                                videoLayout.addView(videoItemView);
                                rootVideoLayout.setVisibility(View.VISIBLE);
                                videoItemView.setShowContoller(false);
                            }

                        }

                    }
                }
            }
        });
        closeVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeVideo();
            }
        });
    }

    /**
     * Only rotation 0 counts as portrait, so a display turned 180 degrees is not; this reads
     * display rotation, while stopVideo and onConfigurationChanged read configuration orientation.
     */
    private boolean isPotrait() {
        int rotation = mContext.getWindowManager().getDefaultDisplay().getRotation();
        return (rotation == Surface.ROTATION_0);
    }

    @Override
    public void refreshData(NewsListData dataList) {
        // isMore decides whether scrolling can load more and whether the footer swaps its spinner
        // for the end-of-list text.
        recyclerView.setCanLoadMore(dataList.isMore());
        // TextUtils.isEmpty is true for null or "", and either keeps the header's previous image.
        if (!TextUtils.isEmpty(dataList.getLogoFile())) {
            headView.setImageURI(Uri.parse(dataList.getLogoFile()));
        }
        adapter.refreshData(dataList);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (!dataList.isMore()) {
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }


    }

    @Override
    public void addListData(NewsListData listData) {
        // Same footer handling as refreshData, but rows are appended and the header image is left
        // alone.
        recyclerView.setCanLoadMore(listData.isMore());
        adapter.addListData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (!listData.isMore()) {
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }

    @Override
    public void refreshFinish() {
        mPtr.refreshComplete();
    }

    @Override
    public void loadMoreFinish() {
        recyclerView.loadMoreComplete();
    }

    @Override
    public void pageStart() {
        loadingView.showLoading();
    }

    @Override
    public void pageComplete() {
        // The loading view is hidden outright rather than switched to another state.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void pageError() {
        // The footer is shown with its spinner hidden while the error view appears; a tap on that
        // view calls presenter.start again.
        recyclerView.showFoot();
        mProgressBar.setVisibility(View.GONE);
        loadingView.showError();
    }

    /**
     * Makes the shared player; stopping it or reaching its end runs stopVideo. A player made
     * again after closeVideo gets the same listeners.
     */
    private void createVideoItemView() {
        videoItemView = new LiveVideoView(mContext);
        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("complete", "complete");
                stopVideo();

            }
        });
        videoItemView.setCompletionListener(new LiveVideoView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                stopVideo();
            }
        });
    }

    /**
     * Releases the player, resets both positions to -100 so the attach and detach callbacks stop
     * matching any row, and asks for portrait if in landscape. It then takes the player out of the
     * floating bar if that is showing, or else out of its row frame, whose row gets its showview
     * back. Any exception is printed and swallowed.
     */
    private void stopVideo() {
        try {
            videoItemView.setShowContoller(true);
            videoItemView.release();
            lastPostion = -100;
            postion = -100;
//            如果是横屏,就设置成竖屏
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Because postion is already -100, a configuration change from this request does
                // not put the player back into a row or the floating bar.
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            } else {
                // The parent is taken to be the row's layout_video frame and its parent the row
                // view, the same nesting onEvent uses when it attaches the player.
                FrameLayout frameLayout = (FrameLayout) videoItemView.getParent();
                if (frameLayout != null && frameLayout.getChildCount() > 0) {
                    frameLayout.removeAllViews();
                    View itemView = (View) frameLayout.getParent();
                    if (itemView != null) {
                        itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while playing: the floating bar is emptied and hidden, and the player is stopped
     * and dropped, so the next VideoEvent builds a new one through createVideoItemView.
     */
    private void closeVideo() {
        if (videoItemView != null && videoItemView.isPlay()) {
            videoLayout.removeAllViews();
            rootVideoLayout.setVisibility(View.GONE);
            videoItemView.setShowContoller(true);
            videoItemView.stop();
            videoItemView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait removes fullScreen, shows the list and title, and returns the player to its row
        // if that row is visible, otherwise to the floating bar. Landscape moves the player from
        // its parent into fullScreen and hides the list. With no player, only the list and title
        // are restored.
        if (videoItemView != null) {
            videoItemView.onChanged(newConfig);
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The status bar gets opaque black (0xff000000) in portrait and 0, fully
                // transparent, in landscape.
                SystemBarHelper.tintStatusBar(mContext, 0xff000000);
                fullScreen.setVisibility(View.GONE);
                fullScreen.removeAllViews();
                recyclerView.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                if (postion != -100) {
                    // A row counts as visible when its adapter position lies within the first and
                    // last visible positions: postion 4 with one header is position 5, so it is
                    // visible when the layout manager reports 3 to 8.
                    if (postion + recyclerView.getHeadersCount() <=
                            linearLayoutManager.findLastVisibleItemPosition()
                            && postion + recyclerView.getHeadersCount() >=
                            linearLayoutManager.findFirstVisibleItemPosition()
                            ) {
                        FrameLayout frameLayout = (FrameLayout) recyclerView.findViewHolderForAdapterPosition(postion + recyclerView.getHeadersCount()).itemView.findViewById(R.id.layout_video);
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                            videoItemView.setShowContoller(true);
                            frameLayout.addView(videoItemView);
                        }
                    } else {
                        videoLayout.removeAllViews();
                        videoLayout.addView(videoItemView);
                        videoItemView.setShowContoller(false);
                        rootVideoLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                SystemBarHelper.tintStatusBar(mContext, 0);
                titleBar.setVisibility(View.GONE);
//                防止videoView并没有父View
                ViewGroup viewGroup = (ViewGroup) videoItemView.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                fullScreen.addView(videoItemView);
                recyclerView.setVisibility(View.GONE);
                rootVideoLayout.setVisibility(View.GONE);
                videoItemView.setShowContoller(true);
                fullScreen.setVisibility(View.VISIBLE);
            }

        } else {
            titleBar.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            fullScreen.setVisibility(View.GONE);
        }
    }

    /**
     * Plays a row's video: it records postion, recreates the player if closeVideo dropped it, and
     * pulls it from the floating bar. If a different row played before, that row gets its showview
     * back. A player in status 4 is stopped and released, then the player goes into the new row's
     * layout_video frame and starts the event's URL. lastPostion is set last so the next event
     * compares against this one.
     */
    @Override
    @Subscribe
    public void onEvent(BaseEvent dataBus) {
        // The base class handles every event first; only VideoEvent with type 0 is acted on here.
        super.onEvent(dataBus);
        if (dataBus instanceof VideoEvent) {
            if (dataBus.type == 0) {
                postion = ((VideoEvent) dataBus).getPostion();
                if (videoItemView == null) {
                    createVideoItemView();
                }
                if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                    rootVideoLayout.setVisibility(View.GONE);
                    videoLayout.removeAllViews();
                    videoItemView.setShowContoller(true);
                }
                if (lastPostion != -100 && lastPostion != postion) {
                    ViewGroup last = (ViewGroup) videoItemView.getParent();
                    if (last != null) {
                        last.removeAllViews();
                        View itemView = (View) last.getParent();
                        if (itemView != null) {
                            itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (videoItemView.getCurrentStatus() == 4) {
                    videoItemView.stop();
                    videoItemView.release();
                }
                videoItemView.setTitle(((VideoEvent) dataBus).getTitle());
                if (videoItemView.getParent() != null) {
                    ((ViewGroup) videoItemView.getParent()).removeAllViews();
                }

                // The row is looked up by adapter position, so it must be laid out at that moment;
                // postion 2 with one header is position 3.
                FrameLayout frameLayout = (FrameLayout) recyclerView.findViewHolderForAdapterPosition(postion + recyclerView.getHeadersCount()).itemView.findViewById(R.id.layout_video);
                frameLayout.removeAllViews();
                frameLayout.addView(videoItemView);
                videoItemView.start(((VideoEvent) dataBus).getVideoUrl());
                lastPostion = ((VideoEvent) dataBus).getPostion();

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("vvv", "888");
        // Leaving the screen releases any player through stopVideo and clears postion, so the
        // attach and detach callbacks stop moving it.
        if (videoItemView != null) {
            stopVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoLayout is only set in initView, so when it is null no view was bound and nothing is
        // torn down. Otherwise the player is taken out of the floating bar and its row before it
        // is stopped, released and dropped.
        if (videoLayout != null) {
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            }
            if (postion != -100 && videoItemView != null && videoItemView.getParent() != null) {

                ViewGroup view = (ViewGroup) videoItemView.getParent();
                if (view != null) {
                    view.removeAllViews();
                }
            }

            if (videoItemView != null) {
                videoItemView.stop();
                videoItemView.release();
                videoItemView = null;
            }
        }
    }
}
