/*
 * Shows the user's collected articles in a list that supports pull-to-refresh and loading more
 * pages. MyCollectPresenter fetches the data and calls back the view methods here: refreshData
 * replaces the list, addListData appends to it, and the page methods switch the loading and error
 * view. The presenter is created and started at the end of initView, and the listeners are set up
 * in initActions. mContext is set in initData and used in initView, so initData must run first.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.adapter.CollectListAdapter;
import cn.zalnetec.cloud.ui.contract.MyCollectContract;
import cn.zalnetec.cloud.ui.presenter.MyCollectPresenter;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import java.util.List;

public class MyCollectActivity extends BaseTintActivity implements MyCollectContract.View {
    private Context mContext;
    private MainListPtrFrameLayout mPtr;
    private PullRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CollectListAdapter adapter;
    private NetErrorLoadingView loadingView;
    private TitleBar titleBar;

    private View footerView;
    private ProgressBar mProgressBar;
    private TextView tip;

    private MyCollectPresenter presenter;

    private ImageView no_sc;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mContext = this;
    }

    @Override
    public void initView() {
        no_sc = (ImageView)findViewById(R.id.no_sc);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("我的收藏");
        titleBar.setRightGone();

        // The footer is inflated without a parent and added to the list; its progress bar and text
        // serve for both the "loading" and the "all loaded" states.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        mPtr = (MainListPtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        recyclerView.addFootView(footerView);
        linearLayoutManager = new LinearLayoutManager(mContext);
        adapter = new CollectListAdapter(mContext);


        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        presenter = new MyCollectPresenter(mContext, this);
        presenter.start();
    }

    @Override
    public void initActions() {

        // Clears any load-more state before the listeners are set up.
        recyclerView.loadMoreComplete();

        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // Shows the loading footer, then asks the presenter for the next page 200 ms
                // later.
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData(false, false);
                    }
                }, 200L);
            }
        });

        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh ends any pending load-more, resets the presenter to page 0 and
                // reloads from the start.
                recyclerView.loadMoreComplete();
                presenter.setPage(0);
                presenter.loadData(false, false);
            }
        });

        // Tapping the loading or error view restarts the first load, for example after pageError.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                presenter.start();
            }
        });
    }

    @Override
    public void refreshData(List<NewsItemData> listData, boolean isMore) {
        // A false isMore stops further load-more calls and turns the footer into the end notice
        // with no spinner.
        recyclerView.setCanLoadMore(isMore);
        adapter.refreshData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
        if(!isMore){
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
        // With an empty result, the list is hidden and the empty-collection image is shown.
        if(listData.size()==0){
            mPtr.setVisibility(View.GONE);
            no_sc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void addListData(List<NewsItemData> listData, boolean isMore) {
        recyclerView.setCanLoadMore(isMore);
        adapter.addListData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
        if(!isMore){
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
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void pageError() {
        // On error, the footer is shown with its spinner hidden, and the loading view switches to
        // its tappable error state.
        recyclerView.showFoot();
        mProgressBar.setVisibility(View.GONE);
        loadingView.showError();
    }
}
