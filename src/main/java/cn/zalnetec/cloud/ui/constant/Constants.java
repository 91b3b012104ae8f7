package cn.zalnetec.cloud.ui.constant;

/**
 * Shared marker of the list adapters; their view types are written where they are used.
 */
public interface Constants {
}
