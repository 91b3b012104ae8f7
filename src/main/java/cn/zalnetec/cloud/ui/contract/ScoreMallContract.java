/*
 * Declares the points mall's view and presenter; the view has one call for a list that replaces
 * the shown one and another for a list that is added to it, and both carry isMore.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

/**
 * The goods list of the points mall, paged and filtered by goods type.
 */
public class ScoreMallContract {
    public interface View extends BaseView {
        void refreshFinish();

        void loadMoreFinish();

        void pageStart();

        void pageComplete();

        void pageError();

        void refreshData(List<GoodsListData.GoodsListBean> list, boolean isMore);

        void addListData(List<GoodsListData.GoodsListBean> list, boolean isMore);
    }

    public interface Presenter extends BasePresenter {
        void loadData(boolean cache, boolean showLoading, String goodsType);
    }
}
