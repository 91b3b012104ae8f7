/*
 * Loads one news column, chosen by the index given at construction, and drives the view's page
 * states. start issues the request and then calls pageStart; a success calls pageComplete and
 * passes the list on. The last successful response is kept in typeData, so a later error can tell
 * whether any data has been shown.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsTypeData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.contract.ShangZuoPinContract;

public class ShangZuoPinPresenter implements ShangZuoPinContract.Presenter {
    Context mContext;
    ShangZuoPinContract.View mView;
    int index;
    NewsSource source;
    NewsTypeData typeData;


    public ShangZuoPinPresenter(Context context, ShangZuoPinContract.View view, int index) {
        mContext = context;
        mView = view;
        this.index = index;
        this.source = new NewsSource(context);
    }

    @Override
    public void start() {
        loadNewsColumn();
        mView.pageStart();
    }

    @Override
    public void loadNewsColumn() {
        source.loadNewsColumn(index, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                typeData = (NewsTypeData) data;
                // The page is marked complete even when the data or its list is null; in that case
                // no list is sent.
                mView.pageComplete();
                if (typeData != null && typeData.getList() != null) {
                    mView.refreshData(typeData.getList());
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // With no earlier data, a failure shows the error page. Once data exists, the old
                // list stays and the page is just marked complete.
                if (typeData == null) {
                    mView.pageError();
                } else {
                    mView.pageComplete();
                }
            }
        });
    }

}
