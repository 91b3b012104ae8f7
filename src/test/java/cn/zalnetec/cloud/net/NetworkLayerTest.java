/*
 * Robolectric tests of the Volley network layer against StubServer: SubscribeSource loading
 * channel lists and falling back to the saved copy, VolleyGetRequest sending its parameters in the
 * query, and TreeSource mapping a refused connection and a throwing handler to error codes.
 * Answers collects each callback, so every test reads replies in the order they arrive. StubServer
 * is started again in tearDown so a test that stopped it does not leave it stopped.
 */
package cn.zalnetec.cloud.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.constants.ErrorCode;
import cn.zalnetec.cloud.net.data.BaseData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.data.SubscribeItemData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.source.SubscribeSource;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.net.volley.VolleyGetRequest;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.SubscribeUtil;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TestUtil.Answers callBack = new TestUtil.Answers();

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.start();
    }

    /**
     * Column ids in list order, so two lists compare by both content and order.
     */
    private static List<String> ids(List<SubscribeItemData> items) {
        List<String> ids = new ArrayList<>();
        for (SubscribeItemData item : items) {
            ids.add(item.getColumnId());
        }
        return ids;
    }

    @Test
    public void channelsLoadFromServerElseFromTheStoredCopy() throws Exception {
        new SubscribeSource(context).getSubData(callBack);
        SubscribeData loaded = callBack.next();
        List<String> expected = new ArrayList<>();
        // The expected subscribed ids are the defaultSub list from columns.json, in the same
        // order.
        for (JsonElement id : StubServer.data("columns.json").getAsJsonObject().getAsJsonArray("defaultSub")) {
            expected.add(id.getAsString());
        }
        assertEquals(expected, ids(loaded.getSubColumn()));

        // The saved copy swaps the subscribed and unsubscribed lists so it cannot be mistaken for
        // the server's answer.
        SubscribeData stored = new SubscribeData();
        stored.setSubColumn(loaded.getNoSubColumn());
        stored.setNoSubColumn(loaded.getSubColumn());
        SubscribeUtil.saveSubscribeData(context, stored);
        // A 500 reply from the server must make the source fall back to the saved copy.
        StubServer.on("phone/getColumnList", call -> StubServer.reply(500, "busy"));
        new SubscribeSource(context).getSubData(callBack);
        assertEquals(ids(stored.getSubColumn()), ids(callBack.<SubscribeData>next().getSubColumn()));
    }

    @Test
    public void getRequestSendsItsParametersInTheUrl() throws Exception {
        final Map<String, String> received = new HashMap<>();
        StubServer.on("phone/echo", call -> {
            received.putAll(call.params);
            received.put("method", call.method);
            return StubServer.ok();
        });
        // The error listener is null because this test only waits for a success.
        VolleyGetRequest<BaseData> request = new VolleyGetRequest<BaseData>(context.getString(cn.zalnetec.cloud.R.string.base_url) + "phone/echo",
                BaseData.class, callBack::onSuccess, null) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // A value with a space and non-ASCII text checks that parameters survive URL
                // encoding and decoding.
                params.put("userName", "张三 x");
                params.put("skip", "10");
                return params;
            }
        };
        VolleyManager.getInstance(context).getNormalQueue().add(request);
        // Waits for the reply, so the handler has recorded the request before the checks run.
        callBack.next();
        assertEquals("GET", received.get("method"));
        assertEquals("张三 x", received.get("userName"));
        assertEquals("10", received.get("skip"));
    }

    @Test
    public void networkFailureReachesOnErrorWithItsCode() throws Exception {
        LoginSharedpreferences.saveUserId(context, "u1");
        // With the server stopped the connection fails, and this must map to NET_WLAN_ERROR_CODE.
        StubServer.stop();
        new TreeSource(context).getUserScore(callBack);
        assertEquals(ErrorCode.NET_WLAN_ERROR_CODE, callBack.<ErrorConnectModel>next().getCode());

        StubServer.start();
        // Here the server is reachable but its handler throws, and this must map to
        // SERVER_ERROR_CODE instead.
        StubServer.on("phone/getUserScore", call -> { throw new IllegalStateException(); });
        new TreeSource(context).getUserScore(callBack);
        assertEquals(ErrorCode.SERVER_ERROR_CODE, callBack.<ErrorConnectModel>next().getCode());
    }
}
