/*
 * Abstract BridgeWebView base that gives every subclass the shared BaseWebViewHelper setup and a
 * JsWebViewClient. Each constructor applies the base settings and then passes the resulting
 * WebSettings to the subclass's initSet. Lifecycle overrides call the WebView method first, then
 * the helper.
 */
package cn.zalnetec.cloud.ui.view.js;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import cn.zalnetec.cloud.ui.util.BaseWebViewHelper;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public abstract class BaseJsWebView extends BridgeWebView {


	public BaseJsWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public BaseJsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public BaseJsWebView(Context context) {
		super(context);
		init(context);
	}
	@Override
	protected BridgeWebViewClient generateBridgeWebViewClient() {
		return new JsWebViewClient(this);
	}
	/**
	 * Runs before any subclass constructor body, so initSet cannot rely on fields that the
	 * subclass initialises.
	 */
	private void init(Context context) {
		WebSettings set = BaseWebViewHelper.initBase(this);
		initSet(context, set);
	}
	@Override
	public void onPause() {
		super.onPause();
		BaseWebViewHelper.onPause(this);
	}

	@Override
	public void destroy() {
		super.destroy();
		BaseWebViewHelper.destroy(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseWebViewHelper.onResume(this);
	}
	public abstract  void initSet(Context context, WebSettings set);
}
