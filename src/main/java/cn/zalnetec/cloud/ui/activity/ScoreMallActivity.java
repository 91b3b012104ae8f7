/*
 * Score shop list of goods with a type filter. A spinner picks all, real or virtual goods, and the
 * choice resets paging and reloads through the presenter. Scrolling to the end loads the next page
 * of the presenter's current type after a short delay. refreshData replaces the adapter's items
 * and addListData appends them. Both update whether more pages can load, and they switch the
 * footer to its finished text when none remain.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.ui.adapter.ScoreMallAdapter;
import cn.zalnetec.cloud.ui.contract.ScoreMallContract;
import cn.zalnetec.cloud.ui.presenter.ScoreMallPresenter;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;
import cn.zalnetec.cloud.ui.widget.spinner.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

public class ScoreMallActivity extends BaseTintActivity implements ScoreMallContract.View {


    private PullRecyclerView recyclerView;
    private ScoreMallAdapter adapter;
    private ScoreMallPresenter presenter;
    private View footerView;
    private ProgressBar mProgressBar;
    private TextView tip;
    private NiceSpinner niceSpinner;
    private TitleBar titleBar;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_score_mall;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("积分换礼");
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        adapter = new ScoreMallAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addFootView(footerView);
        niceSpinner = (NiceSpinner) findViewById(R.id.nice_spinner);
    }

    /**
     * Spinner labels; their positions map to type filters in the item click handler: 0 is all, 1
     * is real and 2 is virtual.
     */
    private List<String> getList() {
        List<String> list = new ArrayList<>();
        list.add("所有");
        list.add("实物");
        list.add("卡券");
        return list;
    }

    @Override
    public void initActions() {
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int pageCount) {
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(getResources().getString(R.string.loading));
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Loading more keeps the type the presenter currently holds, so new pages
                        // continue the same filter.
                        presenter.loadData(false, false, presenter.getCurrentType());
                    }
                }, 200);
            }
        });
        recyclerView.loadMoreComplete();

        // The spinner's label order must match the position-to-type mapping below.
        niceSpinner.attachDataSource(getList());
        niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Paging restarts at 0 before the new type is loaded, so the first page of the new
                // filter is requested.
                presenter.setPage(0);
                String currentType;
                // Position 0 sends an empty type for the 所有 label; any position other than 0 or 1
                // becomes "virtual".
                if (position == 0) {
                    currentType = "";
                } else if (position == 1) {
                    currentType = "real";
                } else {
                    currentType = "virtual";
                }
                presenter.loadData(false, false, currentType);
            }
        });

        // Created after the listeners are set; they read the presenter field only when an event
        // fires.
        presenter = new ScoreMallPresenter(this, this);
        presenter.start();
    }

    @Override
    public void refreshFinish() {

    }

    @Override
    public void loadMoreFinish() {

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
    public void refreshData(List<GoodsListData.GoodsListBean> list, boolean isMore) {
        // Replaces the list and sets whether more pages can load; with no more pages the footer
        // hides its spinner and shows the finished text.
        recyclerView.setCanLoadMore(isMore);
        adapter.refreshData(list);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (!isMore) {
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }

    @Override
    public void addListData(List<GoodsListData.GoodsListBean> list, boolean isMore) {
        // Works like refreshData but appends the new page to the adapter's existing items.
        recyclerView.setCanLoadMore(isMore);
        adapter.addData(list);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (!isMore) {
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }
}
