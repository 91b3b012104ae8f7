/*
 * Robolectric tests for how the app starts and routes. The splash (LaunchActivity) leads either to
 * the ad screen or to the main screen. Deep links and opened JPush notifications pass through
 * MainActivity on to NewsDetailActivity. The tests also cover the main screen's bottom tabs and
 * its channel-editing overlay. Started intents are taken from the application's shadow by next(),
 * which also checks their target class. Each MainActivity built by open() or by the tab test is
 * kept in mains and torn down after the test, and setUp clears the saved channel subscription
 * before each test.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.jpush.android.api.JPushInterface;
import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.ui.fragment.LiveFragment;
import cn.zalnetec.cloud.ui.fragment.NewsFragment;
import cn.zalnetec.cloud.ui.fragment.ShangZuoPinFragment;
import cn.zalnetec.cloud.ui.fragment.XiaoMingFragment;
import cn.zalnetec.cloud.ui.fragment.XueLiLunFragment;
import cn.zalnetec.cloud.ui.util.NewsUtil;

/** The start: splash, ad, deep link and push into the main screen, its tabs and channel overlay. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every main screen built in a test, kept so tearDown can end their lifecycles.
     */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();
    /**
     * The last intent taken by next(). Tests read its extras right after calling next().
     */
    private Intent started;

    @Before
    public void setUp() {
        StubServer.start();
        NewsUtil.setSubscribeData(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> main : mains) {
            // Pause, stop and destroy, in that order, so each main screen goes through the
            // lifecycle order Android requires.
            main.pause().stop().destroy();
        }
        // Starts the stub server again after the test, as setUp does before it.
        StubServer.start();
    }

    private Intent next(Class<?> kind) throws Exception {
        // getNextStartedActivity removes the intent it returns, so a given start is seen only
        // once. The result goes into a field because a lambda cannot assign a local variable.
        TestUtil.waitFor(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(kind.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The splash once its ad request came back and its second passed. */
    private void splash(Intent intent) throws Exception {
        AtomicBoolean answered = new AtomicBoolean();
        RequestQueue queue = VolleyManager.getInstance(app).getNormalQueue();
        // compareAndSet(false, x) only writes while the flag is false. Once a finished request to
        // the ad path sets it to true, later events evaluating to false cannot reset it.
        RequestQueue.RequestEventListener listener = (request, event) -> answered.compareAndSet(false,
                event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("/ggy/"));
        queue.addRequestEventListener(listener);
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        TestUtil.waitFor(answered::get);
        // The queue is a shared singleton, so the listener is removed to keep it from outliving
        // this call.
        queue.removeRequestEventListener(listener);
        // After the ad answer arrives, the splash still waits a second; advancing the clock 1000
        // ms lets it start its next screen.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    private MainActivity open(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        mains.add(main);
        return main.get();
    }

    private static String articleOf(Intent intent) {
        // Article links carry a serialized NewsItemData under the "data" extra.
        return ((NewsItemData) intent.getSerializableExtra("data")).getArticleId();
    }

    private static List<String> channels(MainActivity main) throws Exception {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // The pager gets its adapter only after the channels load, so the titles are read after
        // that.
        TestUtil.waitFor(() -> pager.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void aColdStartGoesFromTheSplashToTheNewsChannels() throws Exception {
        // The ad endpoint answers code 1 with no ad, so the splash goes straight to the main
        // screen with no extras.
        StubServer.on("2016/json/ggy/", call -> StubServer.reply(1, "暂无广告"));
        splash(null);
        MainActivity main = open(next(MainActivity.class));
        assertNull(started.getExtras());
        assertEquals(Arrays.asList("要闻", "时政", "文化", "读报", "专题"), channels(main));
        assertTrue(((RadioButton) main.findViewById(R.id.sxw_bt)).isChecked());
    }

    @Test
    public void withAnAdTheStartPassesThroughTheAdScreenWhichOpensTheAdItem() throws Exception {
        // With the stub's default ad answer, the splash goes to the ad screen instead.
        splash(null);
        Intent adIntent = next(AdActivity.class);
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, adIntent).setup().get();
        assertEquals("广告：读书月", ((TextView) ad.findViewById(R.id.ad_title)).getText().toString());
        // Tapping the ad image opens the main screen carrying the ad item, and the main screen
        // then opens its article.
        ad.findViewById(R.id.ad_img).performClick();
        open(next(MainActivity.class));
        assertEquals("9002", articleOf(next(NewsDetailActivity.class)));

        // A second ad screen that is not tapped opens the main screen with no extras after its
        // 3000 ms wait.
        Robolectric.buildActivity(AdActivity.class, adIntent).setup();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertNull(next(MainActivity.class).getExtras());
    }

    @Test
    public void aDeepLinkWithANewsIdOpensThatArticleAndAnUnknownOneTheMainScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gmw://open.example/gmwmlinkdaily?type=1&newsId=1002"));
        // Resolving the link through the manifest shows LaunchActivity handles the scheme.
        assertEquals(LaunchActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(LaunchActivity.class, link).setup();
        open(next(MainActivity.class));
        assertEquals("1002", articleOf(next(NewsDetailActivity.class)));

        link = new Intent(Intent.ACTION_VIEW, Uri.parse("gmw://open.example/unknown?type=1"));
        // A path key the splash does not know makes it finish at once and open the plain main
        // screen.
        assertTrue("an unknown key opens the main screen and closes the splash",
                Robolectric.buildActivity(LaunchActivity.class, link).setup().get().isFinishing());
        assertNull(next(MainActivity.class).getExtras());
    }

    @Test
    public void aTappedNotificationOpensItsArticle() throws Exception {
        // Mimics JPush opening a notification. The app's receiver reads newsId from the extra JSON
        // and starts MainActivity with that article.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"newsId\":\"1003\"}"));
        Intent push = next(MainActivity.class);
        assertEquals("1003", articleOf(push));
        open(push);
        assertEquals("1003", articleOf(next(NewsDetailActivity.class)));
    }

    private static Fragment shown(MainActivity main) {
        // Runs pending fragment transactions first, so the visible fragment reflects the latest
        // click.
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void eachTabButtonShowsItsFragmentAndARecreatedScreenKeepsItsTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mains.add(main);
        int[] buttons = {R.id.sxw_bt, R.id.kzb_bt, R.id.xiaoming_bt, R.id.xll_bt, R.id.szp_bt};
        Class<?>[] kinds = {NewsFragment.class, LiveFragment.class, XiaoMingFragment.class, XueLiLunFragment.class, ShangZuoPinFragment.class};
        assertTrue(shown(main.get()) instanceof NewsFragment);
        // Clicking from last to first changes the tab on every click, ending back on the first
        // tab.
        for (int i = buttons.length - 1; i >= 0; i--) {
            main.get().findViewById(buttons[i]).performClick();
            assertTrue(kinds[i].getSimpleName(), kinds[i].isInstance(shown(main.get())));
        }
        main.get().findViewById(R.id.xll_bt).performClick();
        // Recreating the activity checks that the selected tab survives saved state.
        main.recreate();
        assertTrue(shown(main.get()) instanceof XueLiLunFragment);
        assertTrue(((RadioButton) main.get().findViewById(R.id.xll_bt)).isChecked());
    }

    private static View row(RecyclerView list, String text) {
        // Advances the looper 100 ms so the overlay's rows are laid out before searching.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // A row that is itself a TextView is matched through the name id; other rows are
            // matched through a child with the edit id. The TextView is returned, not the row.
            TextView name = (TextView) row.findViewById(row instanceof TextView ? R.id.name : R.id.edit);
            if (name != null && text.equals(name.getText().toString())) {
                return name;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A touch on the middle of a row, or a little before it (left and up). */
    private static void touch(RecyclerView list, int action, View at, int before) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are both now. The offset shifts the point left and up from the
        // view's centre.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.getX() + at.getWidth() / 2f - before, at.getY() + at.getHeight() / 2f - before, 0));
    }

    @Test
    public void theOverlayEditsTheChannels() throws Exception {
        MainActivity main = open(null);
        channels(main);
        main.findViewById(R.id.top_menu).performClick();
        View overlay = main.findViewById(R.id.subscribe_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        RecyclerView list = (RecyclerView) overlay.findViewById(R.id.sub_recyclerview);

        // Turning on editing first. Clicking 时政 then drops it, and clicking 教育 adds it at the end.
        row(list, "编辑").performClick();
        row(list, "时政").performClick();
        row(list, "教育").performClick();
        View paper = row(list, "读报");
        // Press on 读报, then long-press to start dragging it.
        touch(list, MotionEvent.ACTION_DOWN, paper, 0);
        paper.performLongClick();
        View top = row(list, "要闻");
        // Two moves to just before 要闻's centre, then release there, place 读报 ahead of 要闻.
        touch(list, MotionEvent.ACTION_MOVE, top, 4);
        touch(list, MotionEvent.ACTION_MOVE, top, 4);
        touch(list, MotionEvent.ACTION_UP, top, 4);
        // Closing the overlay applies the edits. The pager is then rebuilt in the new order: 读报
        // first, 时政 gone, 教育 last.
        main.findViewById(R.id.sub_close).performClick();

        assertEquals(View.GONE, overlay.getVisibility());
        TestUtil.waitFor(() -> channels(main).equals(Arrays.asList("读报", "要闻", "文化", "专题", "教育")));
    }
}
