/*
 * A pull-to-refresh frame that builds its own MainListHeader at construction, installs it as the
 * header view and registers it as a UI handler. As a result, the header's visibility callbacks
 * follow the frame's pull and refresh states. getHeader gives callers that same instance.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MainListPtrFrameLayout extends PtrFrameLayout {

    private MainListHeader mainListHeader;

    public MainListPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public MainListPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainListPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mainListHeader = new MainListHeader(getContext());
        setHeaderView(mainListHeader);
        addPtrUIHandler(mainListHeader);
    }

    public MainListHeader getHeader() {
        return mainListHeader;
    }
}
