/*
 * Tests for the live list and for the native and web live detail screens, run against the stub
 * server. setUp starts the server, logs the comment SDK out, reports a connected Wi‑Fi network and
 * builds a bare FragmentActivity; show adds a fragment into its content view synchronously. text()
 * builds and binds a fresh holder for a position, so it reads rows whether or not they are laid
 * out. openRow and tab work in sequence: open the list, click a row, build the detail activity
 * from the captured intent, then take a tab page's list out of the detail's three-page pager.
 */
package cn.zalnetec.cloud.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.activity.CommentListActivity;
import cn.zalnetec.cloud.ui.activity.LiveNativeDetailActivity;
import cn.zalnetec.cloud.ui.activity.LiveWebActivity;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.view.LiveVideoView;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * The application context used for the comment SDK, the login preferences, the connectivity
     * shadow and UserSource.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private FragmentActivity host;

    @Before
    public void setUp() {
        StubServer.start();
        // Logging out at the start means no test begins with a comment session; the chat test logs
        // in again itself.
        CyanSdk.getInstance(app).logout();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private <T extends Fragment> T show(T fragment) {
        // commitNow runs the transaction before returning, so the fragment's views can be looked
        // up right after show.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(RecyclerView rows, int position, int id) {
        // Creates a holder of the view type at that position and binds it there. For example,
        // text(rows, 2, R.id.title) reads the third row without scrolling.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(position));
        rows.getAdapter().bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static void scrollTo(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        // 300 ms of looper time lets scroll listeners fire and start any next-page load.
        idle(300);
    }

    @Test
    public void liveListPagesByCursorAndStopsAtTheEnd() throws Exception {
        // The first page is three lives plus the footer, so 4 items. Scrolling to the footer loads
        // two more, giving 6. Scrolling to the new footer gets an empty page, which hides the
        // footer. Scrolling away and back afterwards must not load again, so the count stays 6.
        LiveListFragment list = show(LiveListFragment.getInstance("501"));
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.recyclerView);
        View footer = ReflectionHelpers.getField(list, "footerView");
        // three lives and the footer row
        TestUtil.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("论坛回看", text(rows, 2, R.id.title));
        assertEquals("3400人参与", text(rows, 2, R.id.videoCount));
        scrollTo(rows, 3);
        TestUtil.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        assertEquals("访谈直播", text(rows, 4, R.id.title));
        // the next page is empty: the end
        scrollTo(rows, 5);
        TestUtil.waitFor(() -> footer.getVisibility() == View.GONE);
        scrollTo(rows, 0);
        scrollTo(rows, 5);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(6, rows.getAdapter().getItemCount());
    }

    private LiveNativeDetailActivity openRow(int position) throws Exception {
        show(LiveListFragment.getInstance("501"));
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.recyclerView);
        // Waiting for more than position + 1 items ensures the row itself exists, not just the
        // footer; position 0 needs at least 2 items.
        TestUtil.waitFor(() -> rows.getAdapter().getItemCount() > position + 1);
        scrollTo(rows, position);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The shadow only records the intent, so the detail activity is built from it by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveNativeDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LiveNativeDetailActivity.class, intent).setup().get();
    }

    private static RecyclerView tab(LiveNativeDetailActivity detail, int index) throws Exception {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        // The waits ensure all three tab pages are attached. instantiateItem then returns the
        // fragment already made for index rather than a new one.
        TestUtil.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 3);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, index);
        return (RecyclerView) page.getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void rowOpensTheNativeDetailWithItsFeedStreamAndLikes() throws Exception {
        // The server's like count is read first, so the check after liking is relative to whatever
        // earlier runs left.
        int likes = likeCount("8001");
        LiveNativeDetailActivity detail = openRow(0);
        RecyclerView feed = tab(detail, 0);
        // newest first, one page of four
        TestUtil.waitFor(() -> feed.getAdapter().getItemCount() == 4);
        assertEquals("嘉宾入场", text(feed, 0, R.id.title));
        assertEquals("开幕式直播", ((TextView) detail.findViewById(R.id.titleV_native)).getText().toString());
        LiveVideoView video = (LiveVideoView) detail.findViewById(R.id.video);
        TestUtil.waitFor(() -> ReflectionHelpers.getField(video, "uri") != null);
        assertEquals("rtmp://cdn.example/live/7001", ReflectionHelpers.getField(video, "uri").toString());
        assertTrue(video.isPlay());

        View like = detail.findViewById(R.id.zan_b);
        TextView count = (TextView) detail.findViewById(R.id.zan_num);
        TestUtil.waitFor(like::isClickable);
        like.performClick();
        // The shown count goes up at once on click; the server's count is awaited separately on
        // the next line.
        assertEquals("" + (likes + 1), count.getText().toString());
        TestUtil.waitFor(() -> likeCount("8001") == likes + 1);
    }

    private int likeCount(String id) throws Exception {
        // Answers collects what the callback receives; next() hands back the first result as
        // CollectData.
        TestUtil.Answers answer = new TestUtil.Answers();
        new UserSource(app).getDianzan(id, answer);
        return answer.<CollectData>next().getLikeCount();
    }

    @Test
    public void commentSentShowsInTheChatTabAfterItsPoll() throws Exception {
        // Saving the user id and logging into the comment helper, with callbacks that do nothing,
        // gives the detail a signed-in reader for sending.
        LoginSharedpreferences.saveUserId(app, "10001");
        CommentUtil.getInstance(app).login("10001", "reader", "", new CommentUtil.LoginCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
        LiveNativeDetailActivity detail = openRow(2);
        LiveVideoView video = (LiveVideoView) detail.findViewById(R.id.video);
        TestUtil.waitFor(() -> ReflectionHelpers.getField(video, "uri") != null);
        assertEquals("http://cdn.example/live/7003.mp4", ReflectionHelpers.getField(video, "uri").toString());
        RecyclerView chat = tab(detail, 1);
        Object presenter = ReflectionHelpers.getField(detail, "presenter");
        // Sending needs the presenter's topic id, which stays 0 until the detail has fetched it.
        TestUtil.waitFor(() -> ReflectionHelpers.<Long>getField(presenter, "topicId") != 0);

        detail.findViewById(R.id.edit).performClick();
        View popup = ((PopupWindow) ReflectionHelpers.getField(detail, "commentPopWindow")).getContentView();
        ((EditText) popup.findViewById(R.id.comment_edit)).setText("现场很精彩");
        popup.findViewById(R.id.send).performClick();
        View redTip = ((ViewGroup) detail.findViewById(R.id.tab_layout)).getChildAt(1).findViewById(R.id.red_tip);
        // Each check advances 30 s of looper time so the chat poll can run, until the chat tab's
        // red tip appears.
        TestUtil.waitFor(() -> {
            idle(30000);
            return redTip.getVisibility() == View.VISIBLE;
        });
        ((MainListPtrFrameLayout) chat.getParent()).autoRefresh();
        // the pull animation re-posts itself until its time is up
        for (int i = 0; i < 300; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, chat.getAdapter().getItemCount());
        assertEquals("现场很精彩", text(chat, 0, R.id.comment));
        assertEquals("reader", text(chat, 0, R.id.userName));
        // Refreshing the chat tab clears its red tip.
        assertEquals(View.GONE, redTip.getVisibility());
    }

    @Test
    public void pageLiveOpensTheWebDetailAndItsCommentList() throws Exception {
        show(LiveListFragment.getInstance("501"));
        RecyclerView rows = (RecyclerView) host.findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        scrollTo(rows, 3);
        TestUtil.waitFor(() -> rows.getAdapter().getItemCount() == 6);
        // Scrolling to position 3 again is needed because, after the second page arrives, position
        // 3 is the fourth live rather than the footer, and it must be laid out before the click.
        scrollTo(rows, 3);
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LiveWebActivity.class.getName(), intent.getComponent().getClassName());
        LiveWebActivity web = Robolectric.buildActivity(LiveWebActivity.class, intent).setup().get();
        assertEquals("http://weizhan.example/live/7004.html",
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The comment button needs the page's topic id, so the test waits until it is fetched.
        TestUtil.waitFor(() -> ReflectionHelpers.<Long>getField(web, "topicId") > 0);
        web.findViewById(R.id.num_icon).performClick();
        Intent list = shadowOf(web).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
        // The comment list is opened with the same topic id the web detail fetched.
        assertEquals((long) ReflectionHelpers.<Long>getField(web, "topicId"), list.getLongExtra("topicId", -1));
    }
}
