package cn.zalnetec.cloud.ui.widget;

import android.view.View;

/**
 * Refreshes only when the content cannot scroll further up (the library's default check); users
 * implement onRefreshBegin.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Uses the library's own test of whether the content is scrolled to its top. This frame is
        // passed on as the library frame it extends.
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
