/*
 * Wraps the UtoVR UVMediaPlayer in a RelativeLayout that plays an MP4 or M3U8 VR video inside its
 * hosting Activity. Construction inflates the layout, hands the toolbar and back button to the
 * player, builds a VideoController on the same toolbar and lays the view out in portrait. The host
 * must then call createEnv to initialise the player and set its source, and forward its lifecycle,
 * key and configuration events. The event and info listeners show and hide the buffering image
 * through the shared bufferResume flag. Orientation changes switch the parent layout between full
 * screen and a small window, turning dual-screen mode off in portrait and back on in landscape.
 */
package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.VRUtils;
import cn.zalnetec.cloud.ui.widget.VideoController;

import com.utovr.player.UVEventListener;
import com.utovr.player.UVInfoListener;
import com.utovr.player.UVMediaPlayer;
import com.utovr.player.UVMediaType;

/**
 * VR视频播放器-封装UtoVR
 */
public class VRVideoView extends RelativeLayout {
	private UVMediaPlayer mMediaplayer = null;
	private Activity mContext;
	private VideoController mCtrl = null;
	/**
	 * Starts true, so the first ready state or completed load hides the buffering image even if no
	 * buffering state showed it.
	 */
	private boolean bufferResume = true;// 用于判断进入后台再进入前台是否需要恢复缓冲状态
	private boolean needBufferAnim = true;
	RelativeLayout rlToolbar;
	private RelativeLayout rlParent = null;
	/**
	 * Holds ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE after a landscape switch and
	 * Configuration.ORIENTATION_PORTRAIT after a portrait switch; back() only tests for the
	 * portrait value.
	 */
	protected int CurOrientation = Configuration.ORIENTATION_PORTRAIT;// 屏幕方向 横屏-竖屏
	/**
	 * Zero means not yet computed; getSmallPlayHeight fills it once and then reuses it.
	 */
	private int SmallPlayH = 0;// 小窗高度
	/**
	 * Set when portrait mode turns dual screen off, so the next landscape switch turns it back on.
	 */
	private boolean colseDualScreen = false;// 播放器状态切换是否关闭双屏
	private String path = "";
	private ImageView imgBack, imgBuffer;

	public void setVideoPath(String path) {
		this.path = path;
	}

	public VRVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public VRVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VRVideoView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Shared by all constructors; initView must run before changeOrientation(false) so that
	 * rlParent is not null and the portrait layout is applied.
	 */
	private void init(Context context) {
		// The context is cast to Activity, and below to its PlayerControl, so the hosting
		// activity must implement VideoController.PlayerControl.
		mContext = (Activity) context;
		LayoutInflater.from(context).inflate(R.layout.vr_videoview, this, true);
		initView();
		RelativeLayout rlPlayView = (RelativeLayout) findViewById(R.id.activity_rlPlayView);
		mMediaplayer = new UVMediaPlayer(mContext, rlPlayView);
		// 此行请在创建完对象后立即调用，否则可能无法正确设置toolbar
		rlToolbar = (RelativeLayout) findViewById(R.id.activity_rlToolbar);
		mMediaplayer.setToolbar(rlToolbar, null, imgBack);
		playerControl = (VideoController.PlayerControl) context;
		mCtrl = new VideoController(rlToolbar, playerControl, true);
		changeOrientation(false);
	}

	public interface OnVideoInit {
		public void setVideoPath();

		public void setPlayControl();
	}

	OnVideoInit onVideoInit;

	public void setOnVideoInit(OnVideoInit onVideoInit) {
		this.onVideoInit = onVideoInit;
	}

	public void setPlayerControl(VideoController.PlayerControl playerControl) {
		this.playerControl = playerControl;
	}

	private VideoController.PlayerControl playerControl;

	/**
	 * handle media player callback event.调用setlistener设置，获取回调的播放器事件。
	 */
	private UVEventListener mListener = new UVEventListener() {

		@Override
		public void onStateChanged(int playbackState) {
			// Buffering (3) shows the image only while playing, ready (4) refreshes the controller
			// and hides the image once, and end (5) calls replay, so playback loops.
			Log.i("utovr", "+++++++ playbackState:" + playbackState);
			switch (playbackState) {
			case 3:// 缓冲中
				if (needBufferAnim && mMediaplayer!=null && mMediaplayer.isPlaying()) {
					bufferResume = true;
					VRUtils.setBufferVisibility(imgBuffer, true);
				}
				break;
			case 4:// 准备就绪
				mCtrl.setInfo();
				if (bufferResume) {
					bufferResume = false;
					VRUtils.setBufferVisibility(imgBuffer, false);
				}
				break;
			case 5:// 播放结束
				mMediaplayer.replay();
				break;
			}
		}

		@Override
		public void onError(Exception e, int errorType) {
			Toast.makeText(mContext, VRUtils.getErrMsg(errorType), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onVideoSizeChanged(int width, int height) {
		}

	};
	/**
	 * 取得视频播放过程中的一些消息回调，包括比特流评估和加载事件.调用setInfoListener设置，如果不关心可以不用设置。
	 */
	private UVInfoListener mInfoListener = new UVInfoListener() {
		@Override
		public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
		}

		@Override
		public void onLoadStarted() {
		}

		@Override
		public void onLoadCompleted() {
			// Either this or the ready state clears the flag first, so the image is hidden only
			// once for each buffering period.
			if (bufferResume) {
				bufferResume = false;
				VRUtils.setBufferVisibility(imgBuffer, false);
			}
			if (mCtrl != null)
				mCtrl.updateBufferProgress();
		}
	};

	public void onResume() {
		if (mMediaplayer != null)
			mMediaplayer.onResume(mContext);
	}

	public void onPause() {
		if (mMediaplayer != null)
			mMediaplayer.onPause();
	}

	public void onDestroy() {
		releasePlayer();
	}

	/**
	 * The back key is always consumed; every other key goes to RelativeLayout.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			back();
			result = true;
			break;
		default:
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		changeOrientation((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
	}

	/**
	 * 根据全屏、小窗模式进行一些状态切换处理
	 * 
	 */
	private void changeOrientation(boolean isLandscape) {
		if (rlParent != null) {
			if (isLandscape) {
				CurOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				rlParent.setLayoutParams(lp);
				if (colseDualScreen && mMediaplayer!=null) {
					mCtrl.setDualScreenEnabled(true);
				}
				colseDualScreen = false;
				mCtrl.changeOrientation(true, 0);
			} else {
				CurOrientation = Configuration.ORIENTATION_PORTRAIT;
				mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				getSmallPlayHeight();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SmallPlayH);
				rlParent.setLayoutParams(lp);
				// 竖屏时关闭双屏，播放窗口小时双屏会显示异常。
				if (mMediaplayer != null && mMediaplayer.isDualScreenEnabled()) {
					mCtrl.setDualScreenEnabled(false);
					colseDualScreen = true;
				}
				mCtrl.changeOrientation(false, 0);
			}
		}
	}

