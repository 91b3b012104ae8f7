package cn.zalnetec.cloud.net.source;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LoginData;

@RunWith(RobolectricTestRunner.class)
public class UserSourceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private final NetWorkCallBack callBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(Object result) {
            results.add(result);
        }

        @Override
        public void onError(ErrorConnectModel errorModel) {
            results.add(errorModel);
        }
    };

    @Before
    public void setUp() {
        StubServer.start();
    }

    @Test
    public void loginRefusesAWrongPasswordAndReturnsTheAccount() throws Exception {
        UserSource source = new UserSource(context);
        source.doLogin("reader", "wrong", "device", callBack);
        TestUtil.waitFor(() -> results.size() == 1);
        assertEquals("用户名或密码错误", ((ErrorConnectModel) results.get(0)).getMessage());

        source.doLogin("reader", "reader123", "device", callBack);
        TestUtil.waitFor(() -> results.size() == 2);
        LoginData data = (LoginData) results.get(1);
        assertEquals("10001", data.getUserId());
        assertEquals("80010001", data.getLiveNum());
    }
}
