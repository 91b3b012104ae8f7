/*
 * Robolectric tests for a news column list served by the stub server. The Host activity places a
 * single MainListFragment page inside a ViewPager, the way the column pagers do. setUp starts the
 * stub server, reports a connected Wi‑Fi network, builds the host and waits for the first page of
 * six rows. Helpers convert item indexes to adapter positions by skipping the list's header rows
 * and one more trailing item. Each paging step scrolls, idles the main looper and then waits for
 * the list's private loading flag to clear, so every step reads a settled page. The topic test
 * points the shared list field at a special-topic activity's list.
 */
package cn.zalnetec.cloud.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.activity.NewsDetailActivity;
import cn.zalnetec.cloud.ui.activity.SpecialTopicActivity;
import cn.zalnetec.cloud.ui.view.LiveVideoView;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

/** The column list as a column pager shows it, and the topic list. */
@RunWith(RobolectricTestRunner.class)
public class ColumnListTest {

    /** Hosts the 要闻 column the way the column pagers do. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ViewPager pager = new ViewPager(this);
            // The id has to be set before the adapter is attached, because
            // FragmentStatePagerAdapter adds its page fragments into the container view by that
            // id.
            pager.setId(R.id.viewPager);
            setContentView(pager);
            pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Every position would get the same column path and key, but getCount returns
                    // 1, so only position 0 is ever built.
                    return MainListFragment.getInstance(position, "/json/sxw/yw/", "yw", 0);
                }

                @Override
                public int getCount() {
                    return 1;
                }
            });
        }
    }

    /**
     * Assigned in setUp; the topic test replaces list with another activity's list, and the
     * helpers read whichever one is current.
     */
    private Host host;
    private PullRecyclerView list;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting an active, connected Wi‑Fi network lets any code that checks connectivity
        // before loading see a connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host = Robolectric.buildActivity(Host.class).setup().get();
        list = (PullRecyclerView) host.findViewById(R.id.recyclerView);
        // Six rows is the size of the column's first page from the stub server; the tests count
        // every later page from here.
        TestUtil.waitFor(() -> rows() == 6);
    }

    private int rows() {
        // Subtracts the header rows and one trailing item from the adapter count; for example, 1
        // header and 8 adapter items give 6 rows.
        return list.getAdapter().getItemCount() - list.getHeadersCount() - 1;
    }

    private RecyclerView.ViewHolder row(int item) {
        // Item 0 maps to adapter position 1 when there is one header; the result is null while
        // that position is not laid out, so callers scroll to it first.
        return list.findViewHolderForAdapterPosition(item + list.getHeadersCount());
    }

    private MainListFragment fragment() {
        // The pager's single page is the only fragment in the host's manager, so index 0 is the
        // column fragment.
        return (MainListFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    private static String title(RecyclerView.ViewHolder row) {
        return ((TextView) row.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** Scrolls down to the list's end, loading pages on the way; the holder class of each row. */
    private List<String> scrollToEnd() throws Exception {
        // Runs until the fragment's tip shows the end text and a holder name has been recorded for
        // every row. A child is recorded only when its item equals the next index still missing,
        // so each row is added once, in order, even though it stays visible across several steps.
        // The regex turns a name such as ItemXViewHolder into X.
        List<String> holders = new ArrayList<>();
        String tip = "";
        for (int step = 0; !tip.equals("全部加载完毕") || holders.size() < rows(); step++) {
            // The 200-step cap fails the test instead of scrolling forever if the end is never
            // reached.
            assertTrue(step < 200);
            for (int i = 0; i < list.getChildCount(); i++) {
                int item = list.getChildAdapterPosition(list.getChildAt(i)) - list.getHeadersCount();
                if (item == holders.size() && item < rows()) {
                    holders.add(row(item).getClass().getSimpleName().replaceAll("^Item|ViewHolder$", ""));
                }
            }
            list.scrollBy(0, 100);
            // 250 ms of main-looper time lets scroll callbacks and posted tasks run, so a load can
            // start before the wait below.
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            TestUtil.waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "loading"));
            // The tip is read only after loading has finished, so it reflects the page that was
            // just loaded.
            tip = ReflectionHelpers.<TextView>getField(fragment(), "tip").getText().toString();
        }
        return holders;
    }

    @Test
    public void showsTheServersRowsWithTheirHoldersAndLoadsTheNextPageAtTheEnd() throws Exception {
        assertEquals(1, list.getHeadersCount());
        TextView index = (TextView) host.findViewById(R.id.page_index);
        assertEquals("1/3", index.getText().toString());
        // The banner starts at 1/3. Idling 3.1 s of main-looper time is expected to move it
        // exactly one page, to 2/3.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals("the banner moves on by itself", "2/3", index.getText().toString());
        assertEquals("置顶要闻", title(row(0)));

        // Twenty holder names across all pages, in list order; the next line checks that the row
        // count agrees.
        assertEquals(Arrays.asList("NewsSingleImg", "NewsSingleImg", "NewsThreeImg", "NewsThreeImg",
                "NewsGallery", "NewsGallery", "NewsAudio", "NewsAudio", "NewsVideo", "NewsVideo",
                "NewsTitle", "NewsTitle", "LiveVideo", "LiveVideo", "LiveVideo", "LiveVideo", "NewsTitle",
                "LiveVideo", "Guangmbx", "GuangmbxImgs"), scrollToEnd());
        assertEquals(20, rows());
    }

    /** Loads pages until the list holds the given number of rows. */
    private void scrollUntil(int count) throws Exception {
        // Each step scrolls 300 px, idles and waits out any load. The loop stops as soon as count
        // rows exist, and fails after 100 steps.
        for (int i = 0; rows() < count; i++) {
            assertTrue(i < 100);
            list.scrollBy(0, 300);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            TestUtil.waitFor(() -> !(Boolean) ReflectionHelpers.getField(list, "loading"));
        }
    }

    private static void touch(View view, int action, float y) {
        // Each event is stamped with the current uptime, at x = 100 px and the given y, with no
        // meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void pullingDownReloadsPageOneAndPagingStartsAgain() throws Exception {
        scrollUntil(12);
        // Returning to the top is needed before the pull, because the frame only starts a pull
        // gesture while the list is scrolled to its start.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        View frame = host.findViewById(R.id.store_house_ptr_frame);
        touch(frame, MotionEvent.ACTION_DOWN, 50);
        // Moves at y = 80, 110, … 440, which is 13 steps, so the drag covers 400 px from the down
        // at 50.
        for (int y = 80; y <= 450; y += 30) {
            touch(frame, MotionEvent.ACTION_MOVE, y);
        }
        touch(frame, MotionEvent.ACTION_UP, 450);
        // the frame animates by re-posting itself: run it frame by frame until the header is back
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs at least 200 frames and continues until the list is back to one page of 6 rows; it
        // fails after 2000. Each frame advances the clock 16 ms and runs one task. The 2 ms real
        // sleep gives work on other threads time to progress.
        for (int i = 0; i < 200 || rows() != 6; i++) {
            assertTrue(i < 2000);
            Thread.sleep(2);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            looper.runOneTask();
        }
        assertEquals("置顶要闻", title(row(0)));
        // Loading to 12 rows again and finding the second-page title at item 10 shows that the
        // reload reset paging to page two.
        scrollUntil(12);
        list.scrollToPosition(10 + list.getHeadersCount());
        ShadowLooper.idleMainLooper();
        assertEquals("纯文字快讯", title(row(10)));
    }

    @Test
    public void aRowAndABannerOpenTheirItem() throws Exception {
        // Clicking the first row starts the detail activity. The serialized item carries the row's
        // article id plus the column key and name from the Host.
        row(0).itemView.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        NewsItemData item = (NewsItemData) intent.getSerializableExtra("data");
        assertEquals("1001", item.getArticleId());
        assertEquals("yw", item.getInnerId());
        assertEquals("要闻", item.getName());

        ViewPager banner = (ViewPager) host.findViewById(R.id.autoBanner);
        assertTrue("the banner takes its height", banner.getHeight() > 0);
        View page = null;
        // Children of a ViewPager are not kept in page order, so the page is found by its name
        // text rather than by index.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (((TextView) banner.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("头条图片新闻")) {
                page = banner.getChildAt(i);
            }
        }
        page.performClick();
        intent = shadowOf(host).getNextStartedActivity();
        assertEquals("1101", ((NewsItemData) intent.getSerializableExtra("data")).getArticleId());
    }

    @Test
    public void anInlineVideoFollowsItsRowIntoTheFloatingWindowAndBack() throws Exception {
        // Twelve rows are loaded so that item 8 exists, and it is scrolled into view so that its
        // holder is bound.
        scrollUntil(12);
        list.scrollToPosition(8 + list.getHeadersCount());
        ShadowLooper.idleMainLooper();
        row(8).itemView.findViewById(R.id.showview).performClick();
        ShadowLooper.idleMainLooper();
        // The fragment keeps one player view and moves it between parents; the assertions follow
        // that single instance.
        LiveVideoView player = ReflectionHelpers.getField(fragment(), "videoItemView");
        assertSame(row(8).itemView.findViewById(R.id.layout_video), player.getParent());
        TestUtil.waitFor(player::isPlay);

        // Scrolling 3000 px takes row 8 off screen, and the player is expected to move into the
        // visible floating root.
        list.scrollBy(0, 3000);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_video_root).getVisibility());
        assertSame(host.findViewById(R.id.layout_video_root).findViewById(R.id.layout_video), player.getParent());

        // Bringing row 8 back hides the floating root and returns the same player to the row's
        // video layout.
        list.scrollToPosition(8 + list.getHeadersCount());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, host.findViewById(R.id.layout_video_root).getVisibility());
        assertSame(row(8).itemView.findViewById(R.id.layout_video), player.getParent());
    }

    @Test
    public void theTopicListShowsItsLogoAndPages() throws Exception {
        NewsItemData topic = new NewsItemData();
        topic.setArtUrl("http://api.newsportal.example/2016/json/zt/1/");
        SpecialTopicActivity activity = Robolectric.buildActivity(SpecialTopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class).putExtra("data", topic)).setup().get();
        // The class field is repointed here, so rows, row and scrollUntil work on the topic list.
        list = (PullRecyclerView) activity.findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> rows() == 6);
        // Adapter position 0 in the topic list is the logo view, and a controller on it shows that
        // an image request was set.
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) list.findViewHolderForAdapterPosition(0).itemView).getController());
        // Seven rows require a second page; item 6 is that page's first row.
        scrollUntil(7);
        assertEquals("闭幕回顾", title(row(6)));
    }
}
