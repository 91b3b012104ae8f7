/*
 * Splash screen that forwards either to an ad screen or to the main screen after a one-second
 * delay, or, when it is started with a data URI, hands that URI to the MLink router instead.
 * initActions starts LaunchPresenter, which may call setAddSuccess to store ad data. When the
 * delayed message 0 fires, it opens AdActivity if that data has arrived, and MainActivity if not.
 * For URI launches no timer is posted: onResume registers the MLink callbacks and routes the URI,
 * and each callback opens MainActivity, sometimes with a fetched news item, then finishes this
 * screen.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.ui.contract.LaunchContract;
import cn.zalnetec.cloud.ui.manager.SystemBarManager;
import cn.zalnetec.cloud.ui.presenter.LaunchPresenter;

import com.zxinsight.MLink;
import com.zxinsight.mlink.MLinkCallback;

import java.util.Map;

public class LaunchActivity extends BaseTintActivity implements LaunchContract.View {

	/**
	 * Message 0 is the only message handled. initActions posts it once, and onDestroy removes it
	 * so a destroyed screen does not start another activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Intent intent = null;
				// Ad data only wins if setAddSuccess runs before the one-second delay ends; if the
				// presenter answers later, the main screen opens and the ad is skipped.
				if (isAdDataReady) {
					intent = new Intent(LaunchActivity.this, AdActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", adddata);
					bundle.putInt("jumpcode", 2);
					intent.putExtras(bundle);
				} else {
					intent = new Intent(LaunchActivity.this, MainActivity.class);
				}
				startActivity(intent);
				finish();
				break;
			}
		}
	};
	private LaunchPresenter presenter;

	private boolean isAdDataReady = false;

	private NewsItemData adddata;

	private boolean isMlink = false;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_launch;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		SystemBarManager.setSystemUi(this);
		// Any data URI marks a deep-link launch, which stops initActions from posting the timed
		// jump.
		if(getIntent().getData() != null){
			isMlink = true;
		}
	}

	@Override
	public void initView() {

	}

	@Override
	public void initActions() {
		presenter = new LaunchPresenter(this, this);
		presenter.start();
		if(!isMlink){
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
	private void register(Context context){
		// The default callback handles links that match no registered key and simply opens the
		// main screen with NEW_TASK and CLEAR_TOP.
		MLink.getInstance(context).registerDefault(new MLinkCallback() {

			@Override
			public void execute(Map<String, String> paramMap, Uri uri, Context context) {
				Log.e("openapp", "执行到默认跳转");
				Intent intent = new Intent(context, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				finish();
			}
		});
		MLink.getInstance(context).register("gmwmlinkdaily",new MLinkCallback() {

			@Override
			public void execute(Map<String, String> paramMap, Uri uri, Context context) {
				Log.e("openapp", "执行到自定义跳转");
				// A detail fetch happens only when the link carries both a non-empty type and a
				// non-empty newsId; every other combination falls back to a plain main-screen
				// launch.
				if(!TextUtils.isEmpty(paramMap.get("type"))){
					if(!TextUtils.isEmpty(paramMap.get("newsId"))){
						new NewsSource(context).getDetail(paramMap.get("newsId"), new NetWorkCallBack() {
							@Override
							public void onSuccess(Object data) {
								NewsListData newsListData = (NewsListData) data;
								Intent intent = new Intent(context, MainActivity.class);
								// If the fetch succeeds but returns null data, the main screen
								// still opens, just without the news extras.
								if(newsListData != null && newsListData.getData() != null) {
									Bundle bundle = new Bundle();
									bundle.putSerializable("data", newsListData.getData());
									bundle.putInt("jumpcode", 2);
									intent.putExtras(bundle);
								}
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
								finish();
							}

							@Override
							public void onError(ErrorConnectModel errorConnectModel) {
								Intent intent = new Intent(context, MainActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(intent);
								finish();
							}
						});
					}else{
						Intent intent = new Intent(context, MainActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						finish();
					}
				}else{
					Intent intent = new Intent(context, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(intent);
					finish();
				}

			}
		});
	}



	@Override
	public void finish() {
		super.finish();
		// Zero animations mean every finish path, including the deep-link callbacks, closes this
		// screen without a transition.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(0);
	}


	@Override
	public void setAddSuccess(NewsItemData newsItemData) {
		isAdDataReady = true;
		adddata = newsItemData;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are swallowed so the splash cannot be left before it forwards; all other
		// keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The callbacks are registered on each resume, before routing, so the router can find them
		// for the launch URI.
		register(this);
		if(isMlink) {
			MLink.getInstance(LaunchActivity.this).router(getIntent().getData());
		}
	}
}
