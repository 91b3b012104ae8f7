/*
 * Wraps every adapter given to setAdapter in a HeaderFooterAdapter that shares this view's header
 * list and an empty footer list. Headers added before or after setAdapter appear once the wrapper
 * is notified.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SunNetRecyclerView's paged loading with header rows before the adapter's items; getAdapter()
 * is the wrapper.
 */
public class FuncRecyclerView extends SunNetRecyclerView {

    private final List<View> headers = new ArrayList<>();

    public FuncRecyclerView(Context context) {
        super(context);
    }

    public FuncRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FuncRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter, headers, Collections.<View>emptyList()));
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // getAdapter returns the wrapper, so this notify makes it recount rows including the new
        // header. Before an adapter is set, the header simply waits in the list.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }
}
