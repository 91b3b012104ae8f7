/*
 * Adds nothing to WebView: each constructor passes its arguments straight to the matching super
 * constructor.
 */
package cn.zalnetec.cloud.ui.widget.videowebview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView whose page videos VideoEnabledWebChromeClient shows full screen.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        super(context);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
