/*
 * Contract of the user's collections. loadData fetches a page; refreshData replaces the items and
 * addListData appends them, each with an isMore flag for further pages. refreshFinish,
 * loadMoreFinish and the page methods report the load's state.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

/**
 * The user's collections, paged, with pull to refresh.
 */
public class MyCollectContract {
    public interface View extends BaseView {
        void refreshData(List<NewsItemData> listData, boolean isMore);

        void addListData(List<NewsItemData> listData, boolean isMore);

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
