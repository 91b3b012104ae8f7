/*
 * Lists a live's entries with pull-to-refresh and load-more, and plays one entry's video inline by
 * moving a single LiveVideoView into the tapped row. initData takes ids and the row count from the
 * serialized LiveDetailData, and these seed LiveMasterPresenter, which answers through the
 * LiveMasterContract.View callbacks. A LiveVideoEvent of type 0 starts playback in a row. Type 1,
 * the stop button, completion, pull-to-refresh, onPause and the playing row leaving the screen all
 * end in stopVideo. postion and lastPostion track the playing row, with -1 meaning none. A host
 * activity that implements CallBack is asked to pause its own video and told about fresh tips.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.ui.CallBack;
import cn.zalnetec.cloud.ui.adapter.LiveMasterAdapter;
import cn.zalnetec.cloud.ui.contract.LiveMasterContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.LiveVideoEvent;
import cn.zalnetec.cloud.ui.presenter.LiveMasterPresenter;
import cn.zalnetec.cloud.ui.view.LiveVideoView;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveMasterFragment extends BaseFragment implements LiveMasterContract.View {
    private PullRecyclerView recyclerView;
    private MainListPtrFrameLayout mPtr;

    private LinearLayoutManager linearLayoutManager;

    private LiveDetailData liveDetailData;
    /**
     * Replaced by the detail's list in initData and handed to the adapter.
     */
    private List<LiveDetailData.ListBean> list = new ArrayList<>();

    private LiveMasterAdapter adapter;

    private String linkID = "";
    private String fileID = "";
    private String lastFileID = "";
    private String firstFileID = "";
    /**
     * Row count of the list passed in; it stays 0 when that list is null or empty.
     */
    private int rowNumber;
    private LiveMasterPresenter presenter;

    /**
     * Adapter position of the row that now holds the player, or -1.
     */
    private int postion = -1;
    /**
     * Row the player was last started in; a start in another row first clears that row's frame.
     */
    private int lastPostion = -1;
    /**
     * One player instance that moves between rows. onEvent recreates it if onDestroy has cleared
     * it.
     */
    private LiveVideoView videoItemView;


    private ProgressBar mProgressBar;
    private View footerView;

    private TextView tip;

    public static LiveMasterFragment getInstance(Bundle bundle) {
        LiveMasterFragment masterFragment = new LiveMasterFragment();
        masterFragment.setArguments(bundle);

        return masterFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_live_master;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            liveDetailData = (LiveDetailData) bundle.getSerializable("data");
            if (liveDetailData != null) {
                list = liveDetailData.getList();

                if (liveDetailData.getMain() != null) {
                    linkID = liveDetailData.getMain().getFileID();
                    // The link id comes from the main entry and the file id from its article info;
                    // nulls become "".
                    fileID = liveDetailData.getMain().getArticleInfo().getFileID();
                    if (linkID == null) {
                        linkID = "";
                    }
                    if (fileID == null) {
                        fileID = "";
                    }
                }
                // Example: with three entries, firstFileID is entry 0's id, lastFileID is entry
                // 2's id and rowNumber is 3. An empty list sends "0" for both ids.
                if (list != null && list.size() > 0) {
                    lastFileID =  list.get(list.size() - 1).getFileID();
                    firstFileID = list.get(0).getFileID();
                    rowNumber = list.size();
                } else {
                    lastFileID = "0";
                    firstFileID = "0";
                }


            }
        }
    }

    @Override
    public void initView() {
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);

        mPtr = (MainListPtrFrameLayout) findViewById(R.id.ptr_frame);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);

        linearLayoutManager = new LinearLayoutManager(mContext);

        adapter = new LiveMasterAdapter(mContext, list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        // All ids and the row count are fixed here; the presenter holds the paging state from then
        // on.
        presenter = new LiveMasterPresenter(mContext, this, linkID, fileID, lastFileID, firstFileID, rowNumber);
        presenter.start();
    }

    @Override
    public void initActions() {

        recyclerView.loadMoreComplete();
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));

                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more and refresh make the same loadData call except for the third
                        // flag, which is true only for refresh.
                        presenter.loadData(false, false, false, true, false);
                    }
                }, 200);
            }
        });


        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Playback stops before the refresh so the player is not left inside a row whose
                // data is being replaced.
                if (videoItemView != null) {
                    stopVideo();
                }

                recyclerView.loadMoreComplete();
                presenter.loadData(false, false, true, true, false);
            }
        });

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

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Every row that comes on screen shows its showview again, including a recycled
                // row that last held the player.
                if (view.findViewById(R.id.showview) != null) {
                    view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (videoItemView != null) {
                    int index = recyclerView.getChildAdapterPosition(view);
                    // Only the playing row matters: its frame is emptied, and the player is
                    // stopped if it is playing or its status is 1.
                    if (index == postion) {
                        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                        if (frameLayout != null) {
                            frameLayout.removeAllViews();
                            if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 1)) {
                                stopVideo();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Releases the player and resets both positions to -1. It forces portrait if the activity is
     * in landscape, then detaches the player and shows the host row's showview again. Any
     * exception is printed rather than thrown, for example when getActivity() returns null after
     * detaching.
     */
    private void stopVideo() {
        try {
            videoItemView.setShowContoller(true);
            videoItemView.release();

            lastPostion = -1;
            postion = -1;

            if( getActivity().getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }

            FrameLayout frameLayout = (FrameLayout) videoItemView.getParent();
            if (frameLayout != null && frameLayout.getChildCount() > 0) {
                frameLayout.removeAllViews();
                // Takes the frame's parent as the row, so layout_video must be a direct child of
                // the item view.
                View itemView = (View) frameLayout.getParent();
                if (itemView != null) {
                    itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // Starts only in the fragment the user sees. The host's own video is paused first so that
        // two videos do not play at once.
        if (getUserVisibleHint() && event instanceof LiveVideoEvent && event.type == 0) {
            if (callBack != null) {
                callBack.pauseVideo();
            }

            postion = ((LiveVideoEvent) event).getPostion();

            if (videoItemView == null) {
                videoItemView = new LiveVideoView(mContext);

            }

            // Switching rows clears the previous row's frame and restores its showview.
            if (lastPostion != -1 && lastPostion != postion) {
                ViewGroup last = (ViewGroup) videoItemView.getParent();
                if (last != null) {
                    last.removeAllViews();
                    View itemView = (View) last.getParent();
                    if (itemView != null) {
                        itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
            }
            // Status 4 is stopped and released before the player is reused.
            if (videoItemView.getCurrentStatus() == 4) {
                videoItemView.stop();
                videoItemView.release();
            }

            // A view can have only one parent, so the player is detached from any old frame before
            // addView.
            if (videoItemView.getParent() !=null) {
                ((ViewGroup) videoItemView.getParent()).removeAllViews();
            }




            // The frame comes from the view holder at the event's position, so that row must be
            // laid out now.
            FrameLayout frameLayout =    (FrameLayout) recyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
            frameLayout.removeAllViews();
            frameLayout.addView(videoItemView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoItemView.getLayoutParams();
            layoutParams.width = frameLayout.getWidth();
            // The height follows the frame width at a 1.72 ratio; for example, width 1080 gives
            // 1080 / 1.72 = 627.9, cast to 627.
            layoutParams.height = (int) (layoutParams.width / 1.72);
            videoItemView.setLayoutParams(layoutParams);
            videoItemView.hideFull();
            videoItemView.start(((LiveVideoEvent) event).getVideoUrl());
            lastPostion = ((LiveVideoEvent) event).getPostion();
        } else if (event instanceof LiveVideoEvent && event.type == 1) {
            if (videoItemView != null) {
                ViewGroup last = (ViewGroup) videoItemView.getParent();
                if (last != null) {
                    last.removeAllViews();
                    View itemView = (View) last.getParent();
                    if (itemView != null) {
                        itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
                stopVideo();
            }

        }
    }

    @Override
    public void refreshData(List<LiveDetailData.ListBean> listData) {
        // Clears any pending load-more and turns load-more back on before the list is replaced.
        recyclerView.loadMoreComplete();
        recyclerView.setCanLoadMore(true);
        adapter.refreshData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void addListData(List<LiveDetailData.ListBean> listData) {
        // Load-more stays enabled whatever the size of the page that comes back.
        recyclerView.setCanLoadMore(true);
        adapter.addListData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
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
    public void refreshFinish() {
        mPtr.refreshComplete();
    }

    @Override
    public void loadMoreFinish() {
        recyclerView.loadMoreComplete();
    }

    /**
     * Passes the show flag to the host with code 0. Nothing happens if the host does not implement
     * CallBack.
     */
    @Override
    public void freshTip(boolean show) {
        if (callBack !=null) {
            callBack.callBack(0, show);
        }
    }

    /**
     * Set in onAttach only when the host context implements CallBack; otherwise null, and each use
     * checks for that.
     */
    CallBack callBack;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallBack) {
            callBack = (CallBack) context;
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen always stops and releases the video.
        super.onPause();
        if (videoItemView != null) {
            stopVideo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After the presenter is destroyed, the player is taken out of its row, stopped, released
        // and dropped.
        presenter.destroy();

        if (postion != -1) {
            if (videoItemView != null && videoItemView.getParent() != null) {
                ViewGroup view = (ViewGroup) videoItemView.getParent();
                if (view != null) {
                    view.removeAllViews();
                }
            }
        }
        if (videoItemView !=null) {
            videoItemView.stop();
            videoItemView.release();
            videoItemView = null;
        }
    }
}
