/*
 * Contract between a view and presenter for one order's details: loadData takes an id and the view
 * receives a single order entry through setInfo.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.OrderData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

public class ScoreorderInfoContract {
    public interface View extends BaseView {
        public void setInfo(OrderData.OrderListBean data);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        public void loadData(String id);
    }
}
