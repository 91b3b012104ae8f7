/*
 * Score home screen that shows a top summary, a goods entry and a friends ranking in one paging
 * list. ScoreMainAdapter holds all the sections, and the presenter pushes data into it through the
 * view setters. When the adapter reports through its loading listener that it is done, the list is
 * shown and the loading overlay is hidden. Scrolling to the end asks the presenter for more
 * ranking rows, which arrive in addRanklist. Both paths switch the footer to "all loaded" once the
 * adapter says there is nothing more. onRestart hides the list and starts the presenter again to
 * reload everything.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.data.ScoreTopData;
import cn.zalnetec.cloud.ui.adapter.ScoreMainAdapter;
import cn.zalnetec.cloud.ui.contract.ScoreMainContract;
import cn.zalnetec.cloud.ui.presenter.ScoreMainPresenter;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

public class ScoreMainActivity extends BaseTintActivity implements ScoreMainContract.View {

    private TitleBar titleBar;
    private PullRecyclerView recyclerView;
    private ScoreMainAdapter adapter;
    private ScoreMainPresenter presenter;
    private ShareUtil shareUtil;
    private View footerView;
    private ProgressBar mProgressBar;
    private TextView tip;
    private RelativeLayout loading_bar;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_score_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        shareUtil = new ShareUtil(this);
    }

    @Override
    public void initView() {

        // Inflated without a parent so it can be added as the list footer; its progress bar and
        // text are switched between the loading and finished states.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        adapter = new ScoreMainAdapter(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The adapter gets the list itself as well as being set on it.
        recyclerView.addFootView(footerView);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImage(R.drawable.butbackwhite);
        titleBar.setRightImg(R.drawable.butmore_white);
        titleBar.setLineGone();
        // Must run after recyclerView is looked up, because it edits the list's layout params.
        setPadding();

        loading_bar = (RelativeLayout) findViewById(R.id.loading_bar);
    }

    @Override
    public void initActions() {
        titleBar.setOnClickRightImgListener(new TitleBar.OnClickRightImgListener() {
            @Override
            public void onClickRightImg() {
                shareUtil.doScoreShare();
            }
        });
        adapter.setLoadingListener(new ScoreMainAdapter.OnLoadingListener() {
            @Override
            public void loadFinish() {
                // Load-more stays enabled only while the adapter's isMore is true; when it is
                // false the footer hides its spinner and shows the finished text.
                recyclerView.setCanLoadMore(adapter.isMore);
                recyclerView.getAdapter().notifyDataSetChanged();
                if (!adapter.isMore) {
                    recyclerView.showFoot();
                    mProgressBar.setVisibility(View.GONE);
                    tip.setText("全部加载完毕");
                }
                // Makes the list visible again after onRestart hid it for the reload.
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                hideLoading();
            }
        });
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int pageCount) {
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(getResources().getString(R.string.loading));
                // The ranking request runs 200 ms after the footer switches to its loading state.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getRankList();
                    }
                }, 200);
            }
        });
        presenter = new ScoreMainPresenter(this, this);
        presenter.start();
    }

    private void setPadding() {
        int pixelHeight = PhoneUtil.getStatusBarHeight(getApplicationContext(), 25);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        // On API 19 and above the list is pushed down by the status bar height; older versions get
        // no top margin.
        if (Build.VERSION.SDK_INT >= 19) {
            params.topMargin = pixelHeight;
        } else {
            params.topMargin = 0;
        }
        recyclerView.setLayoutParams(params);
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
    public void setScoreTopData(ScoreTopData data, int rankCount) {
        adapter.setScoreTopData(data, rankCount);
    }

    @Override
    public void setGoodsListBean(GoodsListData.GoodsListBean data, int goodsCount) {
        adapter.setGoodsListBean(data, goodsCount);
    }

    @Override
    public void setRanklist(List<ScoreFriendsData.ListBean> data, int goodsCount, boolean isMore) {
        adapter.setRanklist(data, goodsCount, isMore);
    }

    @Override
    public void addRanklist(List<ScoreFriendsData.ListBean> data, boolean isMore) {
        // Ends the current load-more before appending, then applies the adapter's updated isMore
        // to the footer in the same way loadFinish does.
        recyclerView.loadMoreComplete();
        adapter.addRanklist(data, isMore);
        recyclerView.setCanLoadMore(adapter.isMore);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (!adapter.isMore) {
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }

    @Override
    public void setCommentList(List<Comment> data, long cmt_sum, int rankCount) {

    }

    @Override
    public void showLoading() {
        loading_bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading_bar.setVisibility(View.GONE);
    }

    @Override
    public void resetAdapterState() {
        adapter.resetState();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides the list and starts the presenter again to reload all sections when the user comes
        // back; loadFinish shows the list once loading is done.
        recyclerView.setVisibility(View.GONE);
        presenter.start();
    }
}
