/*
 * Declares the points home's view and presenter; the view's setters for the banner, one goods
 * item, the ranking and the comments each carry a state int, so one call either delivers that
 * part's data or marks it failed or empty.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.data.ScoreTopData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.List;

/**
 * The points home: banner, first goods, friends ranking (state 0 loaded, 1 failed or empty).
 */
public class ScoreMainContract {
    public interface View extends BaseView {
        void pageStart();

        void pageComplete();

        void pageError();

        void setScoreTopData(ScoreTopData data, int state);

        void setGoodsListBean(GoodsListData.GoodsListBean data, int state);

        void setRanklist(List<ScoreFriendsData.ListBean> data, int state, boolean isMore);

        void addRanklist(List<ScoreFriendsData.ListBean> data, boolean isMore);

        /**
         * The comments are Changyan SDK entities, passed with the topic id they belong to.
         */
        void setCommentList(List<Comment> data, long topicId, int state);

        void showLoading();

        void hideLoading();

        void resetAdapterState();
    }

    public interface Presenter extends BasePresenter {
        void getTopPic();

        void getGoodsList();

        void getRankList();

        void getCommentList();
    }
}
