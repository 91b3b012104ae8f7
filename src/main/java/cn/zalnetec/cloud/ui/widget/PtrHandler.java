package cn.zalnetec.cloud.ui.widget;

import android.view.View;

/**
 * This class is the different helper to help to check whether can trigger the
 * in pull-to-refresh. Because different layout has different judgment, user
 * must write this implementation class himself.
 */
public interface PtrHandler {

    /**
     * Check can do refresh or not. For example the content is empty or the
     * first child is in the top of parent when your parent layout view is a
     * ListView or ScrollView
     */
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                     final View header);

    /**
     * When refresh begin
     */
    public void onRefreshBegin(final PtrFrameLayout frame);

}
