/*
 * Contract between a view and presenter for a search by real name, whose results reach the view
 * through setSearchResult alongside start, complete and error states.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

public class ScoreSearchContract {
    public interface View extends BaseView {
        public void setSearchResult(List<ScoreFriendsData.ListBean> data);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {

        public void doSearch(String realName);
    }
}
