/*
 * Shows a daily-paper page in a WebView and lets the user move between issues by date. A left
 * fling calls next(), a right fling calls pre() and the home button calls loadCurrent(); each
 * rebuilds linkUrl from currentDate and reloads the page. Every load also calls getShare, which
 * clears shareData and refills it asynchronously, so the share button uses either the fetched
 * share data or a wrapper link built from linkUrl. The share button only prepares content in
 * wxUtil and opens the popup, and the platform is chosen later in onSharePosition. initActions
 * uses the views and popup created in initView(View), so it must run after that method.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.RibaoShareData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.activity.DailyDetailActivity;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.WXUtil;
import cn.zalnetec.cloud.ui.widget.ShareSelectPopupWindow;

import de.greenrobot.event.EventBus;

/**
 * 光明日报新闻+访问首页的逻辑处理
 * 
 */
public class SunNetDailyFragment extends BaseLoadingFragment {
	// 浏览器
	WebView webView;
	// 加载进度条
	SeekBar seekBar;
	WebSettings webSettings;
	TextView titleView;
	ImageView topMenu;
	ImageView share;
	ImageView home;
	/**
	 * URL of the issue currently shown; pre, next and loadCurrent replace it, and the fallback
	 * share link is built from it.
	 */
	String linkUrl;
	String title;
	int type;
	WXUtil wxUtil;
	ShareSelectPopupWindow popupWindow;
	View window;
	View parent;
	/**
	 * Null until getShare's request succeeds for the current URL; the share button branches on it.
	 */
	RibaoShareData shareData;
	/**
	 * Date string that the issue URL is built from; pre and next move it with DateUtil.
	 */
	String currentDate;

	/**
	 * Arguments go into a Bundle so initData can read them back, including after the system
	 * recreates the fragment.
	 */
	public static SunNetDailyFragment getInstance(String linkUrl, String title,
			int type) {
		SunNetDailyFragment sunNetDailyFragment = new SunNetDailyFragment();
		Bundle bundle = new Bundle();
		bundle.putString("linkUrl", linkUrl);
		bundle.putString("title", title);
		bundle.putInt("type", type);
		sunNetDailyFragment.setArguments(bundle);
		return sunNetDailyFragment;
	}

