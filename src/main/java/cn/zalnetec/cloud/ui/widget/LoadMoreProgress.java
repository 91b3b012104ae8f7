/*
 * Adds show and hide helpers that switch the spinner between VISIBLE and GONE; with GONE the
 * spinner takes no space in the layout.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner of a load-more footer row.
 */
public class LoadMoreProgress extends ProgressBar {

    public LoadMoreProgress(Context context) {
        super(context);
    }

    public LoadMoreProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
