/*
 * Lists H5 topics in a pull-to-refresh list, loaded page by page through NetWorkRoute.getH5List,
 * and needs no arguments. initView binds the views and hides the retry image. initActions starts
 * the first load and routes the menu, refresh, load-more and retry through getH5List. Each success
 * stores the page in listData, whose isMore flag decides whether load-more fetches. Whether
 * listData is null when an error arrives decides if the retry image replaces the list.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.SpecialListAdapter;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * describe：h5专题列表
 */
public class SpecialListFragment extends BaseLoadingFragment {

    SunNetRecyclerView recyclerView;
    LinearLayoutManager manager;
    PtrClassicFrameLayout ptr;
    SpecialListAdapter adapter;
    /**
     * Holds the last successful page. It is null before the first success and after a refresh
     * starts.
     */
    NewsListData listData;
    ImageView topMenu;
    private ImageView loadingFail;//加载错误后，重新加载画面

    @Override
    public void initData() {
        super.initData();
        initLoadingDialog();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_special_list, container, false);
    }

    @Override
    public void initView(View view) {
        topMenu = (ImageView) view.findViewById(R.id.menu);
        ptr = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        recyclerView = (SunNetRecyclerView) view.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        adapter = new SpecialListAdapter(mContext);
        recyclerView.setAdapter(adapter);
        loadingFail = (ImageView) view.findViewById(R.id.loadfail);
        loadingFail.setVisibility(View.GONE);//加载错误后，重新加载画面
    }

    @Override
    public void initActions() {
        // The first load passes isRefresh false; pull-to-refresh and retry pass true.
        getH5List(false, 0);
        topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NewsTouchEvent(1));
            }
        });
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Clearing listData makes a failed refresh behave like a failed first load:
                // message toast, retry image, hidden list.
                listData = null;
                loadingFail.setVisibility(View.GONE);//加载错误后，重新加载画面
                getH5List(true, 0);
            }
        });
        recyclerView.setLoadMoreListener(new SunNetRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                // A load-more before the first success, or after a refresh cleared listData, loads
                // nothing.
                if (listData != null && listData.isMore()) {
                    // Only a page whose isMore is true triggers a fetch. There is no footer and no
                    // "all loaded" message here.
                    getH5List(false, page);
                }
            }
        });
        //加载错误后，重新加载画面的点击事件
        loadingFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the image and reloads page 0; on failure, the error path shows the
                // image again.
                loadingFail.setVisibility(View.GONE);
                getH5List(true, 0);
            }
        });


    }

    private void getH5List(boolean isRefresh, final int page) {
        // The loading flag is set before every request, and both callbacks clear it.
        recyclerView.setLoading(true);
        NetWorkRoute.getInstance().getH5List(mContext, isRefresh, page, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (NewsListData) data;
                // Page 0 replaces the adapter's rows; later pages are appended.
                if (page == 0) {
                    adapter.refreshData(listData.getList(), listData.isMore());
                } else {
                    adapter.addData(listData.getList(), listData.isMore());
                }
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setCurrent_page(page);
                recyclerView.setLoading(false);
                ptr.refreshComplete();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Only with nothing loaded is the error shown, as a toast of its message plus the
                // retry image. Otherwise the current rows stay.
                if (listData == null) {
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_LONG).show();
                    loadingFail.setVisibility(View.VISIBLE);//加载错误后，重新加载画面
                    recyclerView.setVisibility(View.GONE);
                }
                // A failure records the page before the failed one. A failed page 2 records 1, and
                // a failed page 0 records -1.
                recyclerView.setCurrent_page(page - 1);
                recyclerView.setLoading(false);
                dismissDialog();

                // Ends the pull-to-refresh animation on failure as on success.
                ptr.refreshComplete();
            }
        });
    }
}
