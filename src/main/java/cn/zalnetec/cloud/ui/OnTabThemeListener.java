package cn.zalnetec.cloud.ui;

/**
 * Told when TabThemeManager's theme values change.
 */
public interface OnTabThemeListener {
    /**
     * Carries no values; listeners read the new theme from TabThemeManager.
     */
    void onChange();
}
