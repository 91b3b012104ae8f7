/*
 * Implements the login contract with start, auth-code and login methods that do nothing.
 */
package cn.zalnetec.cloud.ui.presenter;

import cn.zalnetec.cloud.ui.contract.LoginContract;

public class LoginPresenter implements LoginContract.Presenter {

    LoginContract.View mView;

    @Override
    public void start() {

    }

    @Override
    public void getAuthCode() {

    }

    @Override
    public void doLogin() {

    }
}
