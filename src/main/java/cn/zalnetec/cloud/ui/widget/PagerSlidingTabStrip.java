/*
 * Builds one TextView per pager page in a horizontal LinearLayout and listens to the ViewPager
 * through pageListener. Scroll callbacks store the current page and fraction, scroll the strip to
 * keep that tab in view and trigger a redraw; onDraw then interpolates the indicator between the
 * current and the next tab. Style setters store values and re-apply them to the existing tabs. The
 * caller's own page listener is called after the strip's work. setViewPager needs a pager whose
 * adapter is already set, and tabs are only rebuilt when it is called again.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.ui.util.PhoneUtil;

/**
 * One tab per page of a ViewPager, titled by the adapter's page titles, with an indicator line
 * under the current tab that follows the swipe. A tap selects the tab's page.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds only the tab TextViews, so updateTabStyles can cast every child to TextView.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    /**
     * The caller's listener; every page event is forwarded to it after the strip has updated
     * itself.
     */
    private ViewPager.OnPageChangeListener delegate;
    /**
     * Page at the left of the swipe and the fraction from 0 to 1 towards the next page, as last
     * reported; onDraw reads both.
     */
    private int currentPosition;
    private float currentOffset;
    private int indicatorHeight;
    /**
     * Pixels of space left before the current tab when scrolling, unless centerSelected is set.
     */
    private int scrollOffset;
    private boolean centerSelected;
    private boolean shouldExpand;
    private boolean allCaps = true;
    private int textSize;
    /**
     * Opaque grey in ARGB, applied to every tab's text by updateTabStyles.
     */
    private int textColor = 0xFF666666;
    private Typeface typeface;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets expanded tabs stretch to the strip's full width when their content is
        // narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, so the flag must be cleared for the indicator to be
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // These dp values are converted to pixels once here; setTextSize later takes pixels
        // directly.
        indicatorHeight = PhoneUtil.dip2px(context, 2);
        scrollOffset = PhoneUtil.dip2px(context, 52);
        textSize = PhoneUtil.dip2px(context, 14);
        indicatorPaint.setColor(0xFF666666);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            currentPosition = position;
            currentOffset = offset;
            View tab = tabsContainer.getChildAt(position);
            // The scroll follows the finger: at offset 0.5 on a 200 px tab, the target is 100 px
            // past that tab's left edge before scrollToChild's adjustments.
            scrollToChild(position, tab == null ? 0 : (int) (offset * tab.getWidth()));
            // Redraws so onDraw moves the indicator to the new fraction.
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When the swipe settles, the strip snaps to the chosen tab with no partial
                // offset. pager is set here because only setViewPager registers this listener.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    };

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its events no longer move this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        // The pager's adapter must already be set, and its count is read only once here.
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each tab's click handler keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = PhoneUtil.dip2px(getContext(), 12);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            // Expanded tabs share the width equally through weight 1 over zero width; otherwise
            // each tab is as wide as its text plus padding.
            tabsContainer.addView(tab, shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Places the indicator on the pager's current page with no partial offset before any
        // scroll event arrives.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    /**
     * Re-applies every shared style to all existing tabs, so these setters work before or after
     * setViewPager; only shouldExpand waits for new tabs.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextColor(textColor);
            tab.setAllCaps(allCaps);
        }
    }

    /**
     * Scrolls so the tab sits scrollOffset px from the left edge, or centred when centerSelected
     * is set. The first tab at rest is not shifted. Example: a tab at left 300 at position 2 with
     * offset 0 gives scrollTo(300 - scrollOffset), and HorizontalScrollView clamps results below
     * 0.
     */
    private void scrollToChild(int position, int offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + offset;
        if (centerSelected) {
            // Example: a strip 400 px wide with a 100 px tab at left 500 gives x = 500 - 150 =
            // 350, which puts the tab's middle at the strip's middle.
            x -= (getWidth() - tab.getWidth()) / 2;
        } else if (position > 0 || offset > 0) {
            x -= scrollOffset;
        }
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Interpolates both edges: with tab 0 spanning 0..100, tab 1 spanning 100..180 and offset
        // 0.25, left becomes 25 and right becomes 120.
        if (currentOffset > 0f && next != null) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // Drawn along the bottom edge, indicatorHeight pixels tall.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    /**
     * Replaces any earlier listener, so only one caller listener is ever forwarded to.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /** Keeps the selected tab in the middle of the strip while scrolling. */
    public void setScrollOffset() {
        // Applies at once to the current tab and to every later scroll; there is no setter that
        // turns it off again.
        centerSelected = true;
        scrollToChild(currentPosition, 0);
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    /** @param textSizePx text size in pixels */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        updateTabStyles();
    }

    /** Equal-width tabs filling the strip; applies to tabs made by the next setViewPager. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setIndicatorColor(int color) {
        // The paint is reused on every draw, and invalidate makes the new colour show right away.
        indicatorPaint.setColor(color);
        invalidate();
    }

    /** Colours every tab's text. */
    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    /** Colours the text of the tab at position only. */
    public void updateActivateTab(int position, int color) {
        // Positions out of range give null and are ignored. Any later style setter resets this tab
        // to the shared text colour.
        View tab = tabsContainer.getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setTextColor(color);
        }
    }

    public int getCurrentPosition() {
        // Page at the left of the last reported scroll, or the pager's current page right after
        // setViewPager.
        return currentPosition;
    }
}
