/*
 * A top bar that joins a tab strip tied to a ViewPager with a user icon and a menu icon, inflated
 * into this FrameLayout by all three constructors. The user icon opens MyActivity; the menu icon
 * hands its click to an optional OnTopClickListener. On KitKat and later the inner container is
 * pushed down by the status bar height.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.MyActivity;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.widget.PagerSlidingTabStrip;

public class ShuaTabView extends FrameLayout {
    PagerSlidingTabStrip mTabStrip;
    ImageView top_menu;
    int paddingHeight;
    RelativeLayout container;
    ImageView top_user;

    public ShuaTabView(Context context) {
        super(context);
        init(context);
    }

    public ShuaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShuaTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_shuatab, this, true);
        // Status bar height in pixels, read once here and applied by setPadding below.
        paddingHeight = PhoneUtil.getStatusBarHeight(context, 25);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab);
        mTabStrip.setAllCaps(false);
        // 17sp is turned into pixels because the strip takes its text size in pixels.
        mTabStrip.setTextSize((int) PhoneUtil.sp2px(context, 17));
        mTabStrip.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/NotoSansHans-Medium.ttf"), 0);

        // Tabs stretch to share the strip's full width instead of keeping their own widths.
        mTabStrip.setShouldExpand(true);
        mTabStrip.setIndicatorColor(Color.parseColor("#ffea00"));
        top_menu = (ImageView) findViewById(R.id.top_menu);
        top_user = (ImageView) findViewById(R.id.top_user);
        container = (RelativeLayout) findViewById(R.id.container);
        setPadding();
        top_user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyActivity.class);
                context.startActivity(intent);
            }
        });
        top_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Menu clicks are dropped while no listener is set; the field is read at click
                // time, so the listener can be set at any point.
                if (onTopClickListener != null) {
                    onTopClickListener.onClick();
                }
            }
        });
    }

    public void setOnTopClickListener(OnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }

    public void setPager(@NonNull ViewPager pager) {
        mTabStrip.setViewPager(pager);
    }

    /**
     * Sets the strip's right margin to zero and hides the menu icon.
     */
    public void hidePlus() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabStrip.getLayoutParams();
        params.rightMargin = 0;
        mTabStrip.setLayoutParams(params);
        top_menu.setVisibility(GONE);
    }

    /**
     * The base white goes on first and the active colour after it, so the tab at index ends up
     * yellow, the same as the indicator.
     */
    public void updateTabTextColor(int index) {
        mTabStrip.setTextColor(Color.parseColor("#ffffff"));
        mTabStrip.updateActivateTab(index, Color.parseColor("#ffea00"));
    }



    private OnTopClickListener onTopClickListener;

    public interface OnTopClickListener {
        void onClick();
    }

    /**
     * The top margin is the status bar height on KitKat and later, and 0 on older versions.
     */
    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = paddingHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        container.setLayoutParams(layoutParams);
    }

    /**
     * View.getWidth gives pixels and returns 0 until the strip has been laid out.
     */
    public float getTabWidth() {
        return mTabStrip.getWidth();
    }
}
