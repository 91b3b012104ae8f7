/*
 * Shows a paged national ranking list of score friends in a PullRecyclerView with a footer. The
 * presenter is created and started in initActions and reports back through setRanklist, which
 * replaces the rows, and addRanklist, which appends them. Scrolling to the end fires onLoadMore,
 * which shows the footer spinner and asks the presenter for more after 200 ms. When a page reports
 * no more data, loading is turned off and the footer shows the spinner hidden with a finished
 * message.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.ui.adapter.ScoreFriendsAdapter;
import cn.zalnetec.cloud.ui.contract.ScoreFriendsListContract;
import cn.zalnetec.cloud.ui.presenter.ScoreFriendsListPresenter;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

/**
 * 全国榜
 */

public class ScoreFriendsListActivity extends BaseTintActivity implements ScoreFriendsListContract.View{

    private TitleBar titleBar;
    private PullRecyclerView recyclerView;
    private View footerView;
    private ProgressBar mProgressBar;
    private TextView tip;
    private ScoreFriendsAdapter adapter;
    private ScoreFriendsListPresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_score_friends_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setTitle("全国榜");
        titleBar.setRightImgGone();

        // The footer is inflated with no parent and attached through addFootView. Its progress bar
        // and text are kept in fields so later loads can switch it between the loading and
        // finished states.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView)findViewById(R.id.recyclerView);
        // The adapter gets mode 0, while the search screen passes 1.
        adapter = new ScoreFriendsAdapter(this,0,recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addFootView(footerView);
    }

    @Override
    public void initActions() {
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(getResources().getString(R.string.loading));
                // The request is delayed 200 ms so the footer's loading state is shown before
                // fetching starts. The page number from the callback is not used; the presenter
                // decides which page comes next.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getRankList();
                    }
                },200);
            }
        });
        presenter = new ScoreFriendsListPresenter(this,this);
        presenter.start();

        // Clears any load-more state once, right after the presenter has started.
        recyclerView.loadMoreComplete();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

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
    public void setRanklist(ScoreFriendsData data) {
        // The isMore flag from each response decides whether another onLoadMore can fire. For
        // example, a response with isMore false turns paging off and shows the finished footer.
        recyclerView.setCanLoadMore(data.isIsMore());
        adapter.setRanklist(data.getRanklist());
        recyclerView.getAdapter().notifyDataSetChanged();
        if(!data.isIsMore()){
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }

    }

    @Override
    public void addRanklist(ScoreFriendsData data) {
        // Ends the pending load-more state before new rows are appended, so the next scroll to the
        // end can trigger the following page.
        recyclerView.loadMoreComplete();
        recyclerView.setCanLoadMore(data.isIsMore());
        adapter.addRanklist(data.getRanklist());
        recyclerView.getAdapter().notifyDataSetChanged();
        if(!data.isIsMore()){
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }
}
