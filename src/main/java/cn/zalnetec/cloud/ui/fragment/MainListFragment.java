/*
 * Shows a pull-to-refresh list of news rows with an optional auto-scrolling banner header, and
 * moves one shared video player between a row's video slot, a floating layout (rootVideoLayout
 * holding videoLayout) and a full-screen container. MainListPresenter loads pages and calls back
 * into refreshData, addListData, refreshFinish, loadMoreFinish and the page* methods. Playback
 * starts from a VideoEvent on the event bus; list scrolling, rotation, visibility changes and
 * lifecycle callbacks then re-parent, stop or release the player. The fields postion and
 * lastPostion track the playing row, and fragemntIndex is matched against the player's current
 * position to tell whether this fragment owns the player. initView reads link, columnId and
 * whichRadioColumn, so these must be set before it runs, and initActions needs the views initView
 * finds.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.ui.adapter.MainListAdapter;
import cn.zalnetec.cloud.ui.adapter.StartHeadAdapter;
import cn.zalnetec.cloud.ui.contract.TuPianKuListContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.FreshEvent;
import cn.zalnetec.cloud.ui.event.RadioSwitchEvent;
import cn.zalnetec.cloud.ui.event.VideoEvent;
import cn.zalnetec.cloud.ui.presenter.MainListPresenter;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.LiveVideoView;
import cn.zalnetec.cloud.ui.widget.AutoScrollViewPager;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import com.flyco.systembar.SystemBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MainListFragment extends BaseFragment implements TuPianKuListContract.View {
    private PullRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MainListAdapter adapter;
    private ImageView closeVideoImg;
    private View headerView;
    private View footerView;
    private ProgressBar mProgressBar;
    private TextView tip;
    private TextView pageIndex;
    private StartHeadAdapter headAdapter;
    private AutoScrollViewPager convenientBanner;
    /**
     * Defaults to an empty string, which is what the presenter receives when no saved value is
     * restored.
     */
    private String link = "";
    private MainListPtrFrameLayout mPtr;
    private NetErrorLoadingView loadingView;
    private MainListPresenter presenter;
    private LiveVideoView videoItemView;
    /**
     * List index of the row whose video is playing, not counting header rows; -100 means no row is
     * playing.
     */
    private int postion = -100;
    private FrameLayout videoLayout;
    private FrameLayout fullScreen;
    private RelativeLayout rootVideoLayout;
    private NewsItemData shareData;
    private ShareUtil shareUtil;
    /**
     * Written into the player by setCurrentPostion when a video starts here; the listeners,
     * onPause and setUserVisibleHint act on the player only when its position equals this index.
     */
    private int fragemntIndex = -1;
    /**
     * Row of the previous playback, used to clear that row's slot when another row starts; -100
     * when there is none.
     */
    private int lastPostion = -100;
    private int whichRadioColumn;
    private String columnId;
    /**
     * True while the radio selection differs from whichRadioColumn; in that state VideoEvent and
     * FreshEvent are ignored.
     */
    private boolean onOtherRadio;

    /**
     * Packs the four values into the arguments bundle under the same keys that initData reads.
     */
    public static MainListFragment getInstance(int fragemntIndex, String link, String columnId, int whichRadioColumn) {
        Log.e("viewpager", "index==" + fragemntIndex);
        MainListFragment f = new MainListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putInt("fragemntIndex", fragemntIndex);
        bundle.putInt("whichRadioColumn", whichRadioColumn);
        bundle.putString("columnId", columnId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_mainlist;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            link = savedInstanceState.getString("link");
            fragemntIndex = savedInstanceState.getInt("fragemntIndex");
            whichRadioColumn = savedInstanceState.getInt("whichRadioColumn", -1);
            columnId = savedInstanceState.getString("columnId");
        }
    }

    @Override
    public void initView() {
        videoLayout = (FrameLayout) findViewById(R.id.layout_video);
        fullScreen = (FrameLayout) findViewById(R.id.full_screen);
        closeVideoImg = (ImageView) findViewById(R.id.img_close_video);
        rootVideoLayout = (RelativeLayout) findViewById(R.id.layout_video_root);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.banner_widget, null);
        convenientBanner = (AutoScrollViewPager) headerView.findViewById(R.id.autoBanner);
        pageIndex = (TextView) headerView.findViewById(R.id.page_index);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        mPtr = (MainListPtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        linearLayoutManager = new LinearLayoutManager(mContext);
        // The adapter receives columnId and whichRadioColumn as they are at this moment, so later
        // changes to those fields do not reach it.
        adapter = new MainListAdapter(mContext, columnId, whichRadioColumn);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addFootView(footerView);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        presenter = new MainListPresenter(mContext, this, link);
        // Starts the first load; the presenter reports back through pageStart, refreshData and the
        // other callbacks.
        presenter.start();
        shareUtil = new ShareUtil(mContext);
    }

    @Override
    public void initActions() {

        // Shows the footer spinner and the loading text at once, then waits 200 ms before asking
        // the presenter for the next page.
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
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
                // Resetting the page to 0 makes this load fetch the first page again, and the
                // result arrives through refreshData.
                presenter.setPage(0);
                presenter.loadData(false, false);
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading view also acts as the error view, so tapping it restarts loading
                // from the start.
                presenter.start();
            }
        });
        // The player must exist before the listeners below, because they dereference
        // videoItemView.
        createVideoItemView();
        rootVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Landscape is requested only while the player is playing or in status 4 or 1; the
                // resulting onConfigurationChanged moves the player into fullScreen.
                if (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4 || videoItemView.getCurrentStatus() == 1) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            // When the playing row scrolls back into view, moves the player from the floating
            // layout back into that row's slot.
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Every attached row gets its showview made visible again, since a recycled row
                // may still carry the hidden state from an earlier playback.
                if (view.findViewById(R.id.showview) != null) {
                    view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                }
                if (postion == -100) {
                    return;
                }
                // Acts only if this fragment owns the player.
                if (videoItemView != null && fragemntIndex == videoItemView.getCurrentPostion()) {
                    int index = recyclerView.getChildAdapterPosition(view);
                    // Adapter positions include header rows, so with the banner header present a
                    // video at postion 2 matches adapter index 3.
                    if (index == postion + recyclerView.getHeadersCount()) {
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                        frameLayout.removeAllViews();
                        if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                            view.findViewById(R.id.showview).setVisibility(View.GONE);
                        }
                        // The move from the floating layout into the row happens only when the
                        // floating layout is showing and the player is playing or in status 4; the
                        // controller is turned back on inline.
                        if (rootVideoLayout.getVisibility() == View.VISIBLE && videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                            rootVideoLayout.setVisibility(View.GONE);
                            videoLayout.removeAllViews();
                            frameLayout.addView(videoItemView);
                            videoItemView.setShowContoller(true);
                        }
                        // When not floating and in status 4, the player is detached from whatever
                        // parent holds it and placed in this row's slot.
                        if (rootVideoLayout.getVisibility() == View.GONE && videoItemView != null && videoItemView.getCurrentStatus() == 4) {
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
                if (videoItemView != null && fragemntIndex == videoItemView.getCurrentPostion()) {
                    int index = recyclerView.getChildAdapterPosition(view);
                    if (index == postion + recyclerView.getHeadersCount()) {
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                            if (rootVideoLayout.getVisibility() == View.GONE && videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 1) && isPotrait()) {
                                videoLayout.removeAllViews();
                                // removeView detaches only the player, so the parent's other
                                // children are left in place.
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
     * Only rotation 0 counts as portrait; a device turned to 180 degrees is treated as not
     * portrait.
     */
    private boolean isPotrait() {
        int angle = mContext.getWindowManager().getDefaultDisplay().getRotation();
        if (angle == 0) {
            return true;
        }
        return false;
    }


    /**
     * Makes the shared player; stopping it or reaching its end runs stopVideo. A player made
     * again after closeVideo gets the same listeners.
     */
    private void createVideoItemView() {
        videoItemView = new LiveVideoView(mContext);
        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("complete", "complete");
                stopVideo();
            }
        });
        videoItemView.setCompletionListener(new LiveVideoView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer iMediaPlayer) {
                stopVideo();
            }

        });
    }

    /**
     * Releases the player, clears both positions, returns to portrait and removes the player from
     * whichever container holds it; any exception, such as a null activity, is printed and
     * swallowed.
     */
    private void stopVideo() {
        try {
            videoItemView.setShowContoller(true);
            videoItemView.release();
            lastPostion = -100;
            postion = -100;
            // The value 2 is Configuration.ORIENTATION_LANDSCAPE.
            if (getActivity().getResources().getConfiguration().orientation == 2) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            } else {
                // In the inline case the player's parent is the row's video FrameLayout, whose own
                // parent is the row view whose showview is restored.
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
     * Acts only while playing; nulling the player makes the next VideoEvent build a fresh one
     * through createVideoItemView, so other callers check for null first.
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
        if (isVisible) {
            if (videoItemView != null) {
                videoItemView.onChanged(newConfig);
                // Back to portrait: the list is restored, and the player returns to its row if
                // that row is within the visible range, otherwise to the floating layout.
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    SystemBarHelper.tintStatusBar(mContext, 0xff000000);
                    fullScreen.setVisibility(View.GONE);
                    fullScreen.removeAllViews();
                    recyclerView.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new VideoEvent(1));
                    if (postion != -100) {
                        // Both bounds are inclusive; for example, with one header, postion 4 and
                        // visible items 2 to 6, adapter index 5 is in range and the row's slot is
                        // used.
                        if (postion + recyclerView.getHeadersCount() <= linearLayoutManager.findLastVisibleItemPosition() && postion + recyclerView.getHeadersCount() >= linearLayoutManager.findFirstVisibleItemPosition()) {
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
                    // Landscape: the player leaves its current parent for fullScreen, and the list
                    // and floating layout are hidden.
                    SystemBarHelper.tintStatusBar(mContext, 0x000000);
                    EventBus.getDefault().post(new VideoEvent(2));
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
                // With no player there is nothing to move, so the list is redrawn and shown again.
                EventBus.getDefault().post(new VideoEvent(1));
                adapter.notifyDataSetChanged();
                recyclerView.setVisibility(View.VISIBLE);
                fullScreen.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refreshData(NewsListData listData) {
        stopVideo();
        recyclerView.setCanLoadMore(listData.isMore());
        if (listData.getBannerlist() != null && listData.getBannerlist().size() > 0) {
            // The header is removed on every refresh and added back only when banners exist.
            recyclerView.removeHead();
            recyclerView.addHeaderView(headerView);
            headAdapter = new StartHeadAdapter(mContext, listData.getBannerlist(), columnId, whichRadioColumn);
            convenientBanner.setAdapter(headAdapter);
            convenientBanner.setInterval(3000);
            // Starting at a large multiple of the banner count makes index modulo count equal 0;
            // for example, three banners start at item 3000000, which is shown as page 1.
            convenientBanner.setCurrentItem(1000000 * listData.getBannerlist().size());
            pageIndex.setText("1/" + listData.getBannerlist().size());
            addTransformer(listData.getBannerlist().size());
            convenientBanner.startAutoScroll();

        } else {
            recyclerView.removeHead();
            headerView.setVisibility(View.GONE);
        }
        adapter.refreshData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
        // When the server reports no more pages, the footer stays visible with the spinner hidden
        // and the all-loaded text.
        if (!listData.isMore()) {
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }

    /**
     * Adds a page-change listener that keeps the page label in step with the banner.
     */
    private void addTransformer(final int size) {
        convenientBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                StringBuilder sb = new StringBuilder();
                // For example, page 3000001 with three banners gives 3000001 % 3 + 1 = 2, so the
                // label reads "2/3".
                sb.append(i % size + 1).append("/").append(size);
                pageIndex.setText(sb.toString());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void addListData(NewsListData listData) {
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
        // The pull header is closed 1000 ms after the data arrives rather than at once.
        mPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtr.refreshComplete();
            }
        }, 1000);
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
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void pageError() {
        // The footer is shown with its spinner hidden and the error view appears; tapping it calls
        // presenter.start again.
        recyclerView.showFoot();
        mProgressBar.setVisibility(View.GONE);
        loadingView.showError();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoItemView != null && videoItemView.getCurrentPostion() == fragemntIndex) {
            stopVideo();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setDetailData(NewsItemData data) {
        shareData = data;
        shareData.setSharetitle(data.getSharetitle());
        shareData.setLink(data.getLink());
        shareData.setIconUrl(data.getIconUrl());
        shareUtil.doShare(false, "", shareData);
    }

    @Subscribe
    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
        Log.e("video", "111111");
        Log.e("video", isVisible + "hhhhh");
        if (baseEvent instanceof VideoEvent && baseEvent.type == 0 && isVisible&&!onOtherRadio) {
            // postion is updated before the player is moved, so the scroll listeners already match
            // the new row.
            postion = ((VideoEvent) baseEvent).getPostion();
            if (videoItemView == null) {
                createVideoItemView();
            }
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
                videoItemView.setShowContoller(true);
            }
            // When a different row was playing, that row's slot is emptied and its showview
            // restored before the player moves.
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
            // A player in status 4 is stopped and released before the new URL starts.
            if (videoItemView.getCurrentStatus() == 4) {
                videoItemView.stop();
                videoItemView.release();
            }
            // Marks this fragment as owner, which the scroll listeners, onPause and
            // setUserVisibleHint check.
            videoItemView.setCurrentPostion(fragemntIndex);
            videoItemView.setTitle(((VideoEvent) baseEvent).getTitle());
            if (videoItemView.getParent() != null) {
                ((ViewGroup) videoItemView.getParent()).removeAllViews();
            }
            // The target row must currently be bound; its holder is looked up by postion plus the
            // header count.
            FrameLayout frameLayout = (FrameLayout) recyclerView.findViewHolderForAdapterPosition(postion + recyclerView.getHeadersCount()).itemView.findViewById(R.id.layout_video);
            frameLayout.removeAllViews();
            frameLayout.addView(videoItemView);
            videoItemView.start(((VideoEvent) baseEvent).getVideoUrl());
            // Remembered so the next VideoEvent for a different row can clear this row's slot.
            lastPostion = ((VideoEvent) baseEvent).getPostion();
        } else if (baseEvent instanceof RadioSwitchEvent && baseEvent.type == 0 && isVisible) {
            Log.e("video", "whichradio");
            // The select value is compared with this fragment's column; on any other selection the
            // fragment stops its video and ignores video and refresh events.
            if (whichRadioColumn == ((RadioSwitchEvent) baseEvent).select) {
                onOtherRadio = false;
            } else {
                onOtherRadio = true;
                stopVideo();
            }
        } else if (baseEvent instanceof FreshEvent && baseEvent.type == 0 && isVisible&&!onOtherRadio&&mPtr!=null&&adapter.getItemCount()>0) {
            recyclerView.scrollToPosition(0);
            mPtr.autoRefresh();
        }
    }

    /**
     * Written only by setUserVisibleHint, so it stays false until the pager reports this page as
     * visible.
     */
    private boolean isVisible;
    private boolean detach=false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        Log.e("video", "isVisibleToUser" + isVisibleToUser + fragemntIndex);
        if (videoItemView != null && !isVisibleToUser && videoItemView.getCurrentPostion() == fragemntIndex) {
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoItemView.setShowContoller(true);
            }
            // Both bounds are strict; for example, with one header, postion 2 and visible items 3
            // to 7, adapter index 3 equals the first visible index, so that row's showview is not
            // reset.
            if (postion + recyclerView.getHeadersCount() < linearLayoutManager.findLastVisibleItemPosition() && postion + recyclerView.getHeadersCount() > linearLayoutManager.findFirstVisibleItemPosition()) {
                recyclerView.findViewHolderForAdapterPosition(postion + recyclerView.getHeadersCount()).itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                videoItemView.setShowContoller(true);
            }
            videoItemView.stop();
            videoItemView.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
