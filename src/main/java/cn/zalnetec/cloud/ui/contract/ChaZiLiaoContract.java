package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * The look-up column: one list whose items are its web pages.
 */
public class ChaZiLiaoContract {
    /**
     * The whole column arrives as one NewsListData, so this view has no add or load-more call.
     */
    public interface View extends BaseView {
        void refreshData(NewsListData listData);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        void loadData(boolean cache);
    }
}
