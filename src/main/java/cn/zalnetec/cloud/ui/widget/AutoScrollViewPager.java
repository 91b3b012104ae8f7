/*
 * Drives page changes with one Runnable that re-posts itself every interval milliseconds.
 * startAutoScroll marks the pager as started and reschedules that Runnable. A touch down cancels
 * the pending step, and lifting or cancelling the touch restarts a full interval. Detaching from
 * the window removes the callback, and reattaching restarts it if the pager was started.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, once started, moves to the next page every interval; a touch holds it until
 * the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Delay in milliseconds between steps; a new value applies from the next post.
     */
    private long interval = 1500;
    private boolean started;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // With no adapter or at most one page there is nowhere to move, but the runnable still
            // re-posts itself, so pages added later start cycling.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        started = true;
        // Removing first keeps at most one pending step, so repeated calls do not speed the cycle
        // up.
        removeCallbacks(next);
        postDelayed(next, interval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(next);
        } else if (started && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
