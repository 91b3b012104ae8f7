/*
 * A ViewPager whose finger swiping can be switched off at runtime through setNotTouchScoll, which
 * leaves setCurrentItem as the only way to change pages.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ListViewPager extends ViewPager {
	
	private boolean notTouchScoll=false;
	
	public ListViewPager(Context context) {
		super(context);
	}

	public ListViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNotTouchScoll(boolean tag){
		notTouchScoll=tag;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here and in onInterceptTouchEvent lets touches go to child and parent
		// views instead of the pager.
		if(notTouchScoll) return false;
		else  return super.onTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(notTouchScoll) return false;
		else  return super.onInterceptTouchEvent(ev);
    }
}
