/* Stand-in for beloo's ChipsLayoutManager (not served by any registry): a RecyclerView layout
 * manager that lays chips out left to right and starts a new row when the next chip does not fit
 * the width; a row is as high as its highest chip. All items are laid out (channel lists are
 * small), which also lets a wrap_content RecyclerView measure itself; with scrolling enabled the
 * rows scroll vertically when they are higher than the view. Moves (ItemTouchHelper drag →
 * notifyItemMoved) simply relayout. */
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private boolean scrollingEnabled = true;

        public Builder setScrollingEnabled(boolean enabled) {
            scrollingEnabled = enabled;
            return this;
        }

        public ChipsLayoutManager build() {
            return new ChipsLayoutManager(scrollingEnabled);
        }
    }

    private final boolean scrollingEnabled;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
        setAutoMeasureEnabled(true);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollOffset = Math.min(scrollOffset, maxScroll());
        offsetChildrenVertical(-scrollOffset);
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - getHeight());
    }
}
