/*
 * Builds the live channel screen. LivePresenter loads a list of LiveTypeItemData, and refreshData
 * makes one page per item in a ListViewPager. With more than one item a MainTabView tab strip is
 * shown and onPageSelected keeps it in step; otherwise LiveTopView shows the first page title. The
 * upload button opens SelectVideoPopWindow for users with a stored username, a bind dialog for
 * logged-in users without one, and LoginActivity for everyone else. A type-1 UpVideoEvent shows an
 * upload tip that mHandler hides after 3 s, and activity results are passed to the pop window.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveTypeItemData;
import cn.zalnetec.cloud.ui.activity.BindActivity;
import cn.zalnetec.cloud.ui.activity.LoginActivity;
import cn.zalnetec.cloud.ui.adapter.LivePagerAdapter;
import cn.zalnetec.cloud.ui.app.GuangMingApplication;
import cn.zalnetec.cloud.ui.contract.LiveContract;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.event.UpVideoEvent;
import cn.zalnetec.cloud.ui.presenter.LivePresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.view.BindDialogView;
import cn.zalnetec.cloud.ui.view.LiveTopView;
import cn.zalnetec.cloud.ui.view.MainTabView;
import cn.zalnetec.cloud.ui.view.NetErrorLoadingView;
import cn.zalnetec.cloud.ui.view.SelectVideoPopWindow;
import cn.zalnetec.cloud.ui.widget.ListViewPager;

import java.util.List;

/**
 * Description:直播频道
 */
public class LiveFragment extends BaseFragment implements LiveContract.View, ViewPager.OnPageChangeListener {

	private NetErrorLoadingView loadingView;
	private ListViewPager viewPager;
	private LivePagerAdapter adapter;
	private MainTabView mainTabView;
	private LiveTopView liveTopView;
	/**
	 * Set in onDestroy and cleared in onResume; refreshData ignores results while it is true.
	 */
	private boolean isDestroy;
	private LivePresenter presenter;
	private RelativeLayout uping;
	private LinearLayout select_video;
	private SelectVideoPopWindow videoPopWindow;
	private ImageView upVideo;
	private ImageView up_close;

	@Override
	public int getContentLayoutId() {
		return R.layout.fragment_live;
	}

	@Override
	public void initData(Bundle bundle) {

	}

	@Override
	public void initView() {
		presenter = new LivePresenter(mContext, this);
		loadingView = (NetErrorLoadingView) findViewById(R.id.loading_error);
		mainTabView = (MainTabView) findViewById(R.id.main_tab);
		liveTopView = (LiveTopView) findViewById(R.id.single_tab);
		uping = ((RelativeLayout) findViewById(R.id.upingtip));
		up_close = (ImageView)findViewById(R.id.uptip_close);
		mainTabView.hidePlus();
		select_video = (LinearLayout) findViewById(R.id.select_video);
		upVideo = (ImageView) findViewById(R.id.upvideo);
		ViewGroup.MarginLayoutParams slp = (ViewGroup.MarginLayoutParams) upVideo.getLayoutParams();
		// On API 19 and up the button's top margin is the status bar height; below that it is 0.
		if (Build.VERSION.SDK_INT >= 19) {
			slp.topMargin = PhoneUtil.getStatusBarHeight(mContext, 25);
		} else {
			slp.topMargin = 0;
		}
		viewPager = (ListViewPager) findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(this);

		videoPopWindow = new SelectVideoPopWindow(mContext, this);
		// This runs after viewPager and uping are found, because it edits the layout params of
		// both.
		setPagerPadding(true);
	}

