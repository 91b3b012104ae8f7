/*
 * Loads a topic's news list one page at a time and hands each page to the view. The first request
 * uses the topic's article URL. Each success stores the next-page link from the response and
 * advances the page counter. Later requests build their URL from that stored link. Page 0 replaces
 * the view's data through refreshData, and later pages append through addListData. Callers reset
 * to a fresh reload with setPage(0) before calling loadData again.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.contract.SpecialTopicContract;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;

public class SpecialTopicPresenter implements SpecialTopicContract.Presenter {


    Context mContext;
    SpecialTopicContract.View mView;
    NewsItemData mData;
    NewsSource source;

    /**
     * Count of pages loaded successfully, starting at 0 by default. Only onSuccess increments it,
     * so a failed request retries the same page next time.
     */
    int page;
    NewsListData listData;
    /**
     * Link for the next page, taken from the last successful response; it is cleared on every
     * first-page load.
     */
    String nextPageUrl = "";


    public SpecialTopicPresenter(Context mContext, SpecialTopicContract.View mView, NewsItemData mData) {
        this.mContext = mContext;
        this.mView = mView;
        this.mData = mData;
        source = new NewsSource(mContext);
    }

    @Override
    public void loadData(boolean read, final boolean showLoading) {
        // The offline check runs only for an initial load with a loading screen and no earlier
        // data, so pull-to-refresh and load-more still try the request when offline.
        if (page == 0 && showLoading && listData == null && (!PhoneUtil.isNetworkAvailable(mContext))) {
            ToastUtil.showToast(mContext, "无法连接到网络，请检查网络连接", Toast.LENGTH_SHORT);
            mView.refreshFinish();
            mView.pageError();
            return;
        }
        String nextUrl = "";
        if (page == 0) {
            nextPageUrl = "";
            nextUrl = mData.getArtUrl();
        } else {
            // the next page link is either absolute or relative to the topic url
            if (nextPageUrl != null) {
                // A link containing "http" is used as is; anything else, e.g. "?p=2", is appended
                // to the topic URL. A null link leaves nextUrl as the empty string.
                if(nextPageUrl.contains("http"))
                {
                    nextUrl=nextPageUrl;
                }else
                {
                    nextUrl = mData.getArtUrl() +  nextPageUrl;
                }
            }
        }

        source.loadNewsList(nextUrl, read, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                listData = (NewsListData) data;
                if (page == 0) {
                    mView.refreshData(listData);
                    if (showLoading) {
                        mView.pageComplete();
                    } else {
                        mView.refreshFinish();
                    }

                } else {
                    mView.loadMoreFinish();
                    mView.addListData(listData);

                }
                // Read after the view calls, so the link and counter always describe the page just
                // delivered.
                nextPageUrl = listData.getNextPageUrl();
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On a failed first-page load, the error page appears only if nothing was ever
                // loaded; otherwise the earlier list stays on screen.
                if (page == 0) {
                    mView.refreshFinish();
                    if (listData == null) {
                        mView.pageError();
                    }

                } else {
                    mView.loadMoreFinish();
                }
            }
        });
    }

    @Override
    public void start() {
        mView.pageStart();
        loadData(true, true);
    }



    /**
     * Setting 0 makes the next loadData a full refresh from the topic URL rather than a load-more.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
