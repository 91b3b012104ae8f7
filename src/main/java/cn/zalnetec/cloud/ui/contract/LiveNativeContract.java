/*
 * Contract of the native live detail. The presenter's get calls fetch the detail, likes,
 * collection state, topic id and share data, while the do and cancel calls change likes and
 * collections. Results come back through setDetail, setDianzan, setTopicId and setShare. Unlike
 * the other contracts here, this presenter also declares an onDestroy of its own.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * The native live detail: detail, likes, comment topic and share data.
 */
public class LiveNativeContract {

    public interface View extends BaseView {
        void pageStart();

        void pageComplete();

        void pageError();

        void showLoading();

        void hideLoading();

        void showError();

        void setDetail(LiveDetailData liveDetailData);

        void setShare(ShareData shareData);

        void setTopicId(long topicId);

        void clearComment();

        void setDianzan(CollectData data);
    }

    public interface Presenter extends BasePresenter {
        void getDetail();

        void getDianzan();

        void doDianzan();

        void getCollect();

        void doCollect();

        void cancelCollect();

        void loadTopicId(String originalId);

        void getShare(long topicId, String articleId, String fileID);

        void onDestroy();
    }
}
