/*
 * A ViewPager subclass that only supplies the two standard constructors; the paging and touch
 * behavior is ViewPager's own.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NewsListViewPager extends ViewPager {

    private boolean enabled = false;

    public NewsListViewPager(Context context) {
        super(context);
    }

    public NewsListViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
