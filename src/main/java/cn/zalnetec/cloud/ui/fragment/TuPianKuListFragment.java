/*
 * Shows a paged list of items for one column, fed by a presenter that calls back into refreshData,
 * addListData, refreshFinish, loadMoreFinish and the page-state methods. initData reads the
 * arguments that getInstance packs, and it must run before initView, which builds the adapter and
 * presenter from them. initView must run before initActions, because the listeners use the
 * presenter, list and footer it creates. Pull-to-refresh resets the presenter to page 0 and
 * reloads, and reaching the end of the list loads the next page. Event-bus events scroll to the
 * top and refresh only while this page is visible and its radio column is the selected one.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.ui.activity.BindActivity;
import cn.zalnetec.cloud.ui.activity.LoginActivity;
import cn.zalnetec.cloud.ui.activity.WebDetailActivity;
import cn.zalnetec.cloud.ui.adapter.MainListAdapter;
import cn.zalnetec.cloud.ui.app.GuangMingApplication;
import cn.zalnetec.cloud.ui.contract.TuPianKuListContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.FreshEvent;
import cn.zalnetec.cloud.ui.event.RadioSwitchEvent;
import cn.zalnetec.cloud.ui.presenter.TuPianKuListPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.view.BindDialogView;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PtrDefaultHandler;
import cn.zalnetec.cloud.ui.widget.PtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import org.greenrobot.eventbus.Subscribe;

public class TuPianKuListFragment extends BaseFragment implements TuPianKuListContract.View {
    private String columnId;
    PullRecyclerView recyclerView;
    ImageView upload;
    MainListPtrFrameLayout mPtr;
    MainListAdapter adapter;
    TuPianKuListPresenter presenter;
    NewsTypeItemData typeItemData;
    private ShareUtil shareUtil;
    private NewsItemData shareData;
    private NetErrorLoadingView loadingView;//异常View
    View footerView;
    private LinearLayoutManager linearLayoutManager;
    ProgressBar mProgressBar;
    TextView tip;
    /**
     * Defaults to -1 when the arguments lack the key, and stays 0 when there are no arguments at
     * all.
     */
    private int whichRadioColumn;//所处的二级菜单下的项目
    /**
     * Mirrors setUserVisibleHint; onEvent ignores both event kinds while it is false.
     */
    private boolean isVisible;
    /**
     * Set by RadioSwitchEvent; while true, FreshEvent does not refresh this list.
     */
    private boolean onOtherRadio;

    /**
     * The keys written here must match the ones initData reads back.
     */
    public static TuPianKuListFragment getInstance(int index, NewsTypeItemData data, String id, int whichRadioColumn) {
        Log.e("viewpager", "index==" + index);
        TuPianKuListFragment fragment = new TuPianKuListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("fragemntIndex", index);
        bundle.putInt("whichRadioColumn", whichRadioColumn);
        bundle.putString("columnId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_tupianku_list;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            this.typeItemData = (NewsTypeItemData) bundle.getSerializable("data");
            whichRadioColumn = bundle.getInt("whichRadioColumn", -1);
            columnId = bundle.getString("columnId");
        }
    }

    @Override
    public void initView() {
        // The footer is inflated without a parent. Its spinner and text are shared by load-more,
        // refreshData, addListData and pageError to show either loading or the end of the list.
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar);
        tip = (TextView) footerView.findViewById(R.id.text);
        recyclerView = (PullRecyclerView) findViewById(R.id.recyclerView);
        mPtr = (MainListPtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        upload = (ImageView) findViewById(R.id.upload);
        linearLayoutManager = new LinearLayoutManager(mContext);
        // Needs columnId and whichRadioColumn, which initData has already set.
        adapter = new MainListAdapter(mContext,columnId,whichRadioColumn);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addFootView(footerView);
        loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
        // start() begins the first load, and the presenter reports progress back through
        // pageStart, pageComplete or pageError.
        presenter = new TuPianKuListPresenter(mContext, this, typeItemData);
        presenter.start();
        shareUtil = new ShareUtil(mContext);
    }


    @Override
    public void initActions() {
        recyclerView.loadMoreComplete();
        upload.setVisibility(View.VISIBLE);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored ucenter username wins. It opens the upload page with the username
                // appended as the account query parameter, with sharing turned off.
                if (!TextUtils.isEmpty(UcenterSharedpreferences.getUsername(GuangMingApplication.getAppContext()))) {
                    Intent intent = new Intent(mContext, WebDetailActivity.class);
                    intent.putExtra("url", "http://pictures.example/app/appt/applw.do?account="+ UcenterSharedpreferences.getUsername(GuangMingApplication.getAppContext()));
                    intent.putExtra("needShare", false);
                    mContext.startActivity(intent);
                } else {
                    // A stored login user id without a username leads to the bind dialog; with
                    // neither, the user is sent to the login screen.
                    if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(GuangMingApplication.getAppContext()))) {
                        showBindDialog();
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        recyclerView.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int nextPage) {
                //加载更多数据
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(mContext.getResources().getString(R.string.loading));
                // The 200 ms delay lets the spinner and loading text appear before the request.
                // The page loaded is the presenter's own, not nextPage.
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
                // Clears the load-more state and resets the presenter to page 0, so the load that
                // follows replaces the list from the first page.
                recyclerView.loadMoreComplete();
                presenter.setPage(0);
                //下拉刷新
                presenter.loadData(false, false);
            }
        });
        //异常View点击回调
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新加载数据
                presenter.start();
            }
        });
    }

    @Override
    public void refreshData(NewsListData listData) {
        // When isMore is false, further load-more is turned off and the footer shows the finished
        // text with no spinner.
        recyclerView.setCanLoadMore(listData.isMore());
        adapter.refreshData(listData);
        recyclerView.getAdapter().notifyDataSetChanged();
        if (!listData.isMore()) {
            recyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText("全部加载完毕");
        }
    }

    /**
     * Same flow as refreshData, but the adapter appends the page instead of replacing its
     * contents.
     */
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
        // The refresh header stays for a fixed 1000 ms after the presenter finishes, however fast
        // the data arrived.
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
        // The whole overlay is hidden, so both the loading and error states disappear.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void pageError() {
        // The error view covers the list; the footer stays visible with its spinner hidden.
        loadingView.showError();
        recyclerView.showFoot();
        mProgressBar.setVisibility(View.GONE);
    }


    /**
     * Stores the item and passes it straight to ShareUtil.
     */
    @Override
    public void setDetailData(NewsItemData data) {
        //分享
        shareData = data;
        shareData.setSharetitle(data.getSharetitle());
        shareData.setLink(data.getLink());
        shareData.setIconUrl(data.getIconUrl());
        shareUtil.doShare(false, "", shareData);
    }

    /**
     * Both callbacks dismiss the dialog only if it is still showing. onbinding requires the stored
     * third-party type to be a decimal integer string, or Integer.parseInt throws.
     */
    private void showBindDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.confirm_dialog);
        BindDialogView view = new BindDialogView(mContext);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);
        view.setOnBindListener(new BindDialogView.OnBindListener() {
            @Override
            public void onbinding() {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                Intent intent = new Intent(mContext, BindActivity.class);
                intent.putExtra("type", Integer.parseInt(LoginSharedpreferences.getUserthirdtype(GuangMingApplication.getAppContext())));
                startActivity(intent);
            }

            @Override
            public void hide() {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();

    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // The base handling runs first, for every event.
        super.onEvent(event);

        if (event instanceof RadioSwitchEvent) {
            // Only type 0 while visible is recorded. For example, whichRadioColumn 2 with select 2
            // gives onOtherRadio false, and select 3 gives true.
            if (event.type == 0&& isVisible) {
                Log.e("video", "whichradio");
                if (whichRadioColumn == ((RadioSwitchEvent) event).select)
                    onOtherRadio = false;
                else
                    onOtherRadio = true;
            }
            return;
        }
        if (event instanceof FreshEvent) {
            // The mPtr check also keeps adapter from being read before initView, since both are
            // assigned there. An empty list is never auto-refreshed.
            if (event.type == 0 && isVisible && !onOtherRadio && mPtr != null && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
                mPtr.autoRefresh();
            }
            return;
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists; onEvent relies on this flag rather than the view
        // state.
        isVisible = isVisibleToUser;
    }
}
