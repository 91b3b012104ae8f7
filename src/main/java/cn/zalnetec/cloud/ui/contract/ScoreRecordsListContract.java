/*
 * Contract between a view and presenter for a paged list of score records: the view can replace
 * its records or append a page, and hasNextPage says whether more can follow.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.ScoreRecordsData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

public class ScoreRecordsListContract {
    public interface View extends BaseView {

        public void setRecords(List<ScoreRecordsData.ResultBean.DataBean> data, boolean hasNextPage);

        /**
         * Appends a further page rather than replacing, unlike setRecords.
         */
        public void addRecords(List<ScoreRecordsData.ResultBean.DataBean> data, boolean hasNextPage);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        public void loadData();
    }
}
