/*
 * Checks PullRecyclerView laid out at 400 × 500 px over an adapter of 100 px rows, so five rows
 * fill the screen. One test follows the load-more requests, the footer and the on/off switch as
 * the list is scrolled to its end, grown and scrolled again. The other checks that a header row
 * shifts adapter positions and item change notices by one. Items keeps its count in a field so a
 * test can grow the list and then notify.
 */
package cn.zalnetec.cloud.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullRecyclerViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Rows of 100 px showing "item i". */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        Items(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }

    private PullRecyclerView list(Items items) {
        PullRecyclerView view = new PullRecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(items);
        layout(view);
        return view;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 500);
    }

    @Test
    public void asksForNextPageWhenLastRowShowsOnceUntilCompleteAndNotWhenOff() {
        Items items = new Items(10);
        PullRecyclerView view = list(items);
        View footer = new TextView(context);
        view.addFootView(footer);
        final List<Integer> pages = new ArrayList<>();
        view.setLoadMoreListener(new PullRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        });
        layout(view);
        // Ten rows are 1000 px; after 200 px, rows 2 to 6 show, so the last item row is still off
        // screen.
        view.scrollBy(0, 200);
        assertEquals("last row not shown yet", 0, pages.size());

        // Scrolling stops at the end, where the last row shows: one request, with the footer
        // shown.
        view.scrollBy(0, 1000);
        assertEquals(1, pages.size());
        assertEquals(View.VISIBLE, footer.getVisibility());
        // Moving the last row off screen and back again asks for nothing while the first request
        // is open.
        view.scrollBy(0, -100);
        view.scrollBy(0, 100);
        assertEquals("no second request while the page loads", 1, pages.size());

        // Completing hides the footer; with 20 rows, the next scroll to the end asks again, for
        // page 2.
        view.loadMoreComplete();
        assertEquals(View.GONE, footer.getVisibility());
        items.count = 20;
        view.getAdapter().notifyDataSetChanged();
        layout(view);
        view.scrollBy(0, 2000);
        assertEquals(2, pages.size());
        assertEquals(2, (int) pages.get(1));

        view.loadMoreComplete();
        // With load-more switched off, reaching the end of 30 rows asks for nothing.
        view.setCanLoadMore(false);
        items.count = 30;
        view.getAdapter().notifyDataSetChanged();
        layout(view);
        view.scrollBy(0, 3000);
        assertEquals("load-more is off", 2, pages.size());
    }

    @Test
    public void headerRowsShiftItemPositions() {
        Items items = new Items(5);
        PullRecyclerView view = list(items);
        View header = new TextView(context);
        // removeHead() first clears any head the view already has, so the count below is only the
        // added header.
        view.removeHead();
        view.addHeaderView(header);
        layout(view);

        assertEquals(1, view.getHeadersCount());
        // Five items plus one header row.
        assertEquals(6, view.getAdapter().getItemCount());
        assertSame(header, view.findViewHolderForAdapterPosition(0).itemView);
        // Item 2 sits at adapter position 2 + 1 = 3, behind the header.
        TextView row = (TextView) view.findViewHolderForAdapterPosition(2 + view.getHeadersCount()).itemView;
        assertEquals("item 2", row.getText().toString());
        assertEquals(3, view.getChildAdapterPosition(row));

        final int[] changed = {-1};
        view.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed[0] = positionStart;
            }
        });
        // A change notice from the inner adapter at position 2 reaches observers of the view's
        // adapter as position 3.
        items.notifyItemChanged(2);
        assertEquals("the item's change reaches its row", 3, changed[0]);

        // Without the head, positions are no longer shifted, and item 2 is back at position 2.
        view.removeHead();
        layout(view);
        assertEquals(0, view.getHeadersCount());
        assertEquals("item 2", ((TextView) view.findViewHolderForAdapterPosition(2).itemView).getText().toString());
    }
}
