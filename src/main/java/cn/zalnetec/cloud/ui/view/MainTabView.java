/*
 * Builds the main screen's header: a PagerSlidingTabStrip set to 17sp text in a bundled font, not
 * all caps, with tabs stretched to fill its width, plus a user icon that opens MyActivity and a
 * menu icon that reports to an OnTopClickListener. The theme from TabThemeManager (background
 * image, white icons, indicator and text colors) is applied at construction and again each time
 * the manager notifies the listener, which is registered only while the view is attached. On API
 * 19 and up the content is pushed down by the status bar height.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.OnTabThemeListener;
import cn.zalnetec.cloud.ui.activity.MyActivity;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.TabThemeManager;
import cn.zalnetec.cloud.ui.widget.PagerSlidingTabStrip;

import com.facebook.drawee.view.SimpleDraweeView;

public class MainTabView extends FrameLayout {

    PagerSlidingTabStrip mTabStrip;
    RelativeLayout container;
    ImageView top_user;
    ImageView top_menu;
    int paddingHeight;
    private SimpleDraweeView tab_bg;


    public MainTabView(Context context) {
        super(context);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_main_tab, this, true);
        // Computed once here and used only by setPadding().
        paddingHeight = PhoneUtil.getStatusBarHeight(context, 25);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab);
        mTabStrip.setAllCaps(false);
        mTabStrip.setTextSize((int) PhoneUtil.sp2px(context, 17));
        mTabStrip.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/NotoSansHans-Medium.ttf"), Typeface.NORMAL);
        mTabStrip.setShouldExpand(true);
        top_menu = (ImageView) findViewById(R.id.top_menu);
        top_user = (ImageView) findViewById(R.id.top_user);
        container = (RelativeLayout) findViewById(R.id.container);
        tab_bg = (SimpleDraweeView) findViewById(R.id.tab_bg);
        // Both calls need the views found above, so they must stay after the findViewById lines.
        setPadding();
        setTab_bgImg();

        top_user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MyActivity from the construction context with no task flag, so that
                // context is expected to be an Activity.
                Intent intent = new Intent(context, MyActivity.class);
                context.startActivity(intent);
            }
        });

        top_menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped until setOnTopClickListener() supplies a listener.
                if (onTopClickListener != null) {
                    onTopClickListener.onClick();
                }
            }
        });

    }

    /**
     * Registered on TabThemeManager while this view is attached, so theme changes reach it only
     * then and a closed screen is not kept.
     */
    private final OnTabThemeListener themeListener = new OnTabThemeListener() {
        @Override
        public void onChange() {
            setTab_bgImg();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TabThemeManager.addListener(themeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        TabThemeManager.removeListener(themeListener);
    }

    private OnTopClickListener onTopClickListener;

    public void setOnTopClickListener(OnTopClickListener onTopClickListener) {
        this.onTopClickListener = onTopClickListener;
    }

    public interface OnTopClickListener {
        void onClick();
    }

    public void setPager(@NonNull ViewPager pager) {
        mTabStrip.setViewPager(pager);
        // The scroll offset is set after the pager is attached.
        mTabStrip.setScrollOffset();

    }

    public void hidePlus() {
        // Removes the strip's right margin so it can use the space left by the hidden menu icon.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTabStrip.getLayoutParams();
        params.rightMargin = 0;
        mTabStrip.setLayoutParams(params);
        top_menu.setVisibility(GONE);
    }

    public void setTab_bgImg() {
        // Nothing changes when the theme has no Android image; the layout's default look stays.
        // Both colors go through Color.parseColor, which throws IllegalArgumentException on text
        // such as "red2", so the manager must supply parseable values like "#FF3366".
        if (!TextUtils.isEmpty(TabThemeManager.getImg_android())) {
            tab_bg.setVisibility(View.VISIBLE);
            tab_bg.setImageURI(TabThemeManager.getImg_android());
            top_menu.setImageResource(R.drawable.navplus_w);
            top_user.setImageResource(R.drawable.navme_w);
            mTabStrip.setIndicatorColor(Color.parseColor(TabThemeManager.getColor_1()));
            updateTabTextColor(mTabStrip.getCurrentPosition());
        }
    }

    public void updateTabTextColor(int currentPosition) {
        // Every tab gets color 2 first, then the current tab is set to color 1, so the current tab
        // stands out.
        mTabStrip.setTextColor(Color.parseColor(TabThemeManager.getColor_2()));
        mTabStrip.updateActivateTab(currentPosition, Color.parseColor(TabThemeManager.getColor_1()));
    }

    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // API 19 and up use the status bar height as the top margin; older versions use 0.
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.topMargin = paddingHeight;
        } else
            layoutParams.topMargin = 0;
        container.setLayoutParams(layoutParams);
    }

    public float getTabWidth() {
        return mTabStrip.getWidth();
    }
}
