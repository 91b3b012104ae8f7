/*
 * Login contract: the presenter requests an auth code and performs the login, and the view adds
 * nothing to BaseView.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * The login screen's view and presenter.
 */
public class LoginContract {

    public interface View extends BaseView {
    }

    public interface Presenter extends BasePresenter {
        void getAuthCode();

        void doLogin();
    }
}
