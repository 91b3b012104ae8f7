/*
 * Drives an article detail screen for the item it is given. start fetches the detail and the like
 * state, plus the favourite state only when a user id is stored. The share request is sent from
 * the detail callback on both success and error, so it runs after the detail attempt and uses the
 * fetched title when there is one. The fetched detail is kept in detailData, which doCollect
 * requires before it will save a favourite.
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

public class NewsDetailPresenter implements VRDetailContract.Presenter {

    private Context mContext;
    /**
     * itemData is the list item passed in; getDetail overwrites its title. detailData stays null
     * until a detail request succeeds.
     */
    private NewsItemData itemData,detailData;
    private VRDetailContract.View mView;
    private NewsSource source;
    private UserSource userSource;

    public NewsDetailPresenter(Context context, NewsItemData itemData, VRDetailContract.View view) {
        this.mContext = context;
        this.itemData = itemData;
        this.mView = view;
        source = new NewsSource(context);
        userSource = new UserSource(context);

    }

    @Override
    public void start() {
        getDetail();
        getDianzan();
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            getCollect();
        }

    }

    @Override
    public void getDetail() {
        source.getDetail(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                NewsListData listData = (NewsListData) data;
                // The title is copied before getShare runs, so the share request carries the
                // detail's title rather than the list item's.
                itemData.setTitle(listData.getData().getTitle());
                getShare();
                detailData = listData.getData();

                mView.setDetail(listData.getData());
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On failure the share data is still requested, using whatever title the list item
                // had.
                getShare();
            }
        });
    }

    @Override
    public void getShare() {
        // The share type is "live" when artType is 6 or 7, or when the tag text equals the live
        // tag label; it is "news" otherwise. For example, artType 3 with an empty tag gives
        // "news".
        String type;
        if (itemData.getArtType()==6||itemData.getArtType()==7){
            type = "live";
        }else {
            if (!TextUtils.isEmpty(itemData.getTagText())){
                if (itemData.getTagText().equals("直播")){
                    type = "live";
                }else {
                    type = "news";
                }
            }else {
                type = "news";
            }
        }


        source.getNewShareJson(itemData.getArticleId(), itemData.getArtUrl(), type, itemData.getTitle(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ShareData shareData = (ShareData) data;
                // The article URL from itemData is copied onto the returned share data before it
                // reaches the view.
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
        // The result is not used, and the like state shown by the view is not refreshed from here.
        userSource.doDianzan(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(ErrorConnectModel error) {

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

        // This guard blocks collecting until a detail with a title has arrived, and shows a "try
        // later" toast instead.
        if (detailData == null || TextUtils.isEmpty(detailData.getTitle())){
            ToastUtil.showToast(mContext,"数据准备中，稍后再试",Toast.LENGTH_SHORT);
            return;
        }

        // If either the id or the URL is missing, all three of id, load and URL are copied from
        // the list item. Fields that were present are overwritten too.
        if (TextUtils.isEmpty(detailData.getArticleId()) || TextUtils.isEmpty(detailData.getArtUrl())){
            detailData.setArticleId(itemData.getArticleId());
            detailData.setArtLoad(itemData.getArtLoad());
            detailData.setArtUrl(itemData.getArtUrl());
        }
        userSource.doCollect(detailData, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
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
        // This is keyed on the list item's article id, not on detailData, so it works before the
        // detail has loaded.
        userSource.cancelCollect(itemData.getArticleId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.setCollect(false);
                ToastUtil.showToast(mContext,"取消收藏",Toast.LENGTH_SHORT);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