	// Hides the upload tip after a delay
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Only what 0 is handled, which is the what posted from onEvent. Returning true marks
			// it as done, and any other what returns false.
			if(msg.what == 0){
				if(uping.getVisibility() != View.GONE){
					uping.setVisibility(View.GONE);
				}
				return true;
			}
			return false;
		}});

	@Override
	public void initActions() {
		// Loading starts here, and a tap on the loading or error view starts it again.
		this.presenter.start();

		this.loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.start();
			}
		});

		upVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A stored username decides the path. Without one, a stored user id means the user
				// is logged in but unbound, so the bind dialog is shown; with neither, the user is
				// sent to login.
				if (!TextUtils.isEmpty(UcenterSharedpreferences.getUsername(GuangMingApplication.getAppContext())))  {
					if (!videoPopWindow.isShowing()) {
						videoPopWindow.show(upVideo);
                    }
				} else {
					if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(GuangMingApplication.getAppContext()))) {
						showBindDialog();
					} else {
						Intent intent = new Intent(mContext, LoginActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		this.up_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uping.setVisibility(View.GONE);
			}
		});
	}

	private void showBindDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext, R.style.confirm_dialog);
		final BindDialogView view = new BindDialogView(mContext);
		dialog.setView(view);
		final AlertDialog alertDialog = dialog.create();
		alertDialog.setCancelable(true);
		view.setOnBindListener(new BindDialogView.OnBindListener() {
			@Override
			public void onbinding() {
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				Intent intent = new Intent(mContext, BindActivity.class);
				// parseInt needs the stored third-party type to be numeric; a null or non-numeric
				// value throws NumberFormatException here.
				intent.putExtra("type", Integer.parseInt(LoginSharedpreferences.getUserthirdtype(GuangMingApplication.getAppContext())));
				startActivity(intent);
			}

			@Override
			public void hide() {
				if (alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
	}

	@Override
	public void refreshData(List<LiveTypeItemData> list) {
		if (!isDestroy) {
			// The adapter is created once with the first list, and later lists refresh it in
			// place; the pager is looked up again only if it is null.
			if (adapter == null) {
				adapter = new LivePagerAdapter(getChildFragmentManager(), list);
			}
			else {
				adapter.refreshData(list);
			}
			if (viewPager == null) {
				viewPager = (ListViewPager) findViewById(R.id.viewPager);
				viewPager.addOnPageChangeListener(this);
			}
			viewPager.setAdapter(adapter);
			// One page on each side of the current one is kept alive.
			viewPager.setOffscreenPageLimit(1);
			// More than one item shows the tab strip with page 0 highlighted. Any other non-null
			// list, including an empty one, takes the single-title branch and asks for page 0's
			// title.
			if (list != null && list.size() > 1) {
				mainTabView.setVisibility(View.VISIBLE);
				mainTabView.setPager(viewPager);
				mainTabView.updateTabTextColor(0);
			}
			else if (list != null) {
				liveTopView.setVisibility(View.VISIBLE);
				liveTopView.setmTitle(adapter.getPageTitle(0));
			}
		}
	}

	private void setPagerPadding(boolean isPortrait) {
		// Only the portrait case changes anything. For example, with a status bar height of 50 and
		// a dip2px(48) of 144, the pager and the tip both get a top margin of 194 on API 19 and
		// up, or 144 below that.
		if(isPortrait){
			int padding = PhoneUtil.getStatusBarHeight(mContext, 25);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
			if (Build.VERSION.SDK_INT >= 19){
				lp.topMargin = padding + PhoneUtil.dip2px(mContext, 48);
			} else {
				lp.topMargin = 0 + PhoneUtil.dip2px(mContext, 48);
			}
			viewPager.setLayoutParams(lp);
			RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) uping.getLayoutParams();
			if (Build.VERSION.SDK_INT >= 19){
				lpp.topMargin = padding + PhoneUtil.dip2px(mContext, 48);
			} else {
				lpp.topMargin = 0 + PhoneUtil.dip2px(mContext, 48);
			}
			uping.setLayoutParams(lpp);
		}
	}

	@Override
	public void pageStart() {
		this.loadingView.showLoading();
	}

	@Override
	public void pageComplete() {
		this.loadingView.setVisibility(View.GONE);
	}

	@Override
	public void pageError() {
		this.loadingView.showError();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The tab colours are updated only when the tab strip is in use, that is, when there are
		// several pages.
		if (mainTabView.getVisibility() == View.VISIBLE) {
			mainTabView.updateTabTextColor(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		Log.e("fstate", "resume_livefragment" + isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		isDestroy = false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onEvent(BaseEvent event) {
		super.onEvent(event);

		if (event instanceof UpVideoEvent && event.type == 1) {
			// The tip is shown and timed only if it is not already visible, so repeated events do
			// not queue extra hide messages. The empty obtained message has what 0, which mHandler
			// hides after 3000 ms.
			if (uping.getVisibility() != View.VISIBLE) {
				uping.setVisibility(View.VISIBLE);
				Message message = mHandler.obtainMessage();
				mHandler.sendEmptyMessageDelayed(message.what, 3000);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		// This drops a pending hide message so it does not touch the tip after the fragment is
		// destroyed.
		mHandler.removeMessages(mHandler.obtainMessage().what);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("takevideo", "===frag" + requestCode);
		// Results are passed to the pop window, which takes the video.
		if (videoPopWindow != null) {
			videoPopWindow.onActivityResult(requestCode, resultCode, data);
		}
	}
}
