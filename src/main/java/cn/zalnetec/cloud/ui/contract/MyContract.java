package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * The personal page: the user's score and grade, the cache size, and the screens it opens.
 */
public class MyContract {
    public interface View extends BaseView {
        void pageStart();

        /**
         * Remaining score, total score and grade arrive together in one call.
         */
        void setScoreInfo(int remain, int total, String grade);

        void setCacheSize(String size);
    }

    public interface Presenter extends BasePresenter {
        /**
         * value picks which screen opens next.
         */
        void openNext(int value);

        void getUserScore();
    }
}
