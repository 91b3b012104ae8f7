/*
 * Drives a VR article detail screen: it loads the article, its share data, like status and, for
 * signed-in users, its bookmark state. getDetail copies the fetched title into the list item and
 * keeps the full detail. It then requests share data whether or not the detail loaded. The share
 * request uses that title, and doCollect falls back to the kept detail when the item has no title.
 * Like and bookmark calls are keyed by the item's article id and report results to the view or by
 * toast.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.contract.VRDetailContract;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.ToastUtil;

public class VRDetailPresenter implements VRDetailContract.Presenter{

    Context mContext;
    VRDetailContract.View mView;
    NewsItemData itemData;
    /**
     * Full article from getDetail; stays null until that request succeeds and serves as
     * doCollect's fallback.
     */
    NewsItemData detailData;
    NewsSource source;
    UserSource userSource;

    public VRDetailPresenter(Context mContext, NewsItemData itemData, VRDetailContract.View mView) {
        this.mContext = mContext;
        this.itemData=itemData;
        this.mView = mView;
        source=new NewsSource(mContext);
        userSource = new UserSource(mContext);
    }

    @Override
    public void start() {
        getDetail();
        getDianzan();
        // Bookmark state is fetched only when a user id is stored; the like count is requested for
        // everyone.
        if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext)))
        {
            getCollect();
        }
    }

    @Override
    public void getDetail() {
        source.getDetail(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsListData listData = (NewsListData) data;
                // The title is copied onto the list item before getShare runs, so the share
                // request carries the fetched title.
                itemData.setTitle(listData.getData().getTitle());
                getShare();
                detailData=listData.getData();
                mView.setDetail(listData.getData());
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Share data is still requested after a detail failure, using whatever title the
                // list item already had.
                getShare();
            }
        });
    }

    @Override
    public void getShare() {
        String type;
        // Article type 6 or 7 selects "live" regardless of tag. Otherwise the tag decides, with
        // "news" for an empty tag or any other tag.
        if(itemData.getArtType()==6||itemData.getArtType()==7)
        {
            type="live";
        }else {
            if (!TextUtils.isEmpty(itemData.getTagText())) {
                if (itemData.getTagText().equals("直播")) {
                    type = "live";
                } else {
                    type = "news";
                }
            } else {
                type = "news";
            }
        }
        source.getNewShareJson(itemData.getArticleId(), itemData.getArtUrl(), type, itemData.getTitle(), new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                ShareData shareData = (ShareData) data;
                // The share payload's URL is overwritten with the list item's article URL before
                // the view receives it.
                shareData.getShareData().setArtUrl(itemData.getArtUrl());
                mView.setShareData(shareData.getShareData());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void getDianzan() {
        userSource.getDianzan(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                CollectData collectData = (CollectData) data;
                mView.setDianzan(collectData);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void doDianzan() {
        // A successful like changes nothing in the view; only a failure produces feedback, a toast
        // including the error message.
        userSource.doDianzan(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(ErrorConnectModel error) {
                ToastUtil.showToast(mContext, "点赞失败:" + error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void getCollect() {
        userSource.getIsCollect(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                CollectData collectData = (CollectData) data;
                mView.setCollect(collectData.isCollect());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void doCollect() {
        NewsItemData cItemdata;
        // The list item is bookmarked when it has a title. Otherwise the loaded detail is used. If
        // neither is available yet, a toast asks the user to retry, and no request is sent.
        if(!TextUtils.isEmpty(itemData.getTitle()))
        {
            cItemdata=itemData;
        }else
        {
            if(detailData!=null)
            {
                cItemdata=detailData;
            }else
            {
                ToastUtil.showToast(mContext,"数据准备中，稍后再试", Toast.LENGTH_SHORT);
                return;
            }
        }
        userSource.doCollect(cItemdata, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The bookmark icon is set only after the server confirms; errors leave it
                // unchanged.
                mView.setCollect(true);
                ToastUtil.showToast(mContext,"收藏成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void cancelCollect() {
        // Cancelling uses only the article id, so it works even before the detail has loaded.
        userSource.cancelCollect(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.setCollect(false);
                ToastUtil.showToast(mContext,"取消收藏", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

}
