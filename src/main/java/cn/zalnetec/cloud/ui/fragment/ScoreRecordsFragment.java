/*
 * Lists score records in a load-more RecyclerView with sticky headers, for the record type passed
 * to getInstance. ScoreRecordsPresenter, built with that type, fills the list through setRecords
 * and appends to it through addRecords. Each call passes isMore, which turns load-more on or off.
 * Once it is false, the footer hides its spinner and shows a finished message. A load-more request
 * shows the spinner and calls presenter.loadData after a 200 ms delay.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;
import cn.zalnetec.cloud.ui.adapter.ScoreRecordsListAdapter;
import cn.zalnetec.cloud.ui.contract.ScoreRecordsListContract;
import cn.zalnetec.cloud.ui.presenter.ScoreRecordsPresenter;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class ScoreRecordsFragment extends BaseFragment implements ScoreRecordsListContract.View {

    private PullRecyclerView recyclerView;
    private ScoreRecordsListAdapter adapter;
    private int type ;
    private ScoreRecordsPresenter presenter;
    private ProgressBar mProgressBar;
    private TextView tip;
    private View footerView;

    public static ScoreRecordsFragment getInstance(int type){
        ScoreRecordsFragment fragment = new ScoreRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_score_records;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // type is the argument set by getInstance.
        if(savedInstanceState != null){
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void initView() {
        // The footer is inflated without a parent and attached to the list below; its spinner and
        // text are switched by the load-more listener and by the last-page handling.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        adapter = new ScoreRecordsListAdapter(mContext, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.addFootView(footerView);
        // The sticky header decoration is built from the same adapter, so its headers come from
        // that adapter's data.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
    }

    @Override
    public void initActions() {
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));
                // The presenter is fetched inside the delayed run, so it only needs to exist by
                // the time a load-more fires, not when the listener is set.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.loadData();
                    }
                },200);
            }
        });
        // The presenter is created only after the listener is installed, then started for the
        // first page.
        presenter = new ScoreRecordsPresenter(mContext,this,type);
        presenter.start();
        recyclerView.loadMoreComplete();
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
    public void setRecords(List<ScoreRecordsData.ResultBean.DataBean> data,boolean isMore) {
        // When isMore is false, load-more is turned off before the data is bound.
        recyclerView.setCanLoadMore(isMore);
        adapter.refreshData(data);
        // Notifies whatever adapter the RecyclerView reports, not the adapter field directly.
        recyclerView.getAdapter().notifyDataSetChanged();
        // On the last page the footer stays visible with the spinner hidden and the text "全部加载完毕";
        // otherwise the footer is left as the load-more listener set it.
        if(!isMore){
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }

    @Override
    public void addRecords(List<ScoreRecordsData.ResultBean.DataBean> data,boolean isMore) {
        recyclerView.setCanLoadMore(isMore);
        // Same as setRecords except that the list goes to adapter.addData instead of refreshData.
        adapter.addData(data);
        recyclerView.getAdapter().notifyDataSetChanged();
        if(!isMore){
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }
}
