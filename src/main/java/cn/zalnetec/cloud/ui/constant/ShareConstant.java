package cn.zalnetec.cloud.ui.constant;

/**
 * Marker of the share helpers.
 */
public interface ShareConstant {
}
