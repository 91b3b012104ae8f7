/*
 * A horizontal row of LiveTabItem cells, one for each adapter page of a ViewPager, that highlights
 * the cell of the current page. setViewPager builds the cells from the page titles and listens for
 * page changes. A tap moves the pager, and onPageSelected repaints every cell, so taps and swipes
 * both end in updateIndicator. setStyle must be called before setViewPager, because each cell
 * copies the style when it is created.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LiveTabStrip extends LinearLayout{
	
	/**
	 * Picks the highlight colours in updateIndicator, and values other than "蓝色" take the "红色"
	 * branch.
	 */
	private String style="红色";
	
    private ViewPager mViewPager;
    
    private Context mContext;
    
    /** The layout params for tabs in tab strip. */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    
    /**
     * Index of the highlighted tab; taps on this index are ignored.
     */
    private int currentPosition;
    
    private int tabCount;
    
    
	public LiveTabStrip(Context context) {
		super(context);
		init(context);
	}

	public LiveTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LiveTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		this.mContext=context;
		setOrientation(HORIZONTAL);
		// A weight of 1.0 on every tab splits the strip's width evenly.
		defaultTabLayoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
	}
	
	public void setStyle(String style){
		this.style=style;
	}
		
	public void setViewPager(ViewPager viewPager,int defaultPosition) {
        this.mViewPager = viewPager;
        // The tab count and titles are read from the adapter straight away, so the adapter must
        // already be set.
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Add ViewPager page change listener
        viewPager.addOnPageChangeListener(onPageChangeListener);
        notifyDataSetChanged();
        setDefaultIndicator(defaultPosition);
    }
    
    /**
     * Adds one tab for each page of the ViewPager's adapter.
     */
    private void notifyDataSetChanged(){
        tabCount = mViewPager.getAdapter().getCount();
        for(int i=0;i<tabCount;i++){
        	LiveTabItem liveTabItem=new LiveTabItem(mContext);
            // Each page title must be non-null, because toString is called on it.
            liveTabItem.setText(mViewPager.getAdapter().getPageTitle(i).toString());
            liveTabItem.setStyle(style);
            liveTabItem.setTag(i);
            liveTabItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(LiveTabStrip.this.currentPosition!=((Integer)v.getTag())){
						// The page index comes from the view's tag. After setCurrentItem,
						// onPageSelected calls updateIndicator to repaint.
						LiveTabStrip.this.currentPosition=(Integer)v.getTag();
						LiveTabStrip.this.mViewPager.setCurrentItem(LiveTabStrip.this.currentPosition);
					}
				}
			});
            addView(liveTabItem, defaultTabLayoutParams);
        }
    }
    
    private void setDefaultIndicator(int position) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager hasn't be set.");
        }
        this.currentPosition=position;
        updateIndicator(position);
    }
    
    private void updateIndicator(int position){
    	this.currentPosition=position;
    	// Assumes the first tabCount children are the cells added earlier. For example, with three
    	// tabs and position 1, cell 1 gets the style colour as its background and "#ffffff" text,
    	// while cells 0 and 2 get a "#ffffff" background and style-coloured text.
    	for(int i=0;i<tabCount;i++){
    		LiveTabItem liveTabItem=(LiveTabItem) getChildAt(i);
    		switch (style){
				case "红色":
					if (currentPosition == i) {
						liveTabItem.setBackgroundColor(Color.parseColor("#e50012"));
						liveTabItem.upTextColor(true);
					} else {
						liveTabItem.setBackgroundColor(Color.parseColor("#ffffff"));
						liveTabItem.upTextColor(false);
					}
					break;
				case "蓝色":
					if (currentPosition == i) {
						liveTabItem.setBackgroundColor(Color.parseColor("#007dce"));
						liveTabItem.upTextColor(true);
					} else {
						liveTabItem.setBackgroundColor(Color.parseColor("#ffffff"));
						liveTabItem.upTextColor(false);
					}
					break;
				default:
					if (currentPosition == i) {
						liveTabItem.setBackgroundColor(Color.parseColor("#e50012"));
						liveTabItem.upTextColor(true);
					} else {
						liveTabItem.setBackgroundColor(Color.parseColor("#ffffff"));
						liveTabItem.upTextColor(false);
					}
					break;
			}
    	}
    }
    
    public void updateRedTip(int pos,boolean show){
    	// getChildAt returns null for an index outside the children, so an out-of-range pos is
    	// ignored.
    	LiveTabItem liveTabItem=(LiveTabItem) getChildAt(pos);
    	if(liveTabItem!=null){
    		liveTabItem.updateRedTip(show);
    	}
    }
    
    
    private final  ViewPager.OnPageChangeListener onPageChangeListener=new ViewPager.OnPageChangeListener() {
    
        @Override
        public void onPageSelected(int position) {
        	updateIndicator(position);
        }
    
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
