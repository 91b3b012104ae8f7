package cn.zalnetec.cloud.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.ui.activity.XiaoMingWebActivity;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;

import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The assistant tab: its page, links, dictation and reading aloud through the page's bridge. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMingTest {
    private static final String PAGE = "http://assistant.example/xiaoming/index.html";
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private CommonJsWebView webView;

    @Before
    public void openTab() throws Exception {
        StubServer.start();
        // The controller is kept so closeTab() can end the activity's lifecycle.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        XiaoMingFragment tab = new XiaoMingFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        webView = (CommonJsWebView) tab.getView().findViewById(R.id.webView);
        TestUtil.waitFor(() -> PAGE.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    /** Tabs and screens left open would keep taking the bus's events in later tests. */
    @After
    public void closeTab() {
        controller.pause().stop().destroy();
    }

    @Test
    public void linkOpensAssistantWebScreen() {
        String link = "http://assistant.example/xiaoming/ask.html";
        // A true result means the web view leaves the link to the tab, which instead starts
        // XiaoMingWebActivity with needShare and isXM set.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(XiaoMingWebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("needShare", false));
        assertTrue(intent.getBooleanExtra("isXM", false));
        // Built from that intent, the screen must load the link; it is destroyed at the end, like
        // the tab.
        ActivityController<XiaoMingWebActivity> web = Robolectric.buildActivity(XiaoMingWebActivity.class, intent).setup();
        assertEquals(link, shadowOf((CommonJsWebView) web.get().findViewById(R.id.webView)).getLastLoadedUrl());
        web.pause().stop().destroy();
    }

    @Test
    public void dictationResultReachesPageAsText() {
        webView.handleBridgeUrl("yy://handler/nativeStartListen?data=");
        // A partial result in which each word lists candidates, and the first of each is taken. So
        // "今天" wins over "金田" and, with "天气", gives "今天天气好" once the final result (ls true) adds
        // "好". That final result, after nativeStopListen, calls jsStopListion with the text, and
        // the call shows as the web view's last loaded URL.
        assertTrue(SpeechRecognizer.deliver("{\"sn\":1,\"ls\":false,\"ws\":[{\"cw\":[{\"w\":\"今天\"},{\"w\":\"金田\"}]},{\"cw\":[{\"w\":\"天气\"}]}]}", false));
        webView.handleBridgeUrl("yy://handler/nativeStopListen?data=");
        assertTrue(SpeechRecognizer.deliver("{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"好\"}]}]}", true));
        String call = shadowOf(webView).getLastLoadedUrl();
        assertTrue(call, call.contains("\"jsStopListion\",\"今天天气好\""));
    }

    @Test
    public void pageReadsTextAloudAndStops() {
        // The bridge data is URI-encoded JSON. Its param field is the text handed to the
        // synthesizer, which keeps speaking until nativeStopPlay.
        webView.handleBridgeUrl("yy://handler/nativeReceive?data=" + Uri.encode("{\"param\":\"欢迎使用小明\"}"));
        assertEquals("欢迎使用小明", SpeechSynthesizer.lastText);
        assertTrue(SpeechSynthesizer.getSynthesizer().isSpeaking());
        webView.handleBridgeUrl("yy://handler/nativeStopPlay?data=");
        assertFalse(SpeechSynthesizer.getSynthesizer().isSpeaking());
    }
}
