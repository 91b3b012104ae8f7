/*
 * Pages through the goods catalogue in steps of 10, optionally filtered by goods type. page counts
 * the pages already loaded: at zero a response replaces the view's list, otherwise it is appended,
 * and each success advances it. start does not reset page; callers reset it through setPage, for
 * example to 0 before loading a new type or refreshing.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.app.Activity;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.constant.ScoreConstants;
import cn.zalnetec.cloud.ui.contract.ScoreMallContract;

public class ScoreMallPresenter implements ScoreMallContract.Presenter, ScoreConstants {
    private ScoreMallContract.View mView;
    private int page;
    private TreeSource source;
    private Activity mContext;
    private String currentType = "";

    public ScoreMallPresenter(Activity context, ScoreMallContract.View View) {
        mView = View;
        mContext = context;
        source = new TreeSource(context);
    }

    @Override
    public void start() {
        loadData(false, true, "");
    }


    @Override
    public void loadData(boolean cache, final boolean showLoading, String goodsType) {
        // Remembers the most recently requested type so getCurrentType can report it.
        if (!currentType.equals(goodsType)) {
            currentType = goodsType;
        }

        source.getGoodsList(goodsType, page * 10 + "", "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                GoodsListData goodsListData = (GoodsListData) data;

                boolean isMore;
                // More pages are assumed whenever a full page of 10 or more items arrives, so 7
                // items mark the end and exactly 10 do not.
                if (goodsListData.getGoodsList() != null && goodsListData.getGoodsList().size() >= 10) {
                    isMore = true;
                } else {
                    isMore = false;
                }

                if (page == 0) {
                    mView.refreshData(goodsListData.getGoodsList(), isMore);
                } else {
                    mView.addListData(goodsListData.getGoodsList(), isMore);
                }
                // page advances only on success, so a failed page is requested again at the same
                // offset. Errors show nothing.
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
            }
        });
    }

    public String getCurrentType() {
        return currentType;
    }

    public void setPage(int page) {
        this.page = page;
    }

}
