/*
 * Shows one unpaged list fetched with getGMActivity, with pull-to-refresh and a menu button that
 * posts NewsTouchEvent type 1. The first load, started from initActions, shows the loading dialog,
 * while a pull-to-refresh relies on the pull header instead. Each success replaces the adapter's
 * whole list, and listData keeps the last one so later failures stay silent.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.WeChatListData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.adapter.LePaoAdapter;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class LePaoFragment extends BaseLoadingFragment {
    ImageView topMenu,loadFail;
    PtrClassicFrameLayout ptr;
    SunNetRecyclerView recyclerView;
    LinearLayoutManager manager;
    LePaoAdapter adapter;
    /**
     * Last successful response; null means nothing has loaded yet.
     */
    WeChatListData listData;

    private Handler mHandler = new Handler();

    @Override
    public void initData() {
        super.initData();
        // Done here, ahead of initActions, whose first getData calls showDialog.
        initLoadingDialog();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_le_pao, container, false);
    }

    @Override
    public void initView(View view) {
        topMenu = (ImageView) view.findViewById(R.id.menu);
        ptr = (PtrClassicFrameLayout) view.findViewById(R.id.store_house_ptr_frame);
        recyclerView = (SunNetRecyclerView) view.findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(mContext);
        loadFail = (ImageView) view.findViewById(R.id.loadfail);
        recyclerView.setLayoutManager(manager);
        adapter = new LePaoAdapter(mContext);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initActions() {
        topMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new NewsTouchEvent(1));
            }
        });
        ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getData(true);
            }
        });
        getData(false);
    }

    /**
     * With isRefresh true the pull header already shows progress, so the dialog is skipped; both
     * callbacks dismiss the dialog and complete the refresh, whichever way the load started.
     */
    private void getData(boolean isRefresh) {
        if (!isRefresh)
            showDialog();
        NetWorkRoute.getInstance().getGMActivity(mContext, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (WeChatListData) data;
                adapter.refreshData(listData.getList());
                dismissDialog();
                ptr.refreshComplete();
            }

            @Override
            public void onError(ErrorConnectModel network) {
                ptr.refreshComplete();
                dismissDialog();
                // Toasts only when no list has ever loaded; a failed refresh keeps showing the old
                // list.
                if(listData == null) {
                    Toast.makeText(mContext, network.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
