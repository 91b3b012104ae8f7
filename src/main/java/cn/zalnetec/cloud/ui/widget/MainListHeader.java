/*
 * A pull-to-refresh header with three views whose visibility follows the refresh cycle. first_root
 * is shown when a pull is prepared. second_view replaces it once the pull passes the refresh
 * offset while the finger is still down. The animated loadingView alone is shown while refreshing.
 * The frame drives these callbacks as the pull moves through its states, and onUIRefreshComplete
 * hides all three views.
 */
package cn.zalnetec.cloud.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.zalnetec.cloud.R;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MainListHeader extends FrameLayout implements PtrUIHandler {

    private MainListLoadingView loadingView;
    private LinearLayout first_root;
    private MainListLoadingView second_view;

    public MainListHeader(Context context) {
        super(context);
        initViews();
    }

    public MainListHeader(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public MainListHeader(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initViews();
    }

    private void initViews() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_list_head, this);
        first_root = (LinearLayout) header.findViewById(R.id.first_root);
        second_view = (MainListLoadingView) header.findViewById(R.id.second_view);
        loadingView = (MainListLoadingView) header.findViewById(R.id.loading_view);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // second_view is left as it is here; onUIRefreshPrepare hides it before the next pull.
        first_root.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        first_root.setVisibility(View.VISIBLE);
        second_view.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        first_root.setVisibility(View.INVISIBLE);
        second_view.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        first_root.setVisibility(View.INVISIBLE);
        second_view.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        // Acts only on the move that crosses the threshold downward. For example, with an offset
        // of 100, a move from 95 to 105 swaps the views, while a move from 105 to 120 or from 120
        // to 90 does nothing.
        if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // status 2: pulled, refresh not yet started
            if (isUnderTouch && status == 2) {
                first_root.setVisibility(View.INVISIBLE);
                second_view.setVisibility(View.VISIBLE);
            }
        }
    }
}
