/*
 * Supplies the news page with the user's subscribed columns. Online, start fetches them from the
 * server; offline, it uses locally held data. A pending local edit takes precedence: the local
 * copy is shown and resubmitted instead of fetching. When a fetch fails or returns no columns,
 * getLocalSubData uses the cached data and, failing that, regetSubData, which shows an error when
 * it also yields nothing.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.os.Handler;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.source.SubscribeSource;
import cn.zalnetec.cloud.ui.contract.NewsContract;
import cn.zalnetec.cloud.ui.util.NewsUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.SubscribeUtil;

public class NewsPresenter implements NewsContract.Presenter {

    Context mContext;
    NewsContract.View mView;
    SubscribeSource source;

    public NewsPresenter(Context context, NewsContract.View view) {
        mContext = context;
        mView = view;
        source = new SubscribeSource(context);
    }

    @Override
    public void start() {
        if (PhoneUtil.isNetworkAvailable(mContext)) {
            loadSubData();
        } else {
            getLocalSubData();
        }
    }

    @Override
    public void loadSubData() {
        // While an edit is still waiting to be submitted, no server fetch happens, so the unsent
        // local columns stay on screen.
        if (SubscribeUtil.isNeedSubmit(mContext)) {
            getLocalSubData();
            source.reSubmitLocal();
        } else {
        mView.pageStart();
        source.getSubData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.pageComplete();
                final SubscribeData subscribeData = (SubscribeData) data;
                // A null or empty column list is treated like a failure and falls back to local
                // data.
                if (subscribeData.getSubColumn() != null && subscribeData.getSubColumn().size() > 0) {

                    mView.refreshData(subscribeData);


                    mView.showPager(subscribeData.getSubColumn());
                    // The new Handler posts to the calling thread's looper. The version and data
                    // are saved 100 ms after the view has been updated. The version is read from
                    // the first column, which exists because the size check above passed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SubscribeUtil.saveUpdateVersion(mContext, subscribeData.getSubColumn().get(0).getUpdateVersion());

                            SubscribeUtil.saveSubscribeData(mContext, subscribeData);
                        }
                    }, 100);
                } else {
                    getLocalSubData();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.pageComplete();
                getLocalSubData();

            }

        });
        }
    }

    @Override
    public void getLocalSubData() {
        // Local data counts as usable only when both the object and its column list are non-null;
        // an empty list still passes and is shown.
        if (NewsUtil.getSubscribeData() != null && NewsUtil.getSubscribeData().getSubColumn() != null) {

            mView.refreshData(NewsUtil.getSubscribeData());


            mView.showPager(NewsUtil.getSubscribeData().getSubColumn());
        }else {
            regetSubData();
        }
    }

    @Override
    public void editSub(SubscribeData subData) {
        // Stored first, so an edit that fails is the copy reSubmitLocal sends on the next load.
        SubscribeUtil.saveSubscribeData(mContext, subData);
        source.editSub(subData);
    }

    @Override
    public void regetSubData() {
        // This new local source shadows the field, so each call uses a fresh SubscribeSource.
        SubscribeSource source = new SubscribeSource(mContext);
        source.getLocalSubscribeList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                final SubscribeData subscribeData = (SubscribeData) data;
                // An empty or missing column list from this last source ends in the error page.
                if (subscribeData.getSubColumn() != null && subscribeData.getSubColumn().size() > 0) {
                mView.refreshData(subscribeData);

                mView.showPager(subscribeData.getSubColumn());
                }else {
                    mView.pageError();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.pageError();
            }
        });
    }

}
