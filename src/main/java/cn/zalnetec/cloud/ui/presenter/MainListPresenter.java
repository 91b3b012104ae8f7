/*
 * Pages through a news list. Page 0 loads from the base link, and each later page follows the
 * next-page url returned by the previous response. page is advanced only by a successful load, and
 * setPage(0) makes the next load fetch the first page again. getDetail separately fetches share
 * data for one item, choosing a live or news type from its tag.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.contract.TuPianKuListContract;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;

public class MainListPresenter implements TuPianKuListContract.Presenter {

    Context mContext;
    TuPianKuListContract.View mView;
    String mLink = "";

    String nextPageUrl = "";
    NewsListData listData;
    NewsSource source;
    int page;

    public MainListPresenter(Context context, TuPianKuListContract.View view, String link) {
        mContext = context;
        mView = view;
        mLink = link;
        source = new NewsSource(context);
    }

    @Override
    public void loadData(final boolean cache, final boolean showLoading) {
        // With no network on a first, visible load of a screen that has nothing yet, no request is
        // made: the user gets a toast and the view shows the error page.
        if (page == 0 && showLoading && listData == null && !PhoneUtil.isNetworkAvailable(mContext)) {
            ToastUtil.showToast(mContext, "无法连接到网络，请检查网络连接", Toast.LENGTH_SHORT);
            mView.refreshFinish();
            mView.pageError();
            return;
        }
        String tmp_link = "";
        if (page == 0) {
            //获取第一页。
            nextPageUrl = "";
            tmp_link = mLink;
        } else {
            // If the previous response gave no next-page url, tmp_link stays empty and that empty
            // link is requested.
            if (nextPageUrl != null) {
                // An absolute url is used as given and a relative one is appended to the base
                // link; for example, mLink "a/list" plus "?p=2" gives "a/list?p=2".
                if (nextPageUrl.contains("http")) {
                    tmp_link = nextPageUrl;
                } else {
                    tmp_link = mLink + nextPageUrl;
                }
            }
        }
        source.loadNewsList(tmp_link, cache, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (NewsListData) data;
                // page is read when the response arrives, not when the request was sent.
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
                // Saved for the next call; page advances only on success, so a failed load is
                // tried again at the same page.
                nextPageUrl = listData.getNextPageUrl();
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (page == 0) {
                    mView.refreshFinish();
                    // A failed refresh keeps any earlier list on screen and shows the error page
                    // only if nothing has loaded yet.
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
    public void getDetail(NewsItemData itemData) {
        String type;
        if (!TextUtils.isEmpty(itemData.getTagText())) {
            // Only the tag text "直播" maps to type live; empty or other tags map to news.
            if (itemData.getTagText().equals("直播")) {
                type = "live";
            } else {
                type = "news";
            }
        } else {
            type = "news";
        }
        source.getNewShareJson(itemData.getArticleId(), itemData.getArtUrl(), type, itemData.getTitle(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ShareData shareData = (ShareData) data;
                // Only the inner share payload reaches the view; errors are ignored.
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

    public void setPage(int page) {
        this.page = page;
    }

}
