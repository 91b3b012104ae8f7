/*
 * Pages through a picture-library column's news list and fetches share details for single items.
 * loadData starts from the column's link on page 0. After each success it keeps the response's
 * next-page link and increments the page counter. Later calls resolve that link against the column
 * link. First-page results replace the view's list, and later pages are appended. getDetail is
 * independent of paging: it picks a share type from an item's tag and passes the fetched share
 * data to setDetailData. Callers force a reload by calling setPage(0) before loadData.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.contract.TuPianKuListContract;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;

public class TuPianKuListPresenter implements TuPianKuListContract.Presenter {


    /**
     * Number of pages delivered so far. It increases only in onSuccess, and the value 0 selects
     * the column link and the replace-rather-than-append path.
     */
    int page;
    Context mContext;
    TuPianKuListContract.View mView;
    NewsTypeItemData mData;
    NewsSource source;
    NewsListData listData;
    /**
     * Next-page link from the last response; reset to empty whenever page 0 is requested.
     */
    String nextPageUrl = "";

    public TuPianKuListPresenter(Context mContext, TuPianKuListContract.View mView, NewsTypeItemData mData) {
        this.mContext = mContext;
        this.mView = mView;
        this.mData = mData;
        source = new NewsSource(mContext);
    }

    @Override
    public void loadData(boolean read, final boolean showLoading) {
        // Offline is reported only for a first, visible load with no cached list. Refreshes and
        // load-more go straight to the request and rely on onError.
        if (page == 0 && showLoading && listData == null && (!PhoneUtil.isNetworkAvailable(mContext))) {
            ToastUtil.showToast(mContext, "无法连接到网络，请检查网络连接", Toast.LENGTH_SHORT);
            mView.refreshFinish();
            mView.pageError();
            return;
        }
        String nextUrl = "";
        if (page == 0) {
            nextPageUrl = "";
            nextUrl = mData.getLink();
        } else {
            // the next page link is either absolute or relative to the column link
            if (nextPageUrl != null) {
                // An absolute link is used directly. A relative one such as "?p=3" is appended to
                // the column link. If the stored link is null, nextUrl stays empty.
                if(nextPageUrl.contains("http"))
                {
                    nextUrl=nextPageUrl;
                }else
                {
                    nextUrl = mData.getLink() +  nextPageUrl;
                }
            }
        }

        source.loadNewsList(nextUrl, read, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                // The response is kept so that later first-page errors can tell whether the view
                // already shows content.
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
                // Updating the link and page only after the view callbacks keeps a failed request
                // from skipping a page.
                nextPageUrl = listData.getNextPageUrl();
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A failed refresh shows the error page only when no list was ever loaded; a
                // failed load-more just ends the loading footer.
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
    public void getDetail(NewsItemData data) {
        String type;
        // An empty tag, or any tag other than the one compared here, yields "news"; only that
        // exact tag yields "live".
        if(!TextUtils.isEmpty(data.getTagText()))
        {
            if(data.getTagText().equals("直播"))
            {
                type="live";
            }else
            {
                type="news";
            }
        }else
        {
            type="news";
        }
        // The callback's data parameter shadows the item argument, so inside onSuccess data is the
        // ShareData response. Failures are ignored, so the view gets no detail data then.
        source.getNewShareJson(data.getArticleId(), data.getArtUrl(), type, data.getTitle(), new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                ShareData shareData = (ShareData) data;
                mView.setDetailData(shareData.getShareData());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void start() {
        mView.pageStart();
        loadData(true, true);
    }



    /**
     * Pass 0 to make the next loadData request the first page again.
     */
    public void setPage(int page) {
        this.page = page;
    }



}
