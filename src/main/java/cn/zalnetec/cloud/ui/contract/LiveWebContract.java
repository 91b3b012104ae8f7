/*
 * Contract of a live shown as a web page. The presenter fetches the detail, likes, collection
 * state and comment topic id, and can like, collect or uncollect; the view receives the results
 * through setDetail, setDianzan, setCollect and setTopicId. Its getShare takes the title,
 * description and url directly, unlike the native detail's article and file ids.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * The web live detail: likes, comment topic and share data of a live shown as a page.
 */
public class LiveWebContract {

    public interface View extends BaseView {
        void pageStart();

        void pageComplete();

        void pageError();

        void showLoading();

        void hideLoading();

        void showError();

        void setShareData(NewsItemData data);

        void setDetail(NewsItemData data);

        void setDianzan(CollectData data);

        void setCollect(boolean isCollect);

        void setTopicId(long topicId);

        void clearComment();
    }

    public interface Presenter extends BasePresenter {
        void getShare(long topicId, String fileID, String title, String shareDes, String url);

        void getDetail();

        void getDianzan();

        void doDianzan();

        void getCollect();

        void doCollect();

        void cancelCollect();

        void loadTopicId(String originalId);
    }
}
