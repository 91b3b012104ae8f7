/*
 * Contract between a view and presenter that load a list of news columns; the view gets the list
 * through refreshData and shows start, complete or error states.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.NewsTypeItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

public class ShangZuoPinContract {
    public interface View extends BaseView {
        public void refreshData(List<NewsTypeItemData> typeItemDatas);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        public void loadNewsColumn();
    }
}
