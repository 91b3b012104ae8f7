package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

/**
 * A live's chat tab: the topic's comments, paged, and a tip when a poll finds new ones.
 */
public class LiveCommentContract {

    public interface View extends BaseView {
        void refreshData(TopicCommentsResp model);

        /**
         * Appends a later page of comments to the page refreshData set.
         */
        void addListData(TopicCommentsResp model);

        void refreshFinish();

        void loadMoreFinish();

        /**
         * true when a poll found newer comments, false to hide the tip.
         */
        void freshTip(boolean show);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        /**
         * The four flags are independent of each other; loadTopicId is the separate call for the
         * comment topic.
         */
        void loadData(boolean cache, boolean showLoading, boolean isFresh, boolean needRefresh);

        void loadTopicId(String originalId);
    }
}