	@Override
	public void initData() {
		super.initData();
		Bundle bundle = getArguments();
		linkUrl = bundle.getString("linkUrl");
		title = bundle.getString("title");
		type = bundle.getInt("type");
		wxUtil = WXUtil.getInstance(getActivity());
		initLoadingDialog();
		ShareUtil.getInstance(mContext);
		// Starts from today whatever date linkUrl points to, so the first swipe or home tap works
		// relative to today.
		currentDate = DateUtil.getGenericCurrentTime();
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_sun_net_daily,
				container, false);
		return rootView;
	}

	@Override
	public void initView(View view) {
		webView = (WebView) view.findViewById(R.id.webView);
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		topMenu = (ImageView) view.findViewById(R.id.menu);
		titleView = (TextView) view.findViewById(R.id.title);
		share = (ImageView) view.findViewById(R.id.share);
		home = (ImageView) view.findViewById(R.id.home);
		titleView.setText(title);
		initWebView();
		// The popup's content view is inflated without a parent; the popup is shown anchored to
		// parent when share is tapped.
		window = LayoutInflater.from(mContext).inflate(
				R.layout.window_share_select, null);
		parent = view.findViewById(R.id.parent);
		popupWindow = new ShareSelectPopupWindow(mContext, window);

	}

	@Override
	public void initActions() {
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch is fed to the fling detector, but returning false lets the WebView
				// still scroll and handle taps itself.
				mGestureDetector.onTouchEvent(event);
				return false;
			}
		});
		topMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new NewsTouchEvent(1));
			}
		});

		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadCurrent();
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				seekBar.setProgress(newProgress);
				// Progress runs from 0 to 100, so the bar hides only at 100 and reappears when a
				// new load reports less.
				if (newProgress > 99) {
					seekBar.setVisibility(View.GONE);
				} else {
					seekBar.setVisibility(View.VISIBLE);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			// Returning true stops the WebView from following links itself; each navigation the
			// page requests opens DailyDetailActivity with that url, this fragment's type and its
			// title, so this view stays on the issue page.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 跳转
				Intent intent = new Intent(mContext, DailyDetailActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN steps back once per press; returning false when there
				// is no history lets the back press reach the activity.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& webView.canGoBack()) {
						webView.goBack();
						return true;
					}
				}
				return false;
			}
		});
		webView.loadUrl(linkUrl);
		getShare(linkUrl);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Content for every platform is set before the popup opens, because the chosen
				// position only triggers wxUtil.share.
				wxUtil.setSSOhandler();
				if (null != shareData) {
					wxUtil.setSinaContent(shareData.getRibaoShareWeiXinJson()
							.getTitle(), shareData.getRibaoShareWeiXinJson()
							.getLink());
					wxUtil.setShareContent(mContext, shareData
							.getRibaoShareWeiXinJson().getTitle(), shareData
							.getRibaoShareWeiXinJson().getImageUrl(),
							shareData.getRibaoShareWeiXinJson().getLink());
					wxUtil.shareWX(getActivity(), shareData
							.getRibaoShareWeiXinJson().getShareDesc(),
							shareData.getRibaoShareWeiXinJson().getTitle(),
							shareData.getRibaoShareWeiXinJson().getLink(),
							shareData.getRibaoShareWeiXinJson().getImageUrl());
					wxUtil.shareWXCircle(getActivity(), shareData
							.getRibaoShareWeiXinJson().getShareDesc(),
							shareData.getRibaoShareWeiXinJson().getTitle(),
							shareData.getRibaoShareWeiXinJson().getLink(),
							shareData.getRibaoShareWeiXinJson().getImageUrl());
				} else {
					// Fallback link: Uri.encode keeps the page URL's own separators inside one
					// query value of the wrapper URL, and fixed title, description and image
					// parameters follow it.
					wxUtil
							.setSinaContent(
									title,
									NetWorkRoute.getInstance().getWebSetUrl(
											mContext)
											+ Uri.encode(linkUrl)
											+ "&title=光明日报&des=光明日报&shareImgUrl=http://cdn.example/ribaoicon.png");
					wxUtil
							.setShareContent(
									mContext,
									title,
									"http://cdn.example/ribaoicon.png",
									NetWorkRoute.getInstance().getWebSetUrl(
											mContext)
											+ Uri.encode(linkUrl)
											+ "&title=光明日报&des=光明日报&shareImgUrl=http://cdn.example/ribaoicon.png");

					// The loaded page's own title serves as both title and description here.
					wxUtil
							.shareWX(
									getActivity(),
									webView.getTitle(),
									webView.getTitle(),
									NetWorkRoute.getInstance().getWebSetUrl(
											mContext)
											+ Uri.encode(linkUrl)
											+ "&title=光明日报&des=光明日报&shareImgUrl=http://cdn.example/ribaoicon.png",
									"http://cdn.example/ribaoicon.png");
					wxUtil
							.shareWXCircle(
									getActivity(),
									webView.getTitle(),
									webView.getTitle(),
									NetWorkRoute.getInstance().getWebSetUrl(
											mContext)
											+ Uri.encode(linkUrl)
											+ "&title=光明日报&des=光明日报&shareImgUrl=http://cdn.example/ribaoicon.png",
									" ");
				}
				popupWindow.show(parent);
			}
		});
		/**
		 * 分享选择
		 */
		popupWindow.setListener(new ShareSelectPopupWindow.ShareListener() {
			@Override
			public void onSharePosition(int position) {
				// position is the platform picked in the popup; wxUtil sends the content prepared
				// in the share click handler.
				wxUtil.share(position);

			}
		});

	}

	GestureDetector mGestureDetector = new GestureDetector(mContext,
			new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					boolean isFling = true;
					// Left swipe: start x minus end x above 200 px, horizontal speed above 50
					// px/s, and more horizontal than vertical travel. For example, rawX 600 to 350
					// with rawY 400 to 450 gives 250, which exceeds both 200 and the vertical 50,
					// so next() runs.
					if ((e1.getRawX() - e2.getRawX()) > 200
							&& Math.abs(velocityX) > 50
							&& Math.abs(e1.getRawX() - e2.getRawX()) > Math
									.abs(e1.getRawY() - e2.getRawY())) {
						next();
					} else if ((e2.getRawX() - e1.getRawX()) > 200
							&& Math.abs(velocityX) > 50
							&& Math.abs(e1.getRawX() - e2.getRawX()) > Math
									.abs(e1.getRawY() - e2.getRawY())) {
						// Mirror case: a rightward swipe of the same size loads the previous
						// issue.
						pre();
					} else {
						// Any other fling is left to the default handling, which returns false.
						isFling = super.onFling(e1, e2, velocityX, velocityY);
					}
					return isFling;
				}
			});

	/**
	 * 初始化浏览器设置
	 */
	public void initWebView() {
		// JavaScript is on; wide viewport with overview mode fits the page to the screen width;
		// pinch zoom is allowed without on-screen buttons; LOAD_NO_CACHE makes each load fetch
		// from the network.
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		Log.e("cache", "++++++++++++++++++++++++++++++++++++");
	}

	/**
	 * 微信回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results are forwarded so share flows in wxUtil that return through an activity result
		// can complete.
		wxUtil.handleOnActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 加载前一天的版面
	 */
	private void pre() {
		currentDate = DateUtil.minDate(currentDate);
		// The date replaces the '@%' placeholder in the issue URL template; getShare then resets
		// shareData for the new URL.
		linkUrl = "http://paper.example/paper/html/@%/node_1.htm".replace(
				"@%", currentDate);
		getShare(linkUrl);
		webView.loadUrl(linkUrl);
	}

	/**
	 * 加载当前版面
	 */
	private void loadCurrent() {
		currentDate = DateUtil.getGenericCurrentTime();
		linkUrl = "http://paper.example/paper/html/@%/node_1.htm".replace(
				"@%", currentDate);
		getShare(linkUrl);
		webView.loadUrl(linkUrl);
	}

	/**
	 * 获得下一个版面
	 */
	private void next() {
		// There is no forward step once currentDate is today, so a left swipe on today's issue
		// does nothing.
		if (!DateUtil.isToday(currentDate)) {
			currentDate = DateUtil.addDate(currentDate);
			linkUrl = "http://paper.example/paper/html/@%/node_1.htm"
					.replace("@%", currentDate);
			getShare(linkUrl);
			webView.loadUrl(linkUrl);
		}
	}

	private void getShare(String url) {
		// Cleared first, so a share tapped while the request is pending uses the fallback link for
		// the new linkUrl rather than the previous page's data; on error it stays null.
		shareData = null;
		NetWorkRoute.getInstance().getShareContent(mContext, url,
				new NetWorkCallBack() {
					@Override
					public void onSuccess(Object data) {
						shareData = (RibaoShareData) data;
					}

					@Override
					public void onError(ErrorConnectModel error) {

					}
				});
	}
}
