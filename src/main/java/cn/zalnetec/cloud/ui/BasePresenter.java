package cn.zalnetec.cloud.ui;

/**
 * A screen's logic; start() runs its first load.
 */
public interface BasePresenter {
    /**
     * Runs the first load; a view may call it again to reload.
     */
    void start();
}
