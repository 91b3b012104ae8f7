package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * The start page: the launch ad and the stored channels.
 */
public class LaunchContract {

    public interface View extends BaseView {
        void setAddSuccess(NewsItemData newsItemData);
    }

    /**
     * The launch ad and the stored channels are loaded by separate calls.
     */
    public interface Presenter extends BasePresenter {
        void loadAddData();

        void getLocalSubData();
    }
}
