/*
 * Drives an article detail screen: it fetches the article detail, the share text, the like state
 * and, for a logged-in user, the favourite state, and it turns taps into like and favourite
 * requests. Every reply arrives through a NetWorkCallBack and is pushed to the VRDetailContract
 * view. The detail request feeds the rest: it copies the fetched title into the list item before
 * it requests share text, and it keeps the detail object that doCollect later sends. A failed like
 * shows a toast, and the other request failures here show nothing.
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

public class ImagesZoomPresenter implements VRDetailContract.Presenter {

    private Context mContext;
    /**
     * List item the screen was opened with; its article id keys every request, and getDetail
     * replaces its title with the fetched one.
     */
    private NewsItemData itemData;
    private NewsSource source;
    private VRDetailContract.View mView;
    private UserSource userSource;
    /**
     * Detail returned by getDetail; it stays null until that request succeeds, and doCollect
     * checks for this.
     */
    private NewsItemData detailData;


    public ImagesZoomPresenter(Context context, NewsItemData data, VRDetailContract.View view) {
        mContext = context;
        itemData = data;
        mView = view;
        source = new NewsSource(context);
        userSource = new UserSource(context);
    }

    @Override
    public void start() {
        getDetail();
        getDianzan();
        // Favourite state is per user, so it is only requested when a stored user id exists.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            getCollect();
        }
    }

    /**
     * 获取详情
     */
    @Override
    public void getDetail() {
        source.getDetail(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsListData listData = (NewsListData) data;
                // The title is copied before getShare runs because the share request sends
                // itemData's title.
                itemData.setTitle(listData.getData().getTitle());
                getShare();
                detailData = listData.getData();
                mView.setDetail(listData.getData());
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Share text is still requested on failure, using whatever title the list item
                // already had.
                getShare();
            }
        });
    }

    /**
     * 获取分享文案
     */
    @Override
    public void getShare() {
        // Type is live when artType is 6 or 7, or otherwise when the tag text equals 直播; e.g.
        // artType 3 with tag 直播 gives live, and artType 3 with an empty tag gives news.
        String type = "news";
        if (itemData.getArtType() == 6 || itemData.getArtType() == 7) {
            type = "live";
        } else if (!TextUtils.isEmpty(itemData.getTagText())) {
            if (itemData.getTagText().equals("直播")) {
                type = "live";
            }
        }
        source.getNewShareJson(itemData.getArticleId(), itemData.getArtUrl(), type, itemData.getTitle(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ShareData shareData = (ShareData) data;
                // The share payload's URL is replaced with the list item's URL before it reaches
                // the view.
                shareData.getShareData().setArtUrl(itemData.getArtUrl());
                mView.setShareData(shareData.getShareData());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * 获取是否点赞
     */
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

    /**
     * 点赞
     */
    @Override
    public void doDianzan() {
        userSource.doDianzan(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A successful like changes nothing here; only a failure is reported, using the
                // error's message.
                ToastUtil.showToast(mContext, "点赞失败:" + error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 获取收藏
     */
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

    /**
     * 收藏
     */
    @Override
    public void doCollect() {
        // Collecting needs the fetched detail with a title; before getDetail succeeds, the user
        // gets a try-later toast instead.
        if (detailData != null && !TextUtils.isEmpty(detailData.getTitle())) {
            // If either the article id or the URL is missing, the id, load and URL are all taken
            // from the list item, even when only one of them was empty.
            if (TextUtils.isEmpty(detailData.getArticleId()) || TextUtils.isEmpty(detailData.getArtUrl())) {
                detailData.setArticleId(itemData.getArticleId());
                detailData.setArtLoad(itemData.getArtLoad());
                detailData.setArtUrl(itemData.getArtUrl());
            }
            userSource.doCollect(detailData, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mView.setCollect(true);
                    ToastUtil.showToast(mContext, "收藏成功", Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(ErrorConnectModel error) {

                }
            });
        } else {
            ToastUtil.showToast(mContext, "数据准备中，稍后再试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 取消收藏
     */
    @Override
    public void cancelCollect() {
        userSource.cancelCollect(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.setCollect(false);
                ToastUtil.showToast(mContext, "取消收藏", Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