	private void initView() {
		// The listener set below makes the back image behave like the back key.
		rlParent = (RelativeLayout) findViewById(R.id.activity_rlParent);
		imgBuffer = (ImageView) findViewById(R.id.activity_imgBuffer);
		imgBack = (ImageView) findViewById(R.id.activity_imgBack);
		imgBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * releasing the media player instance, after you finish using the
	 * UVMediaPlayer object,or before re-initializing.
	 */
	public void releasePlayer() {
		if (mMediaplayer != null) {
			mMediaplayer.release();
			mMediaplayer = null;
		}
	}

	/**
	 * initialize the UVMediaPlayer object and set its source.
	 */
	public void createEnv() {
		// Must run after construction and before play; any exception is logged here and not
		// rethrown.
		try {
			// prepare the player environment.
			mMediaplayer.initPlayer();
			// set player's various event callback.
			mMediaplayer.setListener(mListener);
			// (optional)set media info callback.
			mMediaplayer.setInfoListener(mInfoListener);

			// Runs before path is read, so the callback can still call setVideoPath on this view.
			if (onVideoInit != null) {
				onVideoInit.setVideoPath();
			}
			// media support "mp4" and "m3u8" stream types.
			if (path.contains("m3u8")) {
				mMediaplayer.setSource(UVMediaType.UVMEDIA_TYPE_M3U8, path);
			} else {
				mMediaplayer.setSource(UVMediaType.UVMEDIA_TYPE_MP4, path);
			}
		} catch (Exception e) {
			Log.e("utovr", e.getMessage(), e);
		}
	}

	/**
	 * update video seek bar progress
	 */
	public void updateProgress(long position) {
		if (mCtrl != null)
			mCtrl.updateCurrentPosition();
	}

	/**
	 * The getters from here on return 0 or false once releasePlayer has cleared the player.
	 */
	public long getDuration() {
		return mMediaplayer != null ? mMediaplayer.getDuration() : 0;
	}

	public long getBufferedPosition() {
		return mMediaplayer != null ? mMediaplayer.getBufferedPosition() : 0;
	}

	public long getCurrentPosition() {
		return mMediaplayer != null ? mMediaplayer.getCurrentPosition() : 0;
	}

	public void setGyroEnabled(boolean val) {
		if (mMediaplayer != null)
			mMediaplayer.setGyroEnabled(val);
	}

	public boolean isGyroEnabled() {
		return mMediaplayer != null ? mMediaplayer.isGyroEnabled() : false;
	}

	public boolean isDualScreenEnabled() {
		return mMediaplayer != null ? mMediaplayer.isDualScreenEnabled() : false;
	}

	public void toolbarTouch(boolean start) {
		if (mMediaplayer != null)
			mMediaplayer.cancelHideToolbar();
	}

	/**
	 * The isPlaying checks make pause and play do nothing when the player is already in that
	 * state.
	 */
	public void pause() {
		if (mMediaplayer != null && mMediaplayer.isPlaying())
			mMediaplayer.pause();
	}

	public void seekTo(long positionMs) {
		if (mMediaplayer != null)
			mMediaplayer.seekTo(positionMs);
	}

	public void play() {
		if (mMediaplayer != null && !mMediaplayer.isPlaying())
			mMediaplayer.play();
	}

	public void setDualScreenEnabled(boolean val) {
		if (mMediaplayer != null)
			mMediaplayer.setDualScreenEnabled(val);
	}

	public void toFullScreen() {
		// Only requests landscape; the layout change follows in onConfigurationChanged.
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * In portrait it releases the player and finishes the activity; otherwise it only requests
	 * portrait, and the layout shrinks when the configuration change arrives.
	 */
	private void back() {
		if (CurOrientation == Configuration.ORIENTATION_PORTRAIT) {
			releasePlayer();
			mContext.finish();
		} else {
			mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 获取小窗高度
	 */
	private void getSmallPlayHeight() {
		// Takes the shorter screen side as the width, so the result is the same in either
		// orientation. For example, 1080x1920 gives 1080*1080/1920 = 607 with integer division, so
		// the window's height-to-width ratio is 1080:1920.
		if (SmallPlayH == 0) {
			int ScreenW = mContext.getWindowManager().getDefaultDisplay().getWidth();
			int ScreenH = mContext.getWindowManager().getDefaultDisplay().getHeight();
			if (ScreenW > ScreenH) {
				int temp = ScreenW;
				ScreenW = ScreenH;
				ScreenH = temp;
			}
			SmallPlayH = (ScreenW * ScreenW / ScreenH);
		}
	}
}
