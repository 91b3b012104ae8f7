/*
 * Loads the live columns and passes the visible ones to the view; start() triggers the load and
 * then marks the page as started. The last response is kept in typeData, and on error that value
 * decides between the error page and a plain completion.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LiveTypeData;
import cn.zalnetec.cloud.net.data.LiveTypeItemData;
import cn.zalnetec.cloud.net.source.LiveSource;
import cn.zalnetec.cloud.ui.contract.LiveContract;

import java.util.ArrayList;
import java.util.List;

public class LivePresenter implements LiveContract.Presenter {

    LiveContract.View mView;
    Context mContext;
    LiveTypeData typeData;
    LiveSource source;

    @Override
    public void start() {
        loadNewsColumn();
        mView.pageStart();
    }

    public LivePresenter(Context context, LiveContract.View view) {
        mContext = context;
        mView = view;
        source = new LiveSource(context);
    }

    @Override
    public void loadNewsColumn() {
        source.loadNewsColumn(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A null response still completes the page but refreshes nothing, and typeData
                // becomes null.
                typeData = (LiveTypeData) data;
                mView.pageComplete();
                List<LiveTypeItemData> tmp_list = new ArrayList<>();
                if (typeData != null && typeData.getColumns() != null) {
                    for (LiveTypeItemData tmp_item : typeData.getColumns()) {
                        // Only columns whose hide flag is 0 are kept; for example, flags 0, 1, 0
                        // give a two-item list.
                        if(tmp_item.getIsHide()==0){
                            tmp_list.add(tmp_item);
                        }
                    }
                    mView.refreshData(tmp_list);
                }
            }
            @Override
            public void onError(ErrorConnectModel error) {
                // After an earlier success, an error keeps the old columns on screen instead of
                // showing the error page.
                if(typeData==null){
                    mView.pageError();
                }else{
                    mView.pageComplete();
                }
            }
        });
    }
}
