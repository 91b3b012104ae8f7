/*
 * Shows a paged list of lives for one column, with pull-to-refresh, load-more and a retryable
 * error view, all fed by LiveListPresenter through the LiveListContract.View callbacks.
 * getInstance puts the column id in the arguments, initData reads it back, and initView builds the
 * list and footer and starts the presenter with that id. A refresh resets the presenter to page 0,
 * and a load-more asks for the next page; results come back through refreshData or addListData,
 * then the matching finish call. EventBus events keep the tapped row's count up to date and can
 * trigger an auto-refresh, but only while this fragment is the one the user sees.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveListData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.adapter.LiveListAdapter;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.contract.LiveListContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.FreshEvent;
import cn.zalnetec.cloud.ui.event.LiveCountClickEvent;
import cn.zalnetec.cloud.ui.event.LiveListClickEvent;
import cn.zalnetec.cloud.ui.event.RadioSwitchEvent;
import cn.zalnetec.cloud.ui.presenter.LiveListPresenter;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Description:
 * 视频列表.
 */
public class LiveListFragment extends BaseFragment implements LiveListContract.View {
    /**
     * Passed to the presenter. If the arguments lack the key, getString replaces the default with
     * null.
     */
    private String columnId = "";

    private TextView tip;

    private PullRecyclerView recyclerView;
    private MainListPtrFrameLayout mPtr;

    private LinearLayoutManager linearLayoutManager;
    private LiveListAdapter adapter;

    private LiveListPresenter presenter;

    /**
     * Adapter position of the live tapped last, set by LiveListClickEvent. It stays 0 until a tap
     * arrives.
     */
    private int currentP;

    private ProgressBar mProgressBar;
    private View footerView;

    private NetErrorLoadingView loadingView;
    private ShareUtil shareUtil;


    /**
     * Compared with RadioSwitchEvent.select to decide whether this list's radio column is still
     * the selected one.
     */
    private int whichRadioColumn = MainConstants.KANZB;

    private NewsItemData shareData;

    /**
     * Mirrors setUserVisibleHint and gates every event branch except FreshEvent's outer check.
     */
    private boolean isVisible;
    /**
     * True once a radio switch, seen while visible, selects a column other than whichRadioColumn.
     * It blocks FreshEvent refreshes until a switch back.
     */
    private boolean onOtherRadio;


    public static LiveListFragment getInstance(String columnId) {
        LiveListFragment liveListFragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("columnId", columnId);
        liveListFragment.setArguments(bundle);
        return liveListFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_livelist;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            columnId = bundle.getString("columnId");
        }
    }

    @Override
    public void initView() {
        // The footer is inflated without a parent and handed to the list as its foot view. Its
        // progress bar and text show the load-more and error states.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);

        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        mPtr = (MainListPtrFrameLayout) findViewById(R.id.store_house_ptr_frame);

        linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new LiveListAdapter(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addFootView(footerView);


        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);


        presenter = new LiveListPresenter(mContext, this, columnId);
        // Starts the first load. Clicking the error view calls start() again to retry.
        presenter.start();

        shareUtil  = new ShareUtil(mContext);
    }

    @Override
    public void initActions() {
        recyclerView.loadMoreComplete();
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));

                // The footer shows its loading text first, and the page request is posted 200 ms
                // later.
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
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Ends any pending load-more, then sets page 0 so this loadData fetches the first
                // page again.
                recyclerView.loadMoreComplete();
                presenter.setPage(0);
                presenter.loadData(false, false);
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.start();
            }
        });
    }

    @Override
    public void refreshData(LiveListData listData) {
        // A fresh first page always re-enables load-more, undoing an end of list reached earlier.
        recyclerView.setCanLoadMore(true);
        adapter.refreshData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void addListData(LiveListData listData) {
        // An empty page is the server's end of the list: load-more stops until a refresh.
        recyclerView.setCanLoadMore(listData.getList().size() > 0);
        adapter.addListData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void refreshFinish() {
        // The pull header collapses one second after the presenter reports the refresh done.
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
        // Shows the footer without its spinner and switches the loading view to its error state;
        // tapping that view retries via presenter.start().
        recyclerView.showFoot();
        mProgressBar.setVisibility(View.GONE);
        loadingView.showError();
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);

        // Only type 0 events are handled in each branch; other types are ignored. A live's tap and
        // its new count belong to the column the user sees.
        if (event instanceof LiveCountClickEvent && event.type == 0 && isVisible) {
            int countClick = ((LiveCountClickEvent) event).count;
            Log.e("countget", "=====" + countClick);
            // Writes the new count into row currentP and redraws only that row, so it depends on
            // the click event that came before it.
            adapter.changeClickByPosition(currentP, countClick);
            recyclerView.getAdapter().notifyItemChanged(currentP);
        } else if (event instanceof LiveListClickEvent && event.type == 0 && isVisible) {
            Log.e("onclicklive", "=====");

            currentP = ((LiveListClickEvent) event).position;
        } else if (event instanceof RadioSwitchEvent && event.type == 0) {
            if (isVisible) {
                Log.e("video", "whichradio");
                if (whichRadioColumn == ((RadioSwitchEvent) event).select) {
                    onOtherRadio = false;
                } else {
                    onOtherRadio = true;

                }
            }

        } else if (event instanceof FreshEvent && event.type == 0) {
            if (isVisible && !onOtherRadio) {
                // Skipped while the list is empty. Otherwise the list scrolls to the top and
                // autoRefresh starts a pull, which runs onRefreshBegin.
                if (mPtr != null && adapter.getItemCount() > 0) {
                    recyclerView.scrollToPosition(0);
                    mPtr.autoRefresh();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Kept so event handling can run only for the fragment the user is looking at.
        isVisible = isVisibleToUser;
    }
}
