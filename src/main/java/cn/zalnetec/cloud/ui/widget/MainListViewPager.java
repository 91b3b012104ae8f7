/*
 * A ViewPager subclass that adds no behaviour; both constructors pass straight through to
 * ViewPager.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MainListViewPager extends ViewPager {

    public MainListViewPager(Context context) {
        super(context);
    }

    public MainListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
