/*
 * A RecyclerView whose upward scroll check also counts a first child whose top is above the list's
 * top edge, for example a first child at top -20 gives true. Downward checks go straight to
 * RecyclerView.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class SunNetGridRecyclerView extends RecyclerView {

    public SunNetGridRecyclerView(Context context) {
        super(context);
    }

    public SunNetGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SunNetGridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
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
}
