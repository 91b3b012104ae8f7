/*
 * Runs the launch step: it requests a list through loadAdd and hands one entry to the view, and it
 * loads the locally stored subscription list into NewsUtil. The loadAdd request starts at once.
 * The subscription load is posted to a Handler, so it runs on a later pass of the current thread's
 * message loop, after start has returned.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.os.Handler;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.net.source.SubscribeSource;
import cn.zalnetec.cloud.ui.contract.LaunchContract;
import cn.zalnetec.cloud.ui.util.NewsUtil;

public class LaunchPresenter implements LaunchContract.Presenter {

    LaunchContract.View mView;
    NewsSource source;
    Context context;

    public LaunchPresenter(Context context ,LaunchContract.View view) {
        mView = view;
        source = new NewsSource(context);
        this.context = context;
    }

    @Override
    public void loadAddData() {
        source.loadAdd(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsListData listData = (NewsListData) data;
                // Only the entry at index 1 is used, so a list with zero or one entry leaves the
                // view untouched; e.g. with three entries the second is passed.
                if (listData.getList() != null) {
                    if (listData.getList().size() > 1) {
                        mView.setAddSuccess(listData.getList().get(1));
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void start() {
        loadAddData();
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                getLocalSubData();
            }
        });
    }

    @Override
    public void getLocalSubData() {
        // A new SubscribeSource is made on each call; inside this method it shadows the NewsSource
        // field that is also named source.
        SubscribeSource source = new SubscribeSource(context);
        source.getLocalSubscribeList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SubscribeData subscribeData = (SubscribeData) data;
                // NewsUtil is only overwritten when the stored list has at least one column, so an
                // empty result leaves its data as it was.
                if (subscribeData.getSubColumn() != null) {
                    if (subscribeData.getSubColumn().size() > 0) {
                        NewsUtil.setSubscribeData(subscribeData);
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
