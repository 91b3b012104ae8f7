package cn.zalnetec.cloud.ui;

/**
 * Marker of the screen side of a contract; each contract declares its own view methods.
 */
public interface BaseView {
}
