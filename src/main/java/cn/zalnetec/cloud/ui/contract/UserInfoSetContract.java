/*
 * Contract between a view and presenter for the user's contact details and grade: the view
 * receives name, a numeric phone and address, and a grade string.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

public class UserInfoSetContract {

    public interface View extends BaseView {
        public void setUserContact(String name, long phone, String address);

        public void setGrade(String grade);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        public void getUserContact();

        /**
         * Takes a sex value where setUserContact has a phone, so the update and display sides
         * carry different fields.
         */
        void updateUserContact(String name, String sex, String address);

        void getUserScore();
    }
}
