/*
 * Event payload carrying one flag: whether the user is logged in.
 */
package cn.zalnetec.cloud.ui.event;

public class LoginEvent {
    public boolean isLogin;

    public LoginEvent(boolean _isLogin) {
        isLogin = _isLogin;
    }
}
