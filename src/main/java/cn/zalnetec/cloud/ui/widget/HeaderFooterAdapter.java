/*
 * Splits rows into three bands: headers, then the wrapped adapter's items, then footers.
 * getItemViewType, onCreateViewHolder and onBindViewHolder each map a row back to its band. Header
 * and footer views get negative view types from their index in a growing registry, and
 * onCreateViewHolder reverses that to hand the same View back inside a bare holder. Moves reported
 * by the inner adapter are forwarded as a full refresh.
 */
package cn.zalnetec.cloud.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header rows before its items and footer rows after them; the lists
 * are the owning view's, so views added later show after a notify. Item position p of the wrapped
 * adapter is row p + headers.size(), and its changes are passed on shifted that way.
 */
class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Header and footer rows have view type TYPE_BASE - (index of the view in {@link #views}). */
    private static final int TYPE_BASE = -10000;

    private final RecyclerView.Adapter inner;
    private final List<View> headers;
    private final List<View> footers;
    /**
     * Registry of every header or footer view that has been given a type. Entries are never
     * removed, so each view keeps the same type for the wrapper's whole life.
     */
    private final List<View> views = new ArrayList<>();

    HeaderFooterAdapter(RecyclerView.Adapter inner, List<View> headers, List<View> footers) {
        this.inner = inner;
        this.headers = headers;
        this.footers = footers;
        // The header count is read when each notification arrives, so the shift matches the
        // headers present at that moment.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Example: with two headers, a change at inner item 0 is reported for row 2.
                notifyItemRangeChanged(start + HeaderFooterAdapter.this.headers.size(), count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start + HeaderFooterAdapter.this.headers.size(), count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + HeaderFooterAdapter.this.headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + HeaderFooterAdapter.this.headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move is passed on as a whole refresh rather than a shifted move.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 2 headers and 5 items: row 1 gives item -1, a header; row 4 gives item 2;
        // row 7 gives item 5, which is footer index 0.
        int item = position - headers.size();
        if (item < 0) {
            return typeOf(headers.get(position));
        }
        if (item < inner.getItemCount()) {
            return inner.getItemViewType(item);
        }
        return typeOf(footers.get(item - inner.getItemCount()));
    }

    private int typeOf(View view) {
        // A view is registered the first time it is seen, so the first gets TYPE_BASE, the next
        // TYPE_BASE - 1, and so on, in the order rows are asked for.
        if (!views.contains(view)) {
            views.add(view);
        }
        return TYPE_BASE - views.indexOf(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type above TYPE_BASE goes to the inner adapter, so the inner adapter's own types
        // must stay above -10000.
        if (viewType > TYPE_BASE) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        // Reverses typeOf: TYPE_BASE - (TYPE_BASE - i) gives index i.
        View view = views.get(TYPE_BASE - viewType);
        // A view without layout params gets full width and wrapped height, so the layout manager
        // can measure it.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass holds the header or
        // footer view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int item = position - headers.size();
        // Header and footer rows need no binding, because their holder wraps the ready-made view
        // itself.
        if (item >= 0 && item < inner.getItemCount()) {
            inner.onBindViewHolder(holder, item);
        }
    }
}
