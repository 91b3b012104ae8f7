package cn.zalnetec.cloud.ui.widget;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Every different Ui implement show have difference, and need know all the
 * method(action) to change the ui. if you want to add a new layout when
 * pull-to-refresh enabled. the layout must implement this ui-handler.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view
     * will be reset.
     */
    public void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    public void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * perform refreshing UI
     */
    public void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    public void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * During the position changes, will call this method
     */
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator);

}
