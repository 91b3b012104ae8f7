/*
 * Contract between a view and presenter for a paged news list: the view can replace its data or
 * append a further page, with separate finish signals for refresh and load-more. loadData takes
 * whether this is a further page and whether to show progress.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

public class SpecialTopicContract {

    public interface View extends BaseView {
        public void refreshData(NewsListData listData);

        public void addListData(NewsListData listData);

        public void refreshFinish();

        public void loadMoreFinish();

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        public void loadData(boolean isLoadMore, boolean showLoadProgress);


    }

}
