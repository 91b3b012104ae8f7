/*
 * A RelativeLayout with no behavior of its own; each constructor only passes its arguments to the
 * superclass, so it shows whatever children its layout gives it.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyLoginedView extends RelativeLayout {
    public MyLoginedView(Context context) {
        super(context);
    }

    public MyLoginedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLoginedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
