package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with header rows, one footer row and load-more: when the last row is laid out, the
 * listener is asked for the next page, once, until loadMoreComplete. setCanLoadMore(false) stops
 * the requests. getAdapter() is the wrapper; item p of the set adapter is row p + getHeadersCount().
 * The footer is hidden until showFoot() or a load-more request, and again after loadMoreComplete().
 */
public class PullRecyclerView extends RecyclerView {

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private LoadMoreListener loadMoreListener;
    private boolean canLoadMore = true;
    private boolean loading;
    private int page;

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper holds these same header and footer lists, so later adds or removals reach it
        // through changed(). A null adapter clears the list without wrapping.
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter, headers, footers));
    }

    public void addHeaderView(View view) {
        headers.add(view);
        changed();
    }

    public void removeHead() {
        headers.clear();
        changed();
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public void addFootView(View view) {
        // Only one footer is kept. A new one replaces the old, and it starts hidden until
        // showFoot() or a load-more request.
        footers.clear();
        footers.add(view);
        view.setVisibility(GONE);
        changed();
    }

    public void showFoot() {
        for (View view : footers) {
            view.setVisibility(VISIBLE);
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void loadMoreComplete() {
        loading = false;
        for (View view : footers) {
            view.setVisibility(GONE);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * getAdapter() is the wrapper, so this refreshes header and footer rows as well as items.
     */
    private void changed() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Adapter adapter = getAdapter();
        // No request is made while one is pending, when disabled, without a listener or adapter,
        // with no rows laid out, or when the set adapter has no items of its own (only header and
        // footer rows).
        if (loading || !canLoadMore || loadMoreListener == null || adapter == null || getChildCount() == 0
                || adapter.getItemCount() == headers.size() + footers.size()) {
            return;
        }
        // This fires when the last laid-out child is the wrapper's last row, which is the footer
        // row when one is set.
        if (getChildAdapterPosition(getChildAt(getChildCount() - 1)) == adapter.getItemCount() - 1) {
            loading = true;
            showFoot();
            // Pages count up from 1 on the first request. No method here resets the count,
            // including setAdapter.
            loadMoreListener.onLoadMore(++page);
        }
    }

    public interface LoadMoreListener {
        void onLoadMore(int page);
    }
}
