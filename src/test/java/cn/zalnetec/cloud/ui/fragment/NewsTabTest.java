/*
 * Runs NewsFragment alone in a bare FragmentActivity against StubServer. open() adds it and waits
 * for its pager's adapter; titles() reads the tab titles, and page() selects a tab and returns the
 * child fragment shown there. The tests cover the channel list from the server, the offline
 * fallback, and an edited order posted as SubEvent(1). That order must reach the server or, after
 * a failed submit, be sent again when a UserEvent makes the fragment load again; serverOrder()
 * asks the stub what it keeps for user 10001.
 */
package cn.zalnetec.cloud.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.data.SubscribeItemData;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.event.SubEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.NewsUtil;
import cn.zalnetec.cloud.ui.util.SubscribeUtil;

/** The news tab in a host of its own (MainActivity hosts it and the channel overlay in the app). */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private FragmentActivity host;
    private NewsFragment news;
    private ViewPager pager;

    @Before
    public void setUp() {
        // Started both before and after each test, so a handler a test swaps in with
        // StubServer.on, such as the failing edit handler below, is put back and never reaches the
        // next test.
        StubServer.start();
        // The subscribe data is set through a static call on NewsUtil, so it is cleared here to
        // keep one test's list out of the next.
        NewsUtil.setSubscribeData(null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        StubServer.start();
    }

    private void open() throws Exception {
        news = NewsFragment.getInstance(MainConstants.SHUAXW, "");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        pager = (ViewPager) host.findViewById(R.id.viewPager);
        // Waits until the fragment has given its pager an adapter, then idles the main looper for
        // 200 ms so that work the pager posted runs before the test reads it.
        TestUtil.waitFor(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    /**
     * Selects a tab and idles the looper so the pager attaches its page. Neighbouring pages are
     * child fragments too, so the wanted one is picked by its user-visible hint, which the support
     * library's pager adapters set true only on the current page.
     */
    private <T extends Fragment> T page(int position, Class<T> kind) {
        pager.setCurrentItem(position, false);
        ShadowLooper.idleMainLooper();
        for (Fragment f : news.getChildFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getUserVisibleHint()) {
                return kind.cast(f);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " at " + position);
    }

    @Test
    public void channelsComeFromTheServerEachKindWithItsPage() throws Exception {
        open();
        assertEquals(Arrays.asList("要闻", "时政", "文化", "读报", "专题"), titles());
        assertEquals("/json/sxw/yw/", page(0, MainListFragment.class).getArguments().getString("link"));
        WebView paper = (WebView) page(3, BaoZhiFragment.class).getView().findViewById(R.id.webView);
        assertEquals("http://paper.example/gmrb/", shadowOf(paper).getLastLoadedUrl());
        WebView web = (WebView) page(4, H5Fragment.class).getView().findViewById(R.id.webView);
        assertEquals("http://weizhan.example/zt/index.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("3", SubscribeUtil.getUpdateVersion(host));
        assertEquals(5, SubscribeUtil.getSubscribeData(host).getSubColumn().size());
    }

    @Test
    public void offlineTheStoredCopyElseTheDefaultList() throws Exception {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        assertEquals(Arrays.asList("要闻", "时政", "读报"), titles());

        // The offline open left a stored copy. Dropping its second column (时政) and saving it shows
        // whether a fresh fragment reads the stored copy rather than the default.
        SubscribeData stored = SubscribeUtil.getSubscribeData(host);
        stored.getSubColumn().remove(1);
        SubscribeUtil.saveSubscribeData(host, stored);
        host.getSupportFragmentManager().beginTransaction().remove(news).commitNow();
        open();
        assertEquals(Arrays.asList("要闻", "读报"), titles());
    }

    @Test
    public void anEditSendsTheNewOrder() throws Exception {
        // Edits are submitted for this user, and serverOrder() reads the stub's list for the same
        // id.
        LoginSharedpreferences.saveUserId(host, "10001");
        open();
        edit();
        assertEquals(Arrays.asList("读报", "要闻", "时政", "文化"), titles());
        // The submit runs in the background, so this polls the stub until its order for 10001
        // matches the edit: 读报's id first and 专题 no longer subscribed.
        TestUtil.waitFor(() -> serverOrder().equals(Arrays.asList("19851", "101", "102", "103")));
        assertFalse(SubscribeUtil.isNeedSubmit(host));
    }

    @Test
    public void aFailedEditIsSentAgainOnTheNextLoad() throws Exception {
        LoginSharedpreferences.saveUserId(host, "10001");
        open();
        StubServer.on("phone/editUserColumnSub", call -> StubServer.reply(1, "服务忙"));
        edit();
        TestUtil.waitFor(() -> SubscribeUtil.isNeedSubmit(host));

        StubServer.start();
        // After the restart the stub holds nothing for this user and answers with its default
        // order of all five columns.
        assertEquals(Arrays.asList("101", "102", "103", "19851", "104"), serverOrder());
        // A UserEvent makes the fragment load again, and that load resends the pending order.
        EventBus.getDefault().post(new UserEvent(0));
        TestUtil.waitFor(() -> serverOrder().equals(Arrays.asList("19851", "101", "102", "103")));
        TestUtil.waitFor(() -> !SubscribeUtil.isNeedSubmit(host));
        assertEquals(Arrays.asList("读报", "要闻", "时政", "文化"), titles());
    }

    /** Stands for the overlay MainActivity shows on the plus button's SubEvent(0). */
    public static class Overlay {
        SubscribeData data;

        @Subscribe
        public void onEvent(SubEvent event) {
            if (event.type == 0) {
                data = event.getData();
            }
        }
    }

    /** Plus, then what the overlay posts when it closes: 读报 moved first, 专题 dropped. */
    private void edit() {
        // Registered only around the click. The subscriber uses EventBus's default posting thread
        // mode, so SubEvent(0) is delivered during performClick and the overlay can be
        // unregistered right after.
        Overlay overlay = new Overlay();
        EventBus.getDefault().register(overlay);
        host.findViewById(R.id.top_menu).performClick();
        EventBus.getDefault().unregister(overlay);
        SubscribeData shown = overlay.data;
        List<SubscribeItemData> sub = new ArrayList<>(shown.getSubColumn());
        List<SubscribeItemData> noSub = new ArrayList<>(shown.getNoSubColumn());
        // With the five columns in tab order [要闻, 时政, 文化, 读报, 专题], index 3 (读报) moves to the
        // front, giving [读报, 要闻, 时政, 文化, 专题]. Index 4 is then 专题, which becomes the first
        // unsubscribed column.
        sub.add(0, sub.remove(3));
        noSub.add(0, sub.remove(4));
        SubscribeData data = new SubscribeData();
        data.setSubColumn(sub);
        data.setNoSubColumn(noSub);
        SubEvent event = new SubEvent(1);
        event.setData(data);
        event.setChange(true);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts userId=10001 as the form body (setDoOutput makes it a POST) to the stub's channel-list
     * handler. It parses the JSON reply with Gson and returns the subscribed column ids in order.
     */
    private static List<String> serverOrder() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.newsportal.example/phone/getColumnList").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write("userId=10001".getBytes("UTF-8"));
        }
        SubscribeData data = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), SubscribeData.class);
        List<String> ids = new ArrayList<>();
        for (SubscribeItemData item : data.getSubColumn()) {
            ids.add(item.getColumnId());
        }
        return ids;
    }
}
