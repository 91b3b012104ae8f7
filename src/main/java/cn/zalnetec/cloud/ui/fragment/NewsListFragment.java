/*
 * Shows one news category as a pull-to-refresh list, built from the NewsNavItemData that
 * getInstance puts in the arguments Bundle. initData reads that item and its link, initView binds
 * the views and adapter, and initActions starts the first load and wires refresh, load-more, item
 * clicks and the error view's retry, all of them through getData. getData asks NetWorkRoute for
 * one page of the link, and its callback stores the result in listData. listData then decides
 * whether more pages may load and whether a later error swaps the list for the error view.
 * initActions needs the views set by initView(View), and the EventBus registration made in
 * initData is undone in onDestroy.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.LiveBackData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.data.NewsNavItemData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.activity.H5GameActivity;
import cn.zalnetec.cloud.ui.activity.NewsDetailActivity;
import cn.zalnetec.cloud.ui.activity.TopicNewsListActivity;
import cn.zalnetec.cloud.ui.adapter.NewsListAdapter;
import cn.zalnetec.cloud.ui.event.LiveEvent;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * describe：新闻列表碎片
 */
public class NewsListFragment extends BaseLoadingFragment {

    SunNetRecyclerView recyclerView;
    LinearLayoutManager manager;
    PtrClassicFrameLayout ptrFrameLayout;
    NewsListAdapter adapter;
    /**
     * Holds the last page from a successful load. It is null before the first success and is
     * cleared by a visible local reload; its isMore flag decides whether load-more fetches.
     */
    NewsListData listData;
    NetErrorLoadingView errorLoadingView;
    /**
     * True only when the category's sub-name is exactly "聆听"; the value is handed to the adapter
     * with every page.
     */
    boolean isLeft;

    NewsNavItemData itemData;
    String link;
    /**
     * Copy of the last setUserVisibleHint value. The loading view and the "all loaded" toast
     * appear only while it is true.
     */
    boolean isVisibleToUser;

    //直播列表
    LiveBackData liveListData;

    /**
     * The key "data" must match the one initData reads; otherwise itemData is null there.
     */
    public static NewsListFragment getInstance(NewsNavItemData data) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        itemData = (NewsNavItemData) getArguments().getSerializable("data");
        // equals is called on the sub-name, so a null sub-name throws here.
        isLeft = itemData.getSubName().equals("聆听");
        link = itemData.getLink();
        // The guard keeps a repeated initData from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void initView(View view) {
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        recyclerView = (SunNetRecyclerView) view.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(mContext);
        adapter = new NewsListAdapter(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        errorLoadingView = (NetErrorLoadingView) view.findViewById(R.id.error_view);
    }

    @Override
    public void initActions() {
        // The first load passes isDoLocal true, so the loading view shows when visible;
        // pull-to-refresh below passes false, which keeps the current list and listData.
        getData(true, 0);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getData(false, 0);
            }
        });
        recyclerView.setLoadMoreListener(new SunNetRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // listData is set only by a successful load, so scrolling to the end before any
                // success loads nothing.
                if (listData == null) {
                    return;
                }
                // If more pages exist, a loading footer is added and the page supplied by the
                // recycler view is requested. Otherwise only a visible fragment shows the toast.
                if (listData.isMore()) {
                    adapter.loading(recyclerView);
                    getData(false, page);
                } else {
                    if (isVisibleToUser) {
                        Toast.makeText(getActivity(), "全部加载完毕", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new NewsListAdapter.onItemClickListener() {
            @Override
            public void onClickItem(int position, NewsListItemData data) {
                Log.e("Lnewstype", data.getNewsType() + "");
                // The tapped row is marked in the adapter before navigation starts.
                adapter.changeItemScan(position);
                // With no URL, newsType 2 opens TopicNewsListActivity and any other type opens
                // NewsDetailActivity; both also get the category name and id. For example, an
                // empty url with newsType 2 goes to the topic list. With a URL, H5GameActivity
                // gets only the item.
                if (TextUtils.isEmpty(data.getUrl())) {
                    Intent intent;
                    if (data.getNewsType() == 2) {
                        intent = new Intent(mContext, TopicNewsListActivity.class);
                    } else {
                        intent = new Intent(mContext, NewsDetailActivity.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    bundle.putString("type", itemData.getSubName());
                    bundle.putString("typeId", itemData.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, H5GameActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", data);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        //加载错误后，重新加载画面的点击事件
        errorLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the first load exactly: local mode, page 0, listData cleared while
                // visible.
                getData(true, 0);
            }
        });
    }

    /**
     * isDoLocal is forwarded to getAppNewsTimeList. When it is true and the fragment is visible,
     * the loading view shows and listData is dropped, so a failing reload then shows the error
     * view and not the old list.
     */
    private void getData(boolean isDoLocal, final int page) {
        if (isDoLocal && isVisibleToUser) {
            errorLoadingView.showLoading();
            if (listData != null) {
                listData = null;
            }
        }

        NetWorkRoute.getInstance().getAppNewsTimeList(mContext, link, page, isDoLocal, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (NewsListData) data;
                Log.e("dbtest", "dbquerystart==");
                // Page 0 replaces the adapter's rows; any later page is appended and its loading
                // footer removed.
                if (page == 0) {
                    adapter.refreshData(listData.getList(), listData.isMore(), isLeft);
                } else {
                    adapter.addData(listData.getList(), listData.isMore(), isLeft);
                    adapter.hide(recyclerView);
                }
                recyclerView.setLoading(false);
                recyclerView.setVisibility(View.VISIBLE);
                errorLoadingView.setVisibility(View.GONE);
                // Records the page just loaded on the recycler view, which passes page numbers to
                // onLoadMore.
                recyclerView.setCurrent_page(page);
                // Ends the pull-to-refresh animation; the error path does the same, so a refresh
                // never stays spinning.
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // With no list yet, the error view replaces the recycler view. Otherwise the shown
                // rows stay. For example, a failed page 3 keeps pages 0 to 2 on screen.
                if (listData == null) {
                    errorLoadingView.showError();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    errorLoadingView.setVisibility(View.GONE);
                }
                // The footer and loading flag are reset on every error, as on success.
                adapter.hide(recyclerView);
                recyclerView.setLoading(false);

                ptrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored for getData and the load-more toast, which check it when they run.
        this.isVisibleToUser = isVisibleToUser;
    }

    //直播事件
    public void onEventMainThread(LiveEvent event) {
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initData; the check avoids unregistering a subscriber
        // that was never registered.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
