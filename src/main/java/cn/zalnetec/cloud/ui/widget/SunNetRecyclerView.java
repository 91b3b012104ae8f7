/*
 * A RecyclerView that adds infinite-scroll paging and reports the header offset on each scroll
 * change. onScrollChanged reads its counts from the LinearLayoutManager, reports an offset to
 * OnScrollChangeListener, and when the end is near asks LoadMoreListener for the next page. The
 * caller must call setLoading(false) once the page has arrived, or no further page is requested.
 * setCurrent_page resets the page counter. The upward scroll check matches SunNetGridRecyclerView.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import cn.zalnetec.cloud.ui.util.PhoneUtil;

public class SunNetRecyclerView extends RecyclerView {
    /**
     * Blocks repeat requests while a page is loading. It is set to true after each trigger, even
     * when no listener is set.
     */
    protected boolean loading = false;
    /**
     * Incremented before the callback, so the first request asks for page 1 unless setCurrent_page
     * has changed the counter.
     */
    private int current_page = 0;
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    LoadMoreListener loadMoreListener;
    LinearLayoutManager manager;
    OnScrollChangeListener onScrollChangeListener;
    int height = PhoneUtil.getTopBarHeight(getContext());
    int[] location = new int[2];
    int phoneHeight = PhoneUtil.getDisplayHeight(getContext());

    public SunNetRecyclerView(Context context) {
        super(context);
    }

    public SunNetRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SunNetRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // check if scrolling up
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            return !original && getChildAt(0) != null && getChildAt(0).getTop() < 0 || original;
        }
        return super.canScrollVertically(direction);
    }

    /**
     * Caches the cast on first use, so the layout manager must be a LinearLayoutManager, or a
     * subclass, before any scroll is reported.
     */
    private LinearLayoutManager getManager() {
        if (manager == null) {
            manager = (LinearLayoutManager) getLayoutManager();
        }
        return manager;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        visibleItemCount = getChildCount();
        totalItemCount = getManager().getItemCount();
        firstVisibleItem = getManager().findFirstVisibleItemPosition();
        // While item 0 is visible, the offset is the top bar height minus the first child's screen
        // Y. With a bar of 48 and the child at Y 48 the offset is 0, and after scrolling 100 up
        // the child is at Y -52, giving 100. Past item 0, the display height is sent as a fixed
        // value.
        if (firstVisibleItem == 0) {
            View view = getChildAt(0);
            view.getLocationOnScreen(location);
            if (onScrollChangeListener!=null){
                onScrollChangeListener.onScrollChange(0,height-location[1]);
            }
        }else{
            if (onScrollChangeListener!=null){
                onScrollChangeListener.onScrollChange(0,phoneHeight);
            }
        }
        if (!loading) {
            // The load fires one item before the end. With 5 children, a first position of 14 and
            // 20 items in total, 19 >= 19 triggers the load.
            if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 1) {
                current_page++;
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore(current_page);
                }
                loading = true;
            }
        }
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    public interface LoadMoreListener {
        void onLoadMore(int page);
    }

    public interface OnScrollChangeListener{
        /**
         * The type argument is always 0 in this class.
         */
        void onScrollChange(int type,int position);
    }
}
