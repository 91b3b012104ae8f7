/*
 * Loads the news list at the link held by the given NewsTypeItemData and hands it to the contract
 * view. start marks the page as loading and then requests with cache allowed; a success refreshes
 * the view and marks the page complete, and a failure marks the page as errored.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.contract.ChaZiLiaoContract;

public class ChaZiLiaoPresenter implements ChaZiLiaoContract.Presenter{

    Context mContext;
    NewsSource source;
    ChaZiLiaoContract.View mView;

    NewsTypeItemData mData;

    public ChaZiLiaoPresenter(Context context, ChaZiLiaoContract.View view, NewsTypeItemData data) {
        mContext = context;
        mView = view;
        mData = data;
        source = new NewsSource(context);
    }

    /**
     * Each call issues a new request on the same NewsSource, and the link always comes from the
     * item passed at construction.
     */
    @Override
    public void loadData(boolean cache) {
        source.loadNewsList(mData.getLink(), cache, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsListData listData = (NewsListData) data;
                mView.refreshData(listData);
                mView.pageComplete();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.pageError();
            }
        });
    }

    @Override
    public void start() {
        mView.pageStart();
        loadData(true);
    }
}
