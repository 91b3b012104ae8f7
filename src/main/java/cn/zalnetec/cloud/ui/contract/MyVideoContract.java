package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.VideoItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

/**
 * My videos: the uploads still recorded on this device together with the user's videos on the
 * server, and their removal.
 */
public class MyVideoContract {
    public interface View extends BaseView {
        void pageStart();

        void pageComplete();

        void pageError();

        /**
         * Local uploads come as a list of VideoItemData.
         */
        void setLocalData(List<VideoItemData> videoData);

        /**
         * Unlike setLocalData, this call carries no data.
         */
        void setNetData();
    }

    public interface Presenter extends BasePresenter {
        void loadLocalData();

        void loadNetData();

        void deleteItem(String contriId, String oldurl);

        /**
         * The screen calls this when it goes away.
         */
        void onDestroy();
    }
}
