/*
 * Shows a web page in a CommonJsWebView and loads the url from the fragment arguments once all
 * listeners are set in initActions. Page callbacks drive a NetErrorLoadingView. onReceivedError
 * sets isError and shows the error, onPageFinished hides the view only while isError is false, and
 * tapping the view reloads the page. In isTheory mode the web view gets a top margin, shows
 * loading on every page start and sends user data through the JsReactUtil; in the other mode,
 * links open in WebDetailActivity. A ReloadEvent sets isReload, which makes resumes post a reload
 * through mHandler.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.WebDetailActivity;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.ReloadEvent;
import cn.zalnetec.cloud.ui.event.TheoryEvent;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.WebAlbumUtil;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.js.CommonJsWebView;
import cn.zalnetec.cloud.ui.view.js.JsReactUtil;
import cn.zalnetec.cloud.ui.view.js.OnWebViewListener;

import org.greenrobot.eventbus.Subscribe;

public class H5Fragment extends BaseFragment {
	private CommonJsWebView mWebView;
    private WebAlbumUtil albumUtil;
	private boolean isError;
	String url;
	private NetErrorLoadingView loadingView;
	private boolean isTheory;
	private boolean isTheoryFirst = true;
	private boolean isResume;
	private JsReactUtil jsReactUtil;
	private boolean isReload = false;
	boolean isFirst;
	int index;

	/**
	 * Only index and url go into the arguments, and columnId and whichRadioColumn are not stored,
	 * so initData reads isTheory as false.
	 */
	public static H5Fragment getInstance(int index, String url, String columnId, int whichRadioColumn) {
		H5Fragment f = new H5Fragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putString("url", url);
		f.setArguments(args);
		return f;
	}

	/**
	 * No index is stored, so initData reads it as 0.
	 */
	public static H5Fragment getInstance(String url, boolean isTheory) {
		H5Fragment f = new H5Fragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putBoolean("isTheory", isTheory);
		f.setArguments(args);
		return f;
	}

	@Override
    public int getContentLayoutId() {
        return R.layout.fragment_h5;
    }

    @Override
    public void initData(Bundle bundle) {
		if (bundle != null) {
			index = bundle.getInt("index");
			url = bundle.getString("url");
			isTheory = bundle.getBoolean("isTheory");
		}
		// The util gets this fragment as well as the context; activity results with request code
		// 10000 are passed back to it in onActivityResult.
		albumUtil = WebAlbumUtil.getInstance(mContext, this);
    }

    @Override
    public void initView() {
		mWebView = (CommonJsWebView) findViewById(R.id.webView);
		loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
		// This must come after mWebView is found, because setPadding edits its layout params.
		if (isTheory) {
			setPadding();
		}
		jsReactUtil = mWebView.getJsReactUtil();
    }

    @Override
    public void initActions() {
		mWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only a back press on key down with history to go back to is consumed; returning
				// false in every other case leaves the key to normal handling, such as closing the
				// screen.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
						mWebView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		mWebView.setOnWebViewListener(new OnWebViewListener() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
			}

			@Override
			public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
				// The single accept type is wrapped in an array so both chooser paths use the same
				// albumUtil call.
				albumUtil.openFileChooser(valueCallback, new String[]{acceptType});
			}

			@Override
			@TargetApi(21)
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,WebChromeClient.FileChooserParams fileChooserParams) {
				return albumUtil.onShowFileChooser(filePathCallback, fileChooserParams.getAcceptTypes());
			}

			@Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

			@Override
			public void onJsAlert(WebView view, String url, String message, JsResult result) {

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The flag is reset on every start so a page that loads after an earlier failure
				// can still hide the loading view.
				isError = false;
				if (isTheory) {
					loadingView.showLoading();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The error view stays up when onReceivedError fired during this load, so a failed
				// page does not end up blank.
				if (!isError) {
					loadingView.setVisibility(View.GONE);
				}
				// isTheoryFirst is cleared after any finished page, so this send happens at most
				// on the first finish, and only if a user id is stored; later user changes reach
				// the page through onEvent.
				if (isTheory && isTheoryFirst && !TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
					jsReactUtil.sendUserDataLLH();
				}
				isTheoryFirst = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				isError = true;
				loadingView.showError();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Outside theory mode, a URL without "gmkhd" opens in WebDetailActivity with
				// sharing off, and returning true stops this WebView from loading it; URLs
				// containing it, and every URL in theory mode, load in place.
				if (!isTheory && isNeedToActivity(url)) {
					Intent h5 = new Intent(mContext, WebDetailActivity.class);
					h5.putExtra("url", url);
					h5.putExtra("needShare", false);
					mContext.startActivity(h5);
					return true;
				}
				return false;
			}
		});
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
        // Loading comes last so the key, page and click listeners are in place before any page
        // callback fires.
        mWebView.loadUrl(url);
    }

	private void setPadding() {
		int h = PhoneUtil.getStatusBarHeight(mContext, 25);
		// The cast needs the web view's parent to be a RelativeLayout. On API 19 and up the top
		// margin is the status bar height from PhoneUtil; below that it is 0.
		RelativeLayout.LayoutParams wlp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
		if (Build.VERSION.SDK_INT >= 19){
			wlp.topMargin = h;
		} else {
			wlp.topMargin = 0;
		}
		mWebView.setLayoutParams(wlp);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The WebView is resumed before the chosen file is handed to albumUtil.
		if (requestCode == 10000) {
			mWebView.onResume();
			albumUtil.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean isNeedToActivity(String url) {
		return !url.contains("gmkhd");
	}

    @Override
    public void onPause() {
        super.onPause();
		isResume = false;
		Log.e("h5fragment", "" + isResume);
		mWebView.onPause();
		isFirst =false;
    }

	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
		Log.e("h5fragment", "" + isResume);
		// Each resume that enters this branch while isReload is true posts a reload 100 ms later.
		// isReload stays set until a later ReloadEvent changes it.
		if (!isFirst) {
			mWebView.onResume();
			if (isReload) {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(), 100);
			}
		}
	}

	@Override
    public void onDestroy() {
        super.onDestroy();
		mWebView.destroy();
        // An empty obtained message has what 0, the same what as the reload posted in onResume, so
        // a pending reload is dropped.
        mHandler.removeMessages(mHandler.obtainMessage().what);
    }

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	@Subscribe
	public void onEvent(BaseEvent event) {
		super.onEvent(event);

		// A ReloadEvent counts only while the fragment's user-visible hint is true. UserEvent
		// types 0, 4 and 1 all resend user data in theory mode, and other types do nothing. A
		// type-4 TheoryEvent reports a share to the page only while the fragment is resumed.
		if (getUserVisibleHint() && event instanceof ReloadEvent) {
			isReload = ((ReloadEvent) event).isReload();
		} else if (event instanceof UserEvent && isTheory) {
			if (event.type == 0 || event.type ==4) {
				jsReactUtil.sendUserDataLLH();
			} else if (event.type == 1) {
				jsReactUtil.sendUserDataLLH();
			}
		} else if (event instanceof TheoryEvent && isTheory && isResume && event.type == 4) {
			jsReactUtil.shareSuccessToJS();
		}
	}

	/**
	 * Every message reloads the page, whatever its what; returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			mWebView.reload();
			return false;
		}
	});
}
