/*
 * Receives a video URL and the local path of its cover image, which may be null.
 */
package cn.zalnetec.cloud.ui.util;

/**
 * 获取图片成功后的回调
 */
public interface GetBitmapCallBack {
  void onCallBack(String url, String path);
}
