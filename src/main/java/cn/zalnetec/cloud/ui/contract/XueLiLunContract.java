/*
 * Contract between a view and presenter that load a list of news columns into refreshData, with
 * page state callbacks and an addScore call.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

public class XueLiLunContract {
    public interface View extends BaseView {
        public void refreshData(List<NewsTypeItemData> typeItemDatas);

        void pageStart();
        void pageComplete();
        void pageError();
    }

    public interface Presenter extends BasePresenter {
        public void loadNewsColumn();

        /**
         * num is the position of the selected column.
         */
        public void addScore(int num);
    }
}
