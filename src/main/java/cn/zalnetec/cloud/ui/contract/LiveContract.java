/*
 * Contract of the live tab: the presenter loads the column list in loadNewsColumn for the view's
 * refreshData, and pageStart, pageComplete and pageError mark the state of the load.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.LiveTypeItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

/**
 * The live tab: its shown columns.
 */
public class LiveContract {

    public interface View extends BaseView {
        void refreshData(List<LiveTypeItemData> list);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        void loadNewsColumn();
    }
}
