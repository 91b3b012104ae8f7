/*
 * Inflates the search bar layout into itself, whether built from code or XML; it has no behaviour
 * of its own.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.zalnetec.cloud.R;

/**
 * A search bar: the text field (R.id.edit) and its button (R.id.search_bt), which the host wires.
 */
public class TopSearchView extends FrameLayout {

    public TopSearchView(Context context) {
        super(context);
        init(context);
    }

    public TopSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this view makes the layout's views its children, so the host finds them
        // through this view.
        LayoutInflater.from(context).inflate(R.layout.view_top_search, this, true);
    }
}
