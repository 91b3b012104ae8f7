/*
 * Shows recommended apps in a two-column grid with pull-to-refresh, load-more and a tap-to-retry
 * image for a failed first load. Every trigger goes through getApp, which passes an item offset as
 * a string to getRecommendApp and then either replaces or appends the adapter data. Tapping an
 * item's button either launches the installed package or opens the item's download URL.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.AppItemData;
import cn.zalnetec.cloud.net.data.AppListData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.RecommendAppListAdapter;
import cn.zalnetec.cloud.ui.util.AppUtil;
import cn.zalnetec.cloud.ui.view.TopBackBar;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class RecommendAppListActivity extends BaseLoadingActivity {

    TopBackBar topBar;
    PtrClassicFrameLayout ptr;
    SunNetRecyclerView recyclerView;
    GridLayoutManager manager;
    RecommendAppListAdapter adapter;
    /**
     * Last successful response. Its isMore flag gates load-more, and while it is null nothing has
     * loaded yet.
     */
    AppListData listData;
    ImageView loadFail;

    @Override
    public void initData() {
        initLoadingDialog();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_recommend_app_list);
        topBar = (TopBackBar) findViewById(R.id.titleView);
        topBar.setTitleText(getResources().getString(R.string.app_recommend));
        ptr = (PtrClassicFrameLayout) findViewById(R.id.store_house_ptr_frame);
        recyclerView = (SunNetRecyclerView)findViewById(R.id.recyclerView);
        // Two columns per row.
        manager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        adapter = new RecommendAppListAdapter(this);
        recyclerView.setAdapter(adapter);
        loadFail = (ImageView)findViewById(R.id.loadfail);
        loadFail.setVisibility(View.GONE);
    }

    @Override
    public void initActions() {
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                getApp(0,false);
            }
        });
        recyclerView.setLoadMoreListener(new SunNetRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                    // The adapter's item count is the offset of the next request. No request is
                    // made once the server has reported no more.
                    if(listData.isMore()){
                        getApp(adapter.getItemCount(),false);
                    }
            }
        });
        loadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getApp(0,false);
            }
        });
        adapter.setDownActionListener(new RecommendAppListAdapter.DownActionListener() {
            @Override
            public void onAction(int action, AppItemData itemData) {
                // Action 1 starts the app by package name. Any other value hands the download URL
                // to whatever handles ACTION_VIEW for it.
                if(action==1){
                    AppUtil.launchApk(RecommendAppListActivity.this,itemData.getPackageName());
                }else{
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(itemData.getDownloadUrl()));
                    startActivity(intent);
                }


            }
        });
        // The initial load runs last, after all listeners are set, and uses isDoLocal true, unlike
        // refresh, retry and load-more.
        getApp(0,true);
    }

    /**
     * count is the number of items already shown, sent as text. Zero replaces the grid and any
     * other value appends.
     */
    private void getApp(final int count,boolean isDoLocal){
        // Hides the failure image before every attempt, so a retry starts without it.
        loadFail.setVisibility(View.GONE);
        NetWorkRoute.getInstance().getRecommendApp(this, count + "", isDoLocal, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (AppListData)data;
                if(count==0){
                    adapter.refresh(listData.getList());
                }else {
                    adapter.addData(listData.getList());
                }
                ptr.refreshComplete();
                // Releases the load-more lock and sets its page counter to 1 on each success.
                recyclerView.setLoading(false);
                recyclerView.setCurrent_page(1);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                ptr.refreshComplete();
                recyclerView.setLoading(false);
                // Errors stay silent once any data is shown. Before that a toast appears, and the
                // retry image also shows when it was a first-page request.
                if(listData==null){
                    if(count==0){
                        loadFail.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(RecommendAppListActivity.this,error.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
