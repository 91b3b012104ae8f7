/*
 * Checks UserSource.doLogin against StubServer: a wrong password reaches onError with the server's
 * message, and the right password returns the account's user id and live number. Both calls share
 * one Answers, so the replies are read in order.
 */
package cn.zalnetec.cloud.net.source;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LoginData;

@RunWith(RobolectricTestRunner.class)
public class UserSourceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TestUtil.Answers callBack = new TestUtil.Answers();

    @Before
    public void setUp() {
        StubServer.start();
    }

    @Test
    public void loginRefusesAWrongPasswordAndReturnsTheAccount() throws Exception {
        UserSource source = new UserSource(context);
        source.doLogin("reader", "wrong", "device", callBack);
        assertEquals("用户名或密码错误", callBack.<ErrorConnectModel>next().getMessage());

        source.doLogin("reader", "reader123", "device", callBack);
        LoginData data = callBack.next();
        assertEquals("10001", data.getUserId());
        // 80010001 is the same live number the call tests log into the SDK with.
        assertEquals("80010001", data.getLiveNum());
    }
}
