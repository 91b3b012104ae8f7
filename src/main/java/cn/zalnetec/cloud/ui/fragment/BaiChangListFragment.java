/*
 * Shows one category tab's paged news list, fetched by link and page number, with pull-to-refresh,
 * load-more and a retry view. A page 0 response replaces the adapter's data and later pages are
 * appended. The first page-0 load after creation or after a pull-to-refresh also fetches the live
 * video; when it belongs to this tab, a live item goes first in the list and a LiveEvent announces
 * it. A LiveEvent of type 4 reloads page 0, and listData decides between the full error view and a
 * quiet failure.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import cn.zalnetec.cloud.ui.activity.NewsDetailActivity;
import cn.zalnetec.cloud.ui.adapter.BaiChangListAdapter;
import cn.zalnetec.cloud.ui.event.LiveEvent;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class BaiChangListFragment extends BaseLoadingFragment {
    NewsNavItemData itemData;
    LinearLayoutManager manager;
    SunNetRecyclerView recyclerView;
    BaiChangListAdapter adapter;
    NetErrorLoadingView errorLoadingView;
    NewsListData listData;
    PtrClassicFrameLayout ptrFrameLayout;
    /**
     * Set in initData from the tab's sub-name, so at most one is true; the adapter gets them at
     * construction, so initData must run before initView(View).
     */
    boolean isTime, isPeople, isFocus, isComment;
    LiveBackData liveListData;
    /**
     * Makes the live fetch happen once per page-0 load cycle; pull-to-refresh clears it so the
     * live fetch runs again.
     */
    boolean isAdd;
    /**
     * Gates the loading view in getData and the end-of-list toast.
     */
    boolean isVisibleToUser;
    String link;

    /**
     * Stores the nav item under "data", the key initData reads back.
     */
    public static BaiChangListFragment getInstance(NewsNavItemData _itemData) {
        BaiChangListFragment fragment = new BaiChangListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", _itemData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Without arguments, itemData and link stay null and all four flags stay false.
        if (bundle != null) {
            itemData = (NewsNavItemData) bundle.getSerializable("data");
            isTime = itemData.getSubName().equals("时间轴");
            isPeople = itemData.getSubName().equals("人物");
            isFocus = itemData.getSubName().equals("媒体聚焦");
            isComment = itemData.getSubName().equals("精彩论述");
            link = itemData.getLink();
        }
        LogUtil.LogError(">>>>>>>" + isComment);
        // Checked first because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bai_chang_list, container, false);
    }

    @Override
    public void initView(View view) {
        errorLoadingView = (NetErrorLoadingView) view.findViewById(R.id.error_view);
        ptrFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        recyclerView = (SunNetRecyclerView) view.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new BaiChangListAdapter(mContext, isTime, isPeople, isFocus, isComment);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initActions() {
        getData(true, 0);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isAdd = false;
                getData(false, 0);
            }
        });
        recyclerView.setLoadMoreListener(new SunNetRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int current_page) {
                // Before any response there is no isMore flag to consult, so load-more is ignored.
                if (listData == null) {
                    return;
                }
                if (listData.isMore()) {
                    getData(false, current_page);
                } else {
                    if (isVisibleToUser)
                        Toast.makeText(getActivity(), "全部加载完毕", Toast.LENGTH_SHORT).show();
                }
            }
        });
        errorLoadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData(true, 0);
            }
        });
        adapter.setOnItemClickListener(new BaiChangListAdapter.onItemClickListener() {
            @Override
            public void onClickItem(int position, NewsListItemData itemData) {
                Intent intent = new Intent();
                intent.setClass(mContext, NewsDetailActivity.class);
                intent.putExtra("from", 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", itemData);
                // The qualified this is needed because the parameter itemData shadows the field;
                // type and typeId describe the tab, not the clicked item.
                bundle.putString("type", BaiChangListFragment.this.itemData.getSubName());
                bundle.putString("typeId", BaiChangListFragment.this.itemData.getId());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Page 0 replaces the list and any other page appends; isDoLocal is passed to the route
     * unchanged.
     */
    private void getData(boolean isDoLocal, final int page) {
        if (isDoLocal && isVisibleToUser) {
            errorLoadingView.showLoading();
            // Clearing listData makes a failed load show the full error view instead of keeping
            // stale rows.
            if (listData != null)
                listData = null;
        }
        NetWorkRoute.getInstance().getBaiChangListData(mContext, link, page, isDoLocal, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (NewsListData) data;
                // Example: pull-to-refresh calls getData(false, 0) with isAdd false, so
                // getLiveList runs; a load-more for page 2 calls addData and leaves isAdd alone.
                if (page == 0) {
                    adapter.refreshData(listData.getList(), listData.isMore());
                    if (!isAdd) {
                        isAdd = true;
                        getLiveList();
                    }
                } else {
                    adapter.addData(listData.getList(), listData.isMore());
                }
                recyclerView.setLoading(false);
                recyclerView.setVisibility(View.VISIBLE);
                errorLoadingView.setVisibility(View.GONE);
                recyclerView.setCurrent_page(page);
                ptrFrameLayout.refreshComplete();
            }

            @Override
            public void onError(ErrorConnectModel network) {
                // listData is null only when nothing has loaded since the last reset, so the error
                // view replaces the list; otherwise the shown rows stay and only the loading state
                // ends.
                if (listData == null) {
                    Toast.makeText(mContext, network.getMessage(), Toast.LENGTH_LONG).show();
                    errorLoadingView.showError();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    errorLoadingView.setVisibility(View.GONE);
                    recyclerView.setLoading(false);
                }
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    /**
     * Failures are ignored, so the list simply has no live item.
     */
    private void getLiveList() {
        NetWorkRoute.getInstance().getLiveVideo(mContext, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                liveListData = (LiveBackData) data;
                // Here itemData is still the field, as the local of the same name is declared just
                // below; the live item is added only when its master id equals the tab id.
                if (liveListData.getData().getMasterId().equals(itemData.getId())) {
                    NewsListItemData itemData = new NewsListItemData();
                    itemData.setIsLive(true);
                    itemData.setData(liveListData);
                    adapter.addFirstData(itemData);
                    EventBus.getDefault().post(new LiveEvent(0, liveListData.getData().getLiveId()));
                }
            }

            @Override
            public void onError(ErrorConnectModel network) {

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    /**
     * Delivered on the main thread; type 4 reloads page 0 without clearing isAdd, so the live
     * fetch repeats only if isAdd is already false.
     */
    public void onEventMainThread(LiveEvent event) {
        if (event.getType() == 4) {
            getData(false, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
