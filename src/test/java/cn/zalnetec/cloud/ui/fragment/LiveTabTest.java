package cn.zalnetec.cloud.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.ui.event.LiveCountClickEvent;

/** The live tab in a host of its own (MainActivity hosts it in the app). */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        StubServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void liveTabShowsTheShownColumnsEachWithItsList() throws Exception {
        LiveFragment live = new LiveFragment();
        // commitNow adds the tab synchronously, so its views exist before the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewPager);
        TestUtil.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        assertEquals("现场", pager.getAdapter().getPageTitle(1));
        assertEquals(View.VISIBLE, host.findViewById(R.id.main_tab).getVisibility());
        // The tab's own loading view: the list pages in the pager have theirs under the same id.
        assertEquals(View.GONE, ReflectionHelpers.<View>getField(live, "loadingView").getVisibility());
        RecyclerView rows = (RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView);
        // Waits for the first column's list to load.
        TestUtil.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        assertEquals("开幕式直播", text(rows, R.id.title));

        // a live opened from the shown column gets its new click count there, and only there
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickCount(4321);
        assertEquals("4321人参与", text(rows, R.id.videoCount));
        // Moves without animation, so the second page is current at once.
        pager.setCurrentItem(1, false);
        RecyclerView other = (RecyclerView) pager.getChildAt(1).findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> other.findViewHolderForAdapterPosition(0) != null);
        other.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickCount(99);
        assertEquals("4321人参与", text(rows, R.id.videoCount));
    }

    /** The count a live's detail posts after its click reached the server. */
    private static void clickCount(int value) {
        LiveCountClickEvent count = new LiveCountClickEvent(0);
        count.count = value;
        EventBus.getDefault().post(count);
    }

    private static String text(RecyclerView rows, int id) {
        // Binds a fresh holder at position 0, so the value is read from the adapter's current data
        // without a layout pass.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }
}
