package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * The national ranking, paged: the first page replaces the list, later pages are added.
 */
public class ScoreFriendsListContract {
    public interface View extends BaseView {
        void showLoading();

        void hideLoading();

        void pageStart();

        void pageComplete();

        void pageError();

        /**
         * The first page replaces the ranking.
         */
        void setRanklist(ScoreFriendsData data);

        void addRanklist(ScoreFriendsData data);
    }

    public interface Presenter extends BasePresenter {
        /**
         * One call per page; the presenter picks whether the result goes to setRanklist or
         * addRanklist.
         */
        void getRankList();
    }
}
