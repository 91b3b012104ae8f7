/*
 * Contract between a view and presenter for a paged news list, with replace and append paths and
 * separate finish signals for refresh and load-more.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

public class TuPianKuListContract {

    public interface View extends BaseView{

        public void refreshData(NewsListData listData);

        public void addListData(NewsListData listData);

        public void refreshFinish();

        public void loadMoreFinish();

        void setDetailData(NewsItemData itemData);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter{
        public void loadData(boolean isLoadMore, boolean showLoadProgress);

        /**
         * Takes one list item; the view's side of this step is setDetailData.
         */
        public void getDetail(NewsItemData itemData);
    }
}
