/*
 * Contract of a live column's list. loadData fetches a page; refreshData replaces the list and
 * addListData appends to it. refreshFinish and loadMoreFinish end the refresh or load-more, and
 * the page methods mark the load's state.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.LiveListData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * A live column's list, paged by cursor.
 */
public class LiveListContract {

    public interface View extends BaseView {
        void refreshData(LiveListData listData);

        void addListData(LiveListData listData);

        void refreshFinish();

        void loadMoreFinish();

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        void loadData(boolean cache, boolean showLoading);
    }
}
