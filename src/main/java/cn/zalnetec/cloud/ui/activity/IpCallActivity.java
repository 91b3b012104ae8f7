/*
 * Runs the screen for one peer-to-peer voice or video call, from dialing or ringing until the call
 * ends, and keeps call progress in the shared static CallingData so that a recreated instance can
 * resume it. onCreate checks the network, builds the base layout and registers the sensor and
 * connectivity listeners. onResume either starts fresh through initData and initControl, which
 * place an outgoing call and pick the outgoing, incoming or connected view from CallingData's
 * status, or it restores the name and image from CallingData. The call engine reached through
 * client reports back through OnConnect, OnDisconnect and OnMakeCallQueuePos, which switch views,
 * hand video calls to IpVideoConnectedActivity, or choose an end tone whose completion closes the
 * page. A single Handler drives the one-second call timer and the no-answer, answer, hang-up and
 * ringback timeouts, and every path that closes the page on purpose sets b_active_finish so that
 * onDestroy knows whether to reset CallingData.
 */
package cn.zalnetec.cloud.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.view.RoundCornerImageView;

import com.galnefen.connectevent.base.CallStatus;
import com.galnefen.connectevent.base.CallingData;
import com.galnefen.connectevent.base.CommonConstant;
import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.utils.CallAudioPlayer;
import com.galnefen.connectevent.utils.CommonUtil;
import com.galnefen.connectevent.utils.NetWorkUtil;
import com.galnefen.connectevent.utils.SpeakerUtil;

import org.json.JSONObject;

/**
 * P2P呼叫界面,负责界面展现和事件操作
 */

public class IpCallActivity extends BaseTelActivity {

	private static final String TAG = "IpCallActivity";
	/**
	 * Static, so it is visible outside this page. Set true in onCreate and onResume, and cleared
	 * whenever the call is marked ended with status -1.
	 */
	public static boolean callPageInRunning = false;
	/**
	 * Session id of the most recent disconnect, written by OnDisconnect; it outlives the instance
	 * because it is static.
	 */
	public static String mLastSid = "";
	private ImageView silentImg = null;// 静铃
	private Button echoTailSetBtn = null;// 回音延迟消除
	private ImageView headHaloImageView = null;// 头像光圈
	private TextView makecallQueueInfo = null;// 外呼等待信息
	public static final String CALL_NUMBER = "com.galnefen.p2p.standard.ui.activity.ipcall.number";
	public static final String CALL_NAME = "com.galnefen.p2p.standard.ui.activity.ipcall.name";
	private String name = "";
	private String nubeNumber = "";
	public static final String CALLERREMARKNAME = "com.galnefen.p2p.standard.ui.activity.ipcall.callerremarkname";
	public static final String CALL_PHOTO_IMG_URL = "call_photo_img_url";
	public static final String RINGFILEURL = "com.galnefen.p2p.standard.ui.activity.ipcall.ringfileurl";
	/**
	 * Read from the CALL_TYPE extra in initData, defaulting to 101. This class treats 102 as video
	 * everywhere and any other value as voice.
	 */
	private int callingType = 0;
	private String headImgUrl = "";

	public static final String CALL_TYPE = "com.galnefen.p2p.standard.ui.activity.ipcall.type";
	public static final int CALL_OUT = 0x00;// 外呼
	public static final int CALL_IN = 0x01;// 来电

	public static final String CALL_STATE_TYPE = "call_state_type";
	public static final String CALL_MSG = "com.galnefen.p2p.standard.ui.activity.ipcall.msg";
	public static final float LEVEL_CLOSE_SCREEN = 5.0f;

	/** 自动断开通话延迟时间 ,毫秒 */
	public static final int AUTO_DISCONNECT_DELAYTIME = 10 * 1000; // 10s

	private String MsgForDisconn;
	private FrameLayout callViewLayout;
	private String cdrInfo;
	private Button acceptBtn;
	private Button muteBtn;
	private Button refuseBtn;
	private Button speakerbtn;

	/**
	 * Set by handupCallN for a manual hang-up, or for a timeout while ringing. OnDisconnect then
	 * closes the page at once without a tone and skips the end-of-call vibration.
	 */
	private boolean b_activedEndCall = false;// 是否自己主动挂断
	/** 通话计时 */
	private final int MSG_DURATION = 0;
	/**
	 * Sent 20 s after answerCall. If OnConnect has not removed it by then, the handler treats the
	 * answer as failed.
	 */
	private final int MSG_AUTO_DISCONNECT = 2;
	/**
	 * Sent 10 s after every hang-up request so that the page still closes if OnDisconnect never
	 * arrives. OnDisconnect and onDestroy remove it.
	 */
	private final int MSG_AUTO_DISCONNECT_HANGUP = 5;
	/**
	 * Queued by onResume on a fresh call: 60 s for an incoming call (status 1) and 120 s for an
	 * outgoing call (status 0). OnConnect and OnDisconnect cancel it.
	 */
	private final int MSG_TIMEOUT_DISCONNECT_HANGUP = 6;// 无操作超时挂断
	/**
	 * Queued 2 s after the outgoing view appears. It plays a local ringback tone unless isRingback
	 * is already set.
	 */
	private final int MSG_CALL_2S_PLAYRING = 7;// 发起呼叫2秒，开始播放回铃音

	/**
	 * Once true, the 2 s ringback message does nothing, and MSG_AUTO_DISCONNECT no longer treats
	 * an outgoing call as failed.
	 */
	private boolean isRingback = false;// 呼叫播放回铃音
	/**
	 * True only while an end-of-call tone from OnDisconnect is playing, and stopRing clears it. A
	 * hang-up button that sees it just stops the tone and closes the page instead of hanging up
	 * again.
	 */
	private boolean isDisconnectedRing = false;// 呼叫播放对方断开音(自己没有主动挂断电话)
	private boolean isPopUp = false;// 是否挂机后在拨号盘中显示
	/**
	 * Set by OnDisconnect. Until then, refuseCall and initControl keep an outgoing call from being
	 * hung up through the refuse path.
	 */
	private boolean makeCallend = false;// 是否makecallend
	private boolean isHandsFree = false;// 是否免提
	/**
	 * Set by OnDisconnect. A later onResume uses it to close the page instead of rebuilding the
	 * call view.
	 */
	private boolean hasDisconnectedRecieved = false;
	private boolean handupBySelf = false;// 是否自己主动挂断

	private boolean isMute = false;// 是否静音

	private TextView mCallTime;
	/**
	 * Holds mediaFormat and sid from OnConnect; addConnectedView passes it as a JSON string to the
	 * video activity.
	 */
	private JSONObject connectedMsg = null;// 接通信息

	/** 手机重力感应传感器 */
	private SensorManager mSensorManager;
	/** 距离传感器 */
	private Sensor mProximity;
	private Sensor accelerometer; // 声明一个传感对象

	/** 铃声 */
	private Uri ringUri;
	private String APP_RAW_PATH;
	/**
	 * Local preview camera for outgoing video calls. It is opened in surfaceCreated and released
	 * by closeCamera from onPause or surfaceDestroyed.
	 */
	private Camera camera = null;

	/**
	 * Main-thread handler for every timer in the page. onDestroy clears its pending messages and
	 * sets it to null, which is why every sender checks it for null first.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ManageLog.D(TAG, "handleMessage Message:" + msg.what);
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DURATION:
				if (mCallTime != null) {
					// Elapsed seconds are recomputed from CallingData on each tick, so the display
					// stays correct after a restore; for example, a connection made 65 000 ms ago
					// gives 65. The message reschedules itself every second until it is removed.
					int secCount = (int) ((System.currentTimeMillis() - CallingData
							.getConnectedtime()) / 1000);
					ManageLog.D(TAG, "secCount:" + secCount);
					mCallTime.setText(CommonUtil.secToTime(secCount));
					if (handler != null) {
						handler.sendEmptyMessageDelayed(MSG_DURATION, 1000);
					}
				}
				break;
			case MSG_AUTO_DISCONNECT:
				ManageLog.D(TAG, "answerCall MSG_AUTO_DISCONNECT: "
						+ CallingData.getStatus());
				// 本地没有收到对话建立事件且本地仍然为呼入未接听状态
				if (CallingData.getStatus() == 1) {
					makeToast("接听失败");
					// 挂断电话,解锁定,结束界面
					handupCall(false);
					unregisterSensorListener();
					activeFinishSelf();
					CallingData.setStatus(-1);
				}

				// An outgoing call that is still not connected and has no ringback started is
				// reported as failed and hung up. The page is then closed by the 10 s timer or by
				// OnDisconnect.
				if (CallingData.getStatus() == 0
						&& !isRingback) {// 外呼
					makeToast("呼叫失败");
					// 挂断电话
					handupCall(false);
				}
				break;
			case MSG_AUTO_DISCONNECT_HANGUP:
				// 挂断电话10秒超时消息
				ManageLog.D(TAG, "挂断电话10秒超时消息  MSG_AUTO_DISCONNECT_HANGUP: "
						+ CallingData.getStatus());
				// Forced close when the engine has not confirmed a hang-up within 10 s of the
				// request.
				CallingData.setStatus(-1);
				callPageInRunning = false;

				// 结束界面
				activeFinishSelf();
				break;
			case MSG_TIMEOUT_DISCONNECT_HANGUP:
				// 无操作超时，自动挂断电话
				ManageLog.D(TAG, "无操作超时，自动挂断电话");
				// Both branches hang up with the timeout flag. That passes reason -1 straight to
				// HangupCall and marks the end as self-initiated only for an incoming call.
				if (CallingData.getStatus() == 0) {
					ManageLog.D(TAG, "(外呼70秒)无操作超时，自动挂断电话");
					// 挂断电话
					handupCall(true);
				} else if (1 == CallingData.getStatus()) {
					ManageLog.D(TAG, "(来电60秒)无操作超时，自动挂断电话");
					// 挂断电话
					handupCall(true);
				}
				break;
			case MSG_CALL_2S_PLAYRING:
				ManageLog.D(TAG, "MSG_CALL_2S_PLAYRING 外呼2秒，要求播放回铃音");
				if (!isRingback) {
					ManageLog.D(TAG, "MSG_CALL_2S_PLAYRING 外呼2秒，播放假的回铃音");
					isRingback = true;
					// This ringback is played through startRing(0), which uses the startPlay path
					// rather than the ringtone path.
					ringUri = Uri.parse(APP_RAW_PATH
							+ "butelconnect_ringback");
					startRing(0);
				} else {
					ManageLog.D(TAG, "MSG_CALL_2S_PLAYRING 外呼2秒，回铃音已在播放");
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageLog.D(TAG, "onCreate in ipactivity start");
		// 隐藏通知栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// 保持亮屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Without a network the page finishes before the layout, sensors or receiver are set up,
		// and APP_RAW_PATH stays null.
		if (!NetWorkUtil.isNetworkConnected(IpCallActivity.this)) {
			makeToast("网络连接异常,不能发起呼叫");
			finish();
		} else {
			// 锁屏时仍然显示
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			// 初始化页面
			setContentView(R.layout.butelconnect_call_view);
			// 初始控件
			initView();
			// Name, number and photo come from the launching intent; initData later re-reads the
			// number and name from the same extras.
			name = getIntent().getStringExtra(CALL_NAME);
			ManageLog.D(TAG, "name:" + name);
			nubeNumber = getIntent().getStringExtra(CALL_NUMBER);
			ManageLog.D(TAG, "nubeNumber:" + nubeNumber);
			headImgUrl = getIntent().getStringExtra(CALL_PHOTO_IMG_URL);
			ManageLog.D(TAG, "headImgUrl:" + headImgUrl);
			// 铃声资源路径
			APP_RAW_PATH = "android.resource://" +getPackageName() + "/raw/";
			callPageInRunning = true;
			// 注册传感器监听
			registerSensorListener();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered only in the else branch; onDestroy unregisters it only when the views exist.
			registerReceiver(mNetworkChangeReceive, intentFilter);
			// Records the network type at start. The receiver compares every later change against
			// this value, which it never updates.
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				mNetworkType = networkInfo.getType();
			}
			ManageLog.D(TAG, "mNetworkType:" + mNetworkType);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ManageLog.D(TAG, "onNewIntent in ipcall activity start");
		// setIntent makes later getIntent calls see this intent. CALL_STATE_TYPE 1 asks for a
		// hang-up with reason 0; any other value, including the -1 default, is ignored.
		setIntent(intent);
		int callstatetype = intent.getIntExtra(CALL_STATE_TYPE, -1);
		if (callstatetype == 1) {
			// 挂断电话
			client.HangupCall(0);
			ManageLog.D(TAG, "onNewIntent  rejectCall");
			if (hasDisconnectedRecieved) {
			}
		} else {
			ManageLog.D(TAG, "onNewIntent  不做任何处理");
		}
		ManageLog.D(TAG, "onNewIntent in ipcall activity end");
	}

	@Override
	protected void onResume() {
		super.onResume();
		ManageLog.D(TAG, "onResume");

		// Clearing the destroyed flag marks CallingData as owned by a live page again, undoing
		// what onDestroy sets when the page was not closed on purpose.
		callPageInRunning = true;
		CallingData.setDestroyed(false);

		if (isFinishing()) {
			ManageLog.D(TAG, "ipcall activity isFinishing==true");
		} else if (hasDisconnectedRecieved) {
			// When the page returns after a disconnect, it closes unless the end tone is still
			// playing or isPopUp is set. In the tone case the tone's completion listener closes
			// it.
			ManageLog.D(TAG, "ipcall activity onResume: hasDisconnectedRecieved==true");
			if (isPopUp) {
				ManageLog.D(TAG, "ipcall hasDisconnectedRecieved==true and isPopUp==true");
			} else if (!isDisconnectedRing) {
				ManageLog.D(TAG, "ipcall hasDisconnectedRecieved==true but not ring tip");
				finish();
			}
		} else {
			ManageLog.D(TAG, "CallingData.getStarttime():"
					+ CallingData.getStarttime());
			// A start time of 0 means no call has been set up yet, so this is a fresh launch.
			// Otherwise the call already lives in CallingData, and only the views and listeners
			// are rebuilt.
			if (CallingData.getStarttime() == 0) {
				// 初始化数据,来电,外呼
				initData();
				// 初始化按钮事件
				initControl();
				if (handler != null) {
					if (CallingData.getStatus() == 1) { // 进入应用未接听后,超过60秒自动挂断逻辑
						handler.sendEmptyMessageDelayed(
								MSG_TIMEOUT_DISCONNECT_HANGUP, 60000);// (来电60秒)无操作超时，自动挂断电话
					} else if (CallingData.getStatus() == 0) {
						handler.sendEmptyMessageDelayed(
								MSG_TIMEOUT_DISCONNECT_HANGUP, 120000);// (外呼120秒)无操作超时，自动挂断电话
					}
				}
				// An incoming call rings with the pure tone, through the ringtone path of
				// startRing.
				if (CallingData.getStatus() == 1) {// 呼入状态,呼叫振铃
					ringUri = Uri.parse(APP_RAW_PATH
							+ "butelconnect_puretone");
					startRing(1);
				}
			} else {
				// recoverData must run before initControl so that displayNameUI, called inside
				// setView, sees the stored name.
				recoverData();
				// 设置按钮事件
				initControl();
				// 开始计时
				if (CallingData.getStatus() == 2
						&& handler != null) {
					handler.sendEmptyMessageDelayed(MSG_DURATION, 1000);
				}
			}
			// 判断耳机状态
			if (SpeakerUtil.isHeadsetOn(getBaseContext())) {
				ManageLog.D(TAG, "isHeadsetOn");
			}
			// The mobile-data warning is shown only for an incoming call.
			boolean wifi = NetWorkUtil.isWifiConnected(this);
			if (!wifi) {
				// 非wifi环境的，提示[使用该服务将产生较大手机流量]
				if (CallingData.getStatus() == 1) {
					makeToast("在非Wifi环境下，使用该服务将产生较大手机流量");
				}
			}
			ManageLog.D(TAG, "onResume in ipcall activity end");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ManageLog.D(TAG, "onPause");
		// Releases the camera whenever the page leaves the foreground; the surface callback opens
		// it again only through surfaceCreated.
		closeCamera();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ManageLog.D(TAG, "onStop");
		// 主动结束后关闭免提
		if (b_active_finish) {
			// The speaker and audio mode are reset only after a call marked ended. A page closed
			// while the call is still live leaves audio routing unchanged.
			if (CallingData.getStatus() == -1) {
				SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), false);
				CallAudioPlayer.getInstance().setAudioMode(
						AudioManager.MODE_NORMAL);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The back key is swallowed, so the page can only be left through a hang-up or a call
		// event.
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ManageLog.D(TAG, "onDestroy");
		// Pending timers are dropped and the handler is nulled so that no delayed message can act
		// on this finished page.
		if (handler != null) {
			handler.removeMessages(MSG_TIMEOUT_DISCONNECT_HANGUP);
			handler.removeMessages(MSG_AUTO_DISCONNECT_HANGUP);
			handler.removeMessages(MSG_DURATION);
			handler.removeMessages(MSG_CALL_2S_PLAYRING);
			handler = null;
		}
		// 反注册传感器监听
		unregisterSensorListener();
		if (callViewLayout != null) {
			unregisterReceiver(mNetworkChangeReceive);
		}
		// If the system closed the page, the call state is kept and marked destroyed so a new
		// instance can resume it through recoverData. If the page closed itself, the state is
		// reset, and the ring is stopped first when the call has ended.
		if (!b_active_finish) {
			CallingData.setDestroyed(true);
		} else {
			b_active_finish = false;
			if (CallingData.getStatus() == -1) {
				stopRing();
			}
			CallingData.reset(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Volume keys change the call volume once connected and only silence the ring while
			// the call is incoming. In any other state they fall through to the default handling.
			if (CallingData.getStatus() == 2) {
				SpeakerUtil.setCallVolume(getBaseContext(), true);
				return true;
			} else if (CallingData.getStatus() == 1) {
				stopRing();
				return true;
			}
			break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (CallingData.getStatus() == 2) {
				SpeakerUtil.setCallVolume(getBaseContext(), false);
				return true;
			} else if (CallingData.getStatus() == 1) {
				stopRing();
				return true;
			}
			break;
		case KeyEvent.KEYCODE_HEADSETHOOK:
			ManageLog.D(TAG, "KeyEvent.KEYCODE_HEADSETHOOK");
			// The headset button hangs up an outgoing or connected call and answers an incoming
			// one. It is consumed in every state.
			if (CallingData.getStatus() == 0) {
				handupCall(false);
			} else if (CallingData.getStatus() == 2) {
				handupCall(false);
			} else if (CallingData.getStatus() == 1) {
				answerCall();
			}
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Defaults to TYPE_WIFI when onCreate finds no active connected network.
	 */
	private int mNetworkType = ConnectivityManager.TYPE_WIFI;
	private BroadcastReceiver mNetworkChangeReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ManageLog.D(TAG, "onReceive:" + intent.getAction());
			// Any switch between Wi-Fi and mobile data, or the loss of the active network, ends
			// the call with reason 0; for example, a start on Wi-Fi followed by mobile data hangs
			// up and shows the Wi-Fi toast. A reconnect on the same type leaves the call running.
			if (ConnectivityManager.CONNECTIVITY_ACTION
					.equals(intent.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connectivityManager
						.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					int type = networkInfo.getType();
					// wifi转为数据
					if (ConnectivityManager.TYPE_WIFI == mNetworkType
							&& type == ConnectivityManager.TYPE_MOBILE) {
						ManageLog.D(TAG, "wifi -> mobile");
						client.HangupCall(0);
						makeToast(R.string.butelconncet_wifi_disconnect);
					}// 数据转为wifi
					else if (mNetworkType == ConnectivityManager.TYPE_MOBILE
							&& ConnectivityManager.TYPE_WIFI == type) {
						ManageLog.D(TAG, "mobile -> wifi");
						client.HangupCall(0);
						makeToast(R.string.butelconncet_has_wifi);
					}
				} else {
					ManageLog.D(TAG, "network NOT ok");
					client.HangupCall(0);
				}
			}
		}
	};

	/**
	 * 通话断开回调,根据断开原因播放提示音或结束界面
	 */
	@Override
	public void OnDisconnect(int reason, String sid, String jsonData) {
		// Timers are cleared, the refuse button is locked and the end time is recorded before the
		// method decides between closing at once and playing an end tone.
		super.OnDisconnect(reason, sid, jsonData);
		ManageLog.D(TAG, "OnDisconnect:" + reason + ", " + sid);
		mLastSid = sid;
		makeCallend = true;
		ManageLog.D(TAG, "MsgForDisconn:" + MsgForDisconn);
		ManageLog.D(TAG, "cdrInfo:" + cdrInfo);
		CallingData.setTryAgain(false);
		hasDisconnectedRecieved = true;
		// Vibrates only for a connected call that the user neither ended nor refused.
		if (CallingData.getStatus() == 2
				&& !b_activedEndCall && !CallingData.isRefuse()) {
			vibratorWhenEndCall();// 通话结束时，震动200ms
		}
		// 移除单独的计时
		if (handler != null) {
			handler.removeMessages(MSG_DURATION);
			handler.removeMessages(MSG_AUTO_DISCONNECT);
			handler.removeMessages(MSG_AUTO_DISCONNECT_HANGUP);
			handler.removeMessages(MSG_TIMEOUT_DISCONNECT_HANGUP);
			handler.removeMessages(MSG_CALL_2S_PLAYRING);
		}
		// 确保试回铃音完毕再可以点击
		if (refuseBtn != null) {
			refuseBtn.setClickable(false);
		}
		ManageLog.D(TAG, "handleSipEventDisconnected cancel tongzhilan");
		CallingData.setEndtime(System.currentTimeMillis());
		// An incoming call (type 1) that never connected and was not refused is re-marked as type
		// 2.
		if (CallingData.getType() == 1
				&& 0 == CallingData.getConnectedtime()
				&& !CallingData.isRefuse()) {
			CallingData.setType(2);
		}

		// stopRing also clears isDisconnectedRing, so it must run before a new end tone sets the
		// flag again below.
		stopRing();
		SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), false);

		// Nothing in this class sets handupBySelf to true, so every non-zero reason other than
		// -6031 shows the busy toast with its reason; for example, reason -4860 appends "(-4860)".
		if (!handupBySelf) {
			if (reason != 0 && reason != -6031) {
				makeToast("对方忙，请稍后再试" + "(" + reason + ")");
			}
			handupBySelf = false;
		}
		// ringUri is cleared so that only the branches below can choose a tone. If it is still
		// null at the end, the page closes without sound.
		ringUri = null;
		// A call ended by this side closes immediately, with no tone.
		if (b_activedEndCall) {
			activeFinishSelf();
			CallingData.setStatus(-1);
			callPageInRunning = false;
		} else {
			// Tones are chosen only when the page is not for an incoming call (status other than
			// 1). An incoming call leaves ringUri null and falls through to closing the page.
			if (reason == -999 || reason == -1301 || reason == -1300) {
				if (CallingData.getStatus() != 1) {
					ringUri = Uri.parse(APP_RAW_PATH
							+ "butelconnect_serv_fail");
				}
			} else if (reason == -4820) {
				// For -4820 the call is marked ended, but this method neither plays a tone nor
				// calls activeFinishSelf.
				CallingData.setStatus(-1);
				callPageInRunning = false;
				return; // 不播放声音，直接返回
			} else if (reason == -4850 || reason == -4858) {
				if (CallingData.getStatus() != 1) {
					ringUri = Uri.parse(APP_RAW_PATH
							+ "butelconnect_noconnected");
				}
			} else if (reason == -6032 || reason == -6033) {
				if (CallingData.getStatus() != 1) {
					ringUri = Uri.parse(APP_RAW_PATH
							+ "butelconnect_noconnected");
				}
			} else if (reason == -4860 || reason == -4866) {
				if (CallingData.getStatus() != 1) {
					ringUri = Uri.parse(APP_RAW_PATH
							+ "butelconnect_busy");
				}
			} else if (reason == -6030) {
				if (CallingData.getStatus() != 1) {
					ManageLog.D(TAG, "handleSipEventDisconnected reason==6030");
					ringUri = Uri.parse(APP_RAW_PATH
							+ "butelconnect_busy2");
				}
			} else if (reason == 0 || reason == -6031 || reason == -4821
					|| reason == -4822) {
				// These reasons close the page silently in any call state.
				activeFinishSelf();
				CallingData.setStatus(-1);
				callPageInRunning = false;
				return;
			} else {
				// Reasons not listed above close a non-outgoing page at once, while an outgoing
				// call hears the not-connected tone. For example, reason -1 with status 0 plays
				// butelconnect_noconnected.
				if (CallingData.getStatus() != 0) {
					activeFinishSelf();
					CallingData.setStatus(-1);
					callPageInRunning = false;
					return;
				}
				ringUri = Uri.parse(APP_RAW_PATH
						+ "butelconnect_noconnected");
			}
			// The completion listener closes the page when the tone ends. refuseBtn is re-enabled
			// so the user can cut the tone short, and isDisconnectedRing routes that tap to
			// stopRing and close.
			if (ringUri != null) {// 需要播放提示音
				setCompletionListener();
				// With status 0 or 2, startRing plays through startPlay rather than the ringtone
				// path.
				startRing(CallingData.getStatus());
				// 确保试回铃音完毕再可以点击
				if (refuseBtn != null) {
					refuseBtn.setClickable(true);
				}
				isDisconnectedRing = true;
			} else {
				activeFinishSelf();
				CallingData.setStatus(-1);
				callPageInRunning = false;
				ManageLog.D(TAG, "OnDisconnect end in ipcall activity");
			}
		}
	}

	/**
	 * 外呼排队位置回调
	 */
	@Override
	public void OnMakeCallQueuePos(String accessNum, int pos) {
		ManageLog.D(TAG, "onMakeCallQueuePos:" + accessNum + "," + pos);
		// The first queue report enables the outgoing hang-up button.
		if (CallingData.getStatus() == 0) {
			ImageView btnhangup = (ImageView) findViewById(R.id.btn_call_out_hang_up);
			if (btnhangup != null) {
				btnhangup.setEnabled(true);
			}
		}

		if (makecallQueueInfo != null) {
			// The displayed count leaves out the caller's own slot: pos 3 shows 2 in red, and pos
			// 1 or lower clears the text.
			if (1 < pos) {
				makecallQueueInfo.setText(Html.fromHtml(String.format(
						getString(R.string.butelconnect_makecall_queue),
						"<font color=#ff0000>" + (pos - 1) + "</font>")));
			} else {
				makecallQueueInfo.setText("");
			}
		}
	}

	/**
	 * 通话接通回调
	 */
	@Override
	public void OnConnect(int mediaFormat, String sid) {
		super.OnConnect(mediaFormat, sid);
		ManageLog.D(TAG, "OnConnect:" + mediaFormat + "," + sid);
		// Status 2 is set first so that the views built below see a connected call.
		CallingData.setStatus(2);
		if (handler != null) {
			handler.removeMessages(MSG_AUTO_DISCONNECT);
			handler.removeMessages(MSG_TIMEOUT_DISCONNECT_HANGUP);// 移除超时挂断
			handler.removeMessages(MSG_CALL_2S_PLAYRING);
		}
		connectedMsg = new JSONObject();
		try {
			connectedMsg.put("mediaFormat", mediaFormat);
			connectedMsg.put("Sid", sid);
		} catch (Exception e) {
			ManageLog.D(TAG, "e=" + e.toString());
		}
		if (refuseBtn != null) {
			refuseBtn.setClickable(true);
		}
		ManageLog.D(TAG, "handleSipEventConnected mediaFormat = "
				+ mediaFormat);

		// The call is voice when it was placed as voice (101) or the engine reports media format
		// 0. A video call answered with format 0 is downgraded to 101, and the proximity sensor is
		// registered again only if the sensor manager is still held.
		if (101 == CallingData.getCalltype()
				|| mediaFormat == 0) { // 音频通话成功
			ManageLog.D(TAG, "音频通话");
			if (102 == CallingData.getCalltype()) {
				CallingData.setCalltype(101);
				if (mSensorManager != null && mProximity == null) {
					mProximity = mSensorManager
							.getDefaultSensor(Sensor.TYPE_PROXIMITY);
					mSensorManager.registerListener(accelermeterListener,
							mProximity, SensorManager.SENSOR_DELAY_NORMAL);
				}
				if (CallingData.getStatus() == 0) {
					makeToast("对方已切换到语音模式，请用听筒接听");
				}
			}
			addConnectedView();
		} else if (102 == CallingData.getCalltype()
				|| mediaFormat != 0) {// 视频通话成功
			// A video connect hands over to IpVideoConnectedActivity and closes this page. Unlike
			// addConnectedView, no msg extra is passed here.
			ManageLog.D(TAG, "视频通话");
			unregisterSensorListener();
			Intent intent = new Intent(this, IpVideoConnectedActivity.class);
			intent.putExtra("nickname",
					CallingData.getDstNickName());
			startActivity(intent);
			activeFinishSelf();
		}
		// Stored after either branch, even when this page is already finishing.
		CallingData.setVideoformat(mediaFormat);
		// 停止铃声
		stopRing();
	}

	/**
	 * 话单通知回调
	 */
	@Override
	public void OnCdrNotify(String content) {
		ManageLog.D(TAG, "OnCdrNotify:" + content);
	}

	/**
	 * 首个I帧到达回调
	 */
	@Override
	public void OnFirstIFrameArrive() {
		ManageLog.D(TAG, "OnFirstIFrameArrive");
	}

	/**
	 * 注册传感器监听
	 */
	private void registerSensorListener() {
		// One listener is registered for both proximity and accelerometer, and it acts only on
		// accelerometer events.
		mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		if (mSensorManager != null) {
			mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			accelerometer = mSensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER); // 初始化传感器对象
			mSensorManager.registerListener(accelermeterListener, mProximity,
					SensorManager.SENSOR_DELAY_NORMAL);
			mSensorManager.registerListener(accelermeterListener,
					accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * 反注册传感器监听
	 */
	private void unregisterSensorListener() {
		// Nulling mSensorManager makes repeat calls do nothing, and it also keeps OnConnect from
		// registering the proximity sensor again afterwards.
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(accelermeterListener, mProximity);
			mSensorManager.unregisterListener(accelermeterListener,
					accelerometer);
			mSensorManager = null;
		}
	}

	/**
	 * 初始化UI控件
	 */
	private void initView() {
		ManageLog.D(TAG, "initView");
		callViewLayout = (FrameLayout) findViewById(R.id.call_view_layout);
		// 接听
		acceptBtn = (Button) findViewById(R.id.mid_btn);
		// 静铃
		muteBtn = (Button) findViewById(R.id.left_btn);
		// 拒听
		refuseBtn = (Button) findViewById(R.id.right_btn);
		// 免提
		speakerbtn = (Button) findViewById(R.id.speaker_btn);
		// The base layout's speaker button is hidden; the connected view uses its own hands-free
		// control.
		speakerbtn.setVisibility(View.GONE);
		// 回音延迟消除
		echoTailSetBtn = (Button) findViewById(R.id.echo_tail_set_btn);
		// 静铃
		silentImg = (ImageView) findViewById(R.id.silent_img);
	}

	/**
	 * 初始化来电/外呼数据,包括(号码名称,来电/外呼标记,通话状态)
	 */
	private void initData() {
		ManageLog.D(TAG, "initData satrt");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras nothing is set, not even the start time, so the next onResume treats the
		// call as fresh again.
		if (bundle != null) {
			// Setting the start time is what sends later onResume calls to recoverData.
			CallingData.setStarttime(System.currentTimeMillis());// 记录开始时间
			ManageLog.D(TAG, "headImgUrl for setIncomingDate:" + headImgUrl);
			ManageLog.D(TAG, "CALL_NUMBER:" + bundle.getString(CALL_NUMBER));
			nubeNumber = bundle.getString(CALL_NUMBER);
			// CallingData.number中存储拨出号码,供界面显示
			ManageLog.D(TAG, "CALL_NUMBER:" + nubeNumber);
			CallingData.setNumber(nubeNumber);
			CallingData.setDstNickName(bundle.getString(CALL_NAME));
			// The extra sets the initial status, 0 for outgoing and 1 for incoming; a missing
			// extra reads as 0.
			int callActionType = bundle.getInt(CALL_STATE_TYPE);
			ManageLog.D(TAG, "callActionType:" + callActionType);
			CallingData.setStatus(callActionType);

			callingType = bundle.getInt(CALL_TYPE, 101);
			ManageLog.D(TAG, "callingType:" + callingType);
			CallingData.setCalltype(callingType);
			// 外呼没有名称时显示号码
			if (CallingData.getStatus() == 0) {
				// The display name falls back in order: the given name, then CallingData's phone
				// number, then its show number.
				name = bundle.getString(CALL_NAME);
				String showName;
				if (TextUtils.isEmpty(name)) {
					showName = CallingData.getPhoneNum();
				} else {
					showName = name;
				}

				if (TextUtils.isEmpty(showName)) {
					showName = CallingData.getCallShowNum();
				}

				name = showName;
				CallingData.setDstNickName(showName);
				// The engine is asked for media type 2 for a video call (102) and 1 otherwise. A
				// non-zero result is shown in a toast and closes the page.
				int result = client.MakeCall(nubeNumber,
						callingType == 102 ? 2 : 1,
						name, "", 1, 0);
				ManageLog.D(TAG, "MakeCall result:" + result);
				if (result != 0) {
					Toast.makeText(this, "呼叫失败:" + result, Toast.LENGTH_LONG)
							.show();
					activeFinishSelf();
				}
			} else {
				// For an incoming call the name comes from the CALL_NAME extra read in onCreate,
				// falling back to the show number.
				CallingData.setDstNickName(TextUtils.isEmpty(name) ? CallingData
						.getCallShowNum() : name);
			}
			CallingData
					.setImageUrl(TextUtils.isEmpty(headImgUrl) ? "" : headImgUrl);
		}
	}

	/**
	 * 从CallingData恢复数据
	 */
	private void recoverData() {
		// Restores only the fields this page keeps itself; everything else is read directly from
		// CallingData.
		name = CallingData.getDstNickName();
		headImgUrl = CallingData.getImageUrl();
	}

	/**
	 * 初始化按钮事件
	 */
	private void initControl() {
		ManageLog.D(TAG, "initControl start");
		// 设置视图
		setView();
		// -------------来电 外呼时界面创建的按钮事件 -------------
		// 静铃事件
		muteBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (CallingData.getStatus() == 1) {
					muteRing(muteBtn);// 停止播放 或 播放铃声
				}
			}
		});

		// 接听
		acceptBtn.setOnClickListener(new OnClickListener() {
			// While ringing, this button answers the call and its text reverts only if answerCall
			// reports failure; once connected, it toggles mute.
			public void onClick(View v) {
				// 接听电话
				if (CallingData.getStatus() == 1) {
					if (CallingData.getCalltype() == 102) {
						unregisterSensorListener();
					}
					acceptBtn.setText("接通中");
					if (!answerCall()) {
						acceptBtn.setText("接通");
					}
				} else if (CallingData.getStatus() == 2) {
					// 静音处理
					makeMute();
				}
			}
		});

		refuseBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Disabling the button first keeps a double tap from hanging up twice.
				// OnDisconnect re-enables it only while an end tone plays.
				ManageLog.D(TAG, "refuseBtn onClick ");
				// 防止重复点击导致挂断两次
				refuseBtn.setClickable(false);
				// 有可能是正在试回铃音
				if (isDisconnectedRing) {
					ManageLog.D(TAG, "-refuseBtn-语音播报中");
					stopRing();
					// 结束界面
					activeFinishSelf();
					CallingData.setStatus(-1);
				} else {
					ManageLog.D(TAG, "-refuseBtn-挂机中");
					// 此处会发送10s超时结束界面消息
					handupCall(false);
					ManageLog.D(TAG, " 挂断电话  in ipcall activity");
				}
			}
		});
		if (CallingData.getStatus() == 0 && !makeCallend) {// 外呼必须得收到makecall_end_notify事件后,才能挂断电话
			refuseBtn.setClickable(false);
		}

		// ---------接通以后，界面创建的按钮事件------
		// 免提
		speakerbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String speakerbtn_text = speakerbtn.getText().toString();
				// The button text is the state: it decides whether the speaker is turned on or
				// off, and it changes only when SpeakerUtil confirms the new state.
				if (speakerbtn_text.equals("打开免提")) {
					CallAudioPlayer.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
					SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), true);
					if (SpeakerUtil.isSpeakerOpened(getBaseContext())) {
						speakerbtn.setText("关闭免提");
					} else {
						makeToast("打开免提失败；请到手机系统与安全中授权");
					}
				} else if (speakerbtn_text.equals("关闭免提")) {
					CallAudioPlayer.getInstance().setAudioMode(CommonConstant.AUDIO_MODE_IN_COMMUNICATION);
					SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), false);
					if (!SpeakerUtil.isSpeakerOpened(getBaseContext())) {
						speakerbtn.setText("打开免提");
					} else {
						makeToast("关闭免提失败；请到手机系统与安全中授权");
					}
				}
			}
		});

		// 点击此处显示Toast信息
		echoTailSetBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				makeToast("暂不支持回音延迟消除");
			}
		});

		// silent
		silentImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Ringing is toggled from CallingData's silent flag, so the state survives a
				// recreated page.
				if (CallingData.isSilent()) {
					startRing(1);
					silentImg.setImageResource(R.drawable.butelconnect_silent_normal);
					CallingData.setSilent(false);
				} else {
					stopRing();
					silentImg.setImageResource(R.drawable.butelconnect_silent_press);
					CallingData.setSilent(true);
				}
			}
		});
	}

	/**
	 * 停止或恢复播放铃声,并修改按钮文字和静铃图标
	 * 
	 * @param view
	 */
	private void muteRing(Button view) {
		// The button label doubles as state: "取消静铃" means the ring is currently silenced.
		if (view.getText().toString().equals("取消静铃")) {
			startRing(1);
			view.setText("静铃");
			silentImg.setImageResource(R.drawable.butelconnect_silent_normal);
			CallingData.setSilent(false);
		} else {
			stopRing();
			view.setText("取消静铃");
			silentImg.setImageResource(R.drawable.butelconnect_silent_press);
			CallingData.setSilent(true);
		}
		ManageLog.D(TAG, "initControl end");
	}

	/**
	 * 停止播放铃声
	 */
	private void stopRing() {
		ManageLog.D(TAG, "stopRing");
		// Clearing isDisconnectedRing here means that any caller stopping a ring also ends the
		// end-tone state.
		CallAudioPlayer.getInstance().stopPlay();
		isDisconnectedRing = false;
	}

	/**
	 * 试回铃播完以后,即可结束界面
	 */
	private void setCompletionListener() {
		CallAudioPlayer.getInstance().setOnCompletionListener(completionListener);
	}

	/**
	 * 开始播放铃声
	 */
	private void startRing(int status) {
		ManageLog.D(TAG, "startRing start:" + status);
		ManageLog.D(TAG, "ringUri:" + ringUri);
		if (ringUri != null) {
			// Status 1 uses the player's ringtone path, except on one device model matched through
			// Build.MODEL, which uses startPlay like every other status. Nothing plays when
			// ringUri is null.
			if (status == 1) {
				if (Build.MODEL.equals("ZTE U930HD")) {
					CallAudioPlayer.getInstance().startPlay(ringUri,CallingData.getCalltype());
				} else {
					CallAudioPlayer.getInstance().startRing(ringUri);
				}
			} else {
				CallAudioPlayer.getInstance().startPlay(ringUri,CallingData.getCalltype());
			}
		}
		ManageLog.D(TAG, "startRing end");
	}

	/**
	 * 接听电话
	 */
	private boolean answerCall() {
		ManageLog.D(TAG, "answerCall start");
		try {
			ManageLog.D(TAG, "answerCall in ipcall activity，并发送 20秒连接超时消息");
			// 发送20秒连接超时消息,本地没有收到对话建立事件且本地仍然为呼入未接听状态时挂断
			if (handler != null) {
				// Queued before the engine call, so the 20 s check stays pending even when
				// AnswerCall throws and false is returned.
				handler.sendEmptyMessageDelayed(MSG_AUTO_DISCONNECT, 20000);// 发送20秒超时消息
			}

			if (CallingData.getCalltype() == 102) {
			}
			// A video call (102) is answered with media type 2, and any other call with 1.
			if (CallingData.getCalltype() == 102) {
				client.AnswerCall(2);
			} else {
				client.AnswerCall(1);
			}
		} catch (RuntimeException e) {
			ManageLog.E(TAG, "answerCall异常:" + e);
			makeToast("接听电话失败，请稍后重试");
			return false;
		} catch (Exception e) {
			ManageLog.E(TAG, "answerCall异常:" + e);
			makeToast("接听电话失败，请稍后重试");
			return false;
		}
		return true;
	}

	/**
	 * 静音处理
	 * 
	 * @return
	 */
	private boolean makeMute() {
		// The current state is read from CallStatus, not from isMute. isMute only mirrors the last
		// successful change, for the connected view's icon.
		if (CallStatus.isMute()) {
			try {
				client.EnableMute(false);
				isMute = false;
			} catch (RuntimeException e) {
				ManageLog.E(TAG, "makeMute异常:" + e);
				makeToast("取消静音失败，请稍后重试");
				return false;
			} catch (Exception e) {
				ManageLog.E(TAG, "makeMute异常:" + e);
				makeToast("取消静音失败，请稍后重试");
				return false;
			}
		} else {
			try {
				client.EnableMute(true);
				isMute = true;
			} catch (RuntimeException e) {
				ManageLog.E(TAG, "makeMute异常:" + e);
				makeToast("静音失败，请稍后重试");
				return false;
			} catch (Exception e) {
				ManageLog.E(TAG, "makeMute异常:" + e);
				makeToast("静音失败，请稍后重试");
				return false;
			}
		}
		return true;
	}

	/**
	 * 挂断电话
	 * 
	 * @param timeout
	 * @return
	 */
	private boolean handupCall(boolean timeout) {
		// Reason -1 makes handupCallN send HangupCall(0) for a manual hang-up, but pass -1
		// unchanged on a timeout.
		return handupCallN(timeout, -1);
	}

	private boolean handupCallN(boolean timeout, int reason) {
		ManageLog.D(TAG, "handupCall start");
		boolean isSuccess = true;
		ManageLog.D(TAG, "handupCall in ipcall activity，并发送 10秒断开超时消息");
		// 发送10秒断开连接超时消息,超时后结束界面
		if (handler != null) {
			// Queued before the engine call, so the page closes after 10 s even if HangupCall
			// throws or no disconnect event arrives.
			handler.sendEmptyMessageDelayed(MSG_AUTO_DISCONNECT_HANGUP, 10000);// 发送10秒超时消息
		}
		try {
			// A manual hang-up always counts as self-ended. A timeout counts only while ringing,
			// so an outgoing timeout still gets an end tone from OnDisconnect.
			if (!timeout) {// 主动挂断电话
				if (-1 != reason) {
					client.HangupCall(reason);
				} else {
					ManageLog.D(TAG, "client.HangupCall(0)");
					client.HangupCall(0);
				}
				b_activedEndCall = true;
			} else { // 超时挂断
				client.HangupCall(reason);
				if (CallingData.getStatus() == 1) {
					b_activedEndCall = true;
				}
			}
		} catch (RuntimeException e) {
			ManageLog.E(TAG, "hangupCall异常:" + e);
			isSuccess = false;
		} catch (Exception e) {
			ManageLog.E(TAG, "hangupCall异常:" + e);
			isSuccess = false;
		}
		// Set even when the engine call fails, so onDestroy will reset CallingData.
		b_active_finish = true;
		ManageLog.D(TAG, "handupCall end");
		return isSuccess;
	}


	/**
	 * 是否主动结束界面
	 */
	private boolean b_active_finish = false;

	/**
	 * 断开提示音播放完毕后结束界面
	 */
	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		// Closes the page once the end tone finishes playing.
		public void onCompletion(MediaPlayer mp) {
			ManageLog.D(TAG, "completionListener onCompletion");
			activeFinishSelf();
			isDisconnectedRing = false;
			CallingData.setStatus(-1);
			callPageInRunning = false;
		}
	};

	/**
	 * 设置展现视图,根据来电/外呼状态走不同逻辑
	 */
	private void setView() {
		ManageLog.D(TAG, "setView:" + CallingData.getStatus());
		// The status picks which view is built; any other value, such as -1, leaves the layout
		// empty.
		if (CallingData.getStatus() == 0) {
			addCallOutView();
		} else if (CallingData.getStatus() == 1) {
			addCallInview();
		} else if (CallingData.getStatus() == 2) {
			addConnectedView();
		}
	}

	/**
	 * 增加来电视图
	 */
	private void addCallInview() {
		ManageLog.D(TAG, "addCallInview start");
		// Forces type and status to incoming, whatever CallingData held before.
		CallingData.setType(1);
		CallingData.setStatus(1);
		callViewLayout.removeAllViews();
		View view = LayoutInflater.from(this).inflate(
				R.layout.butelconnect_call_in, null);
		TextView ipCallName = null;
		TextView ipCallNumber = null;
		TextView ipCallinfo = null;
		RoundCornerImageView imgView = null;
		ipCallName = (TextView) view.findViewById(R.id.call_in_name);
		ipCallNumber = (TextView) view.findViewById(R.id.call_in_number);
		ipCallinfo = (TextView) view.findViewById(R.id.call_in_info_hint);
		imgView = (RoundCornerImageView) view
				.findViewById(R.id.call_in_photo);
		imgView.setRound(getResources().getDimensionPixelSize(
				R.dimen.butelconnect_call_in_photo_width_height_half));
		ManageLog.D(TAG, "headImgUrl:" + headImgUrl);
		headHaloImageView = (ImageView) view.findViewById(R.id.halo_imageview);
		AnimationDrawable animationDrawable = (AnimationDrawable) headHaloImageView
				.getBackground();
		animationDrawable.start();
		ipCallNumber.setText(CallingData.getCallShowNum());

		imgView.setBackgroundResource(R.drawable.butelconnect_contact_head_default);
		displayNameUI(ipCallName, ipCallNumber);
		callViewLayout.addView(view);
		// This lookup on the activity works only because the inflated view was already added to
		// callViewLayout above.
		ImageView btnanswer = (ImageView) findViewById(R.id.video_in_answer);
		btnanswer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ManageLog.D(TAG, "btnanswer-接听中");
				if (CallingData.getCalltype() == 102) {
					unregisterSensorListener();
				}
				answerCall();
			}
		});

		// For a video call, the second button answers with media type 1 (voice) after stopping the
		// ring. Unlike answerCall, it does not queue the 20 s check or remove the sensor listener.
		if (CallingData.getCalltype() == 102) {
			ipCallinfo.setText("视频呼叫来自...");
			ImageView btnInfo2 = (ImageView) findViewById(R.id.btn_info_2);
			TextView textInfo2 = (TextView) findViewById(R.id.txt_info_2);
			textInfo2.setText("语音接听");
			btnInfo2.setBackgroundResource(R.drawable.butelconnect_call_in_video2audio_answer_bg);
			btnInfo2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					stopRing();
					client.AnswerCall(1);
				}
			});
		} else {
			ipCallinfo.setText("语音呼叫来自...");
			btnanswer
					.setBackgroundResource(R.drawable.butelconnect_call_in_audio_answer_bg);
		}
		final ImageView btnVideoRefuse = (ImageView) findViewById(R.id.call_in_refuse_btn);
		btnVideoRefuse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ManageLog.D(TAG, "点击-btnrefuse-挂机---------btnVideoRefuse");
				// The button is disabled at once so a second tap cannot hang up again. The refusal
				// is recorded after the hang-up request, and OnDisconnect reads it to skip the
				// vibration and the type change.
				btnVideoRefuse.setClickable(false);
				btnVideoRefuse.setEnabled(false);
				// 停止响铃
				stopRing();
				ManageLog.D(TAG, "stopRing()-------视频呼入挂断");
				handupCall(false);
				CallingData.setRefuse(true);
				ManageLog.D(TAG, " 挂断电话  in ipcall activity");
			}
		});
		ManageLog.D(TAG, "addCallInview end");
	}

	/**
	 * 拒听(挂断电话,标记拒绝)
	 */
	public void refuseCall() {
		ManageLog.D(TAG, " refuseCall start 挂断电话  in ipcall activity");
		// An outgoing call cannot be refused until OnDisconnect has set makeCallend.
		if (CallingData.getStatus() == 0 && !makeCallend) {
			ManageLog.D(TAG, "外呼页面，在收到make_call_end_notify前不可挂断");
			return;
		} else {
			ManageLog.D(TAG, "-btnrefuse-挂机中");
			handupCall(false);
			CallingData.setRefuse(true);
			ManageLog.D(TAG, "挂断电话  in ipcall activity end");
		}
	}

	/**
	 * 处理是否是号码而不是名称
	 * 
	 * @param nameTV
	 * @param numberTV
	 */
	private void displayNameUI(final TextView nameTV, final TextView numberTV) {
		// For example, the name "Home" with show number 123 shows both lines. A name equal to the
		// show number, or no name at all, shows a single line.
		if (!TextUtils.isEmpty(name)) { // 有名称
			if (name.equals(CallingData.getCallShowNum())) { // 名为号码

				nameTV.setVisibility(View.VISIBLE);
				nameTV.setText(name);

				numberTV.setVisibility(View.GONE);
			} else { // 有名
				nameTV.setText(name);
				numberTV.setVisibility(View.VISIBLE);
				numberTV.setText(CallingData.getCallShowNum());
			}
		} else { // 无名
			nameTV.setVisibility(View.VISIBLE);
			nameTV.setText(CallingData.getCallShowNum());

			numberTV.setVisibility(View.GONE);
		}
	}

	/**
	 * 外呼显示界面
	 */
	private void addCallOutView() {
		ManageLog.D(TAG, "addCallOutView");
		// Milliseconds since initData recorded the start time, for example 800 on a fresh call.
		// Within 2 s the ringback is queued; after that it is re-queued only if it is not already
		// playing, and either way it fires 2 s after this view appears.
		int intervalTime = (int) (System.currentTimeMillis() - CallingData
				.getStarttime());
		int delayTime = 2000;
		ManageLog.D(TAG, "addCallOutView intervalTime=" + intervalTime);
		if (handler != null && intervalTime <= delayTime) {
			ManageLog.D(TAG, "addCallOutView send MSG_CALL_2S_PLAYRING");
			handler.sendEmptyMessageDelayed(MSG_CALL_2S_PLAYRING, delayTime);
		} else {
			if (handler != null && !isRingback) {
				ManageLog.D(TAG,
						"addCallOutView send MSG_CALL_2S_PLAYRING 外呼页面展示时间超过2秒");
				handler.removeMessages(MSG_CALL_2S_PLAYRING);
				handler.sendEmptyMessageDelayed(MSG_CALL_2S_PLAYRING, delayTime);
			}
		}
		// Forces type and status to outgoing.
		CallingData.setType(0);
		CallingData.setStatus(0);
		callViewLayout.removeAllViews();

		View view = LayoutInflater.from(this).inflate(
				R.layout.butelconnect_call_out_view, null);
		final SurfaceView surface = (SurfaceView) view
				.findViewById(R.id.surface_view);

		TextView ipCallName = null;
		TextView ipCallNumber = null;
		ipCallName = (TextView) view.findViewById(R.id.call_out_name);
		ipCallNumber = (TextView) view.findViewById(R.id.call_out_number);
		makecallQueueInfo = (TextView) view.findViewById(R.id.makecall_queue);

		RoundCornerImageView imgView = null;
		imgView = (RoundCornerImageView) view.findViewById(R.id.call_out_photo);
		imgView.setRound(getResources().getDimensionPixelSize(
				R.dimen.butelconnect_call_out_photo_width_height_half));
		headHaloImageView = (ImageView) view.findViewById(R.id.halo_imageview);
		AnimationDrawable animationDrawable = (AnimationDrawable) headHaloImageView
				.getBackground();
		animationDrawable.start();
		final View mirrorView = view.findViewById(R.id.mirror_view);

		ipCallNumber.setText(CallingData.getCallShowNum());

		imgView.setBackgroundResource(R.drawable.butelconnect_contact_head_default);
		displayNameUI(ipCallName, ipCallNumber);
		callViewLayout.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 外呼时,画面中间挂断
		final ImageView btnhangup = (ImageView) findViewById(R.id.btn_call_out_hang_up);
		btnhangup.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ManageLog.D(TAG, "点击-btnhangup-挂机");
				// While an end tone plays, a tap only stops it and closes the page. Otherwise the
				// button locks itself and hangs up, leaving the close to OnDisconnect or the 10 s
				// timer.
				if (isDisconnectedRing) {
					ManageLog.D(TAG, "-btnhangup-语音播报中");
					// 播放断开语音的过程中按挂机
					stopRing();
					// 结束界面
					activeFinishSelf();
					CallingData.setStatus(-1);
				} else {
					ManageLog.D(TAG, "-btnhangup-挂机中");
					// 防止重复点击
					btnhangup.setClickable(false);
					btnhangup.setEnabled(false);
					// 挂断,并发送10s超时结束界面消息
					handupCall(false);
					ManageLog.D(TAG, " 挂断电话  in ipcall activity");
				}
			}
		});
		ManageLog.D(TAG, "CallingData.getCalltype():"
				+ CallingData.getCalltype());
		// An outgoing video call drops the proximity listener and shows a local camera preview.
		// mProximity is nulled so that OnConnect can register it again if the call becomes voice.
		if (CallingData.getCalltype() == 102) {
			if (mSensorManager != null && mProximity != null) {
				mSensorManager.unregisterListener(accelermeterListener,
						mProximity);
				mProximity = null;
			}

			// Sized before the surface is created so that the preview fills the screen height.
			autoAdjustSurfaceViewSize(surface);
			surface.getHolder().setKeepScreenOn(true);
			surface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surface.getHolder().addCallback(new SurfaceHolder.Callback() {
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {

				}

				public void surfaceCreated(SurfaceHolder holder) {
					// If the camera fails, the preview and mirror views are hidden and the call
					// continues without a preview.
					boolean succ = openCamera(holder);
					if (!succ) {
						surface.setVisibility(View.INVISIBLE);
						mirrorView.setVisibility(View.INVISIBLE);
					}
				}

				public void surfaceDestroyed(SurfaceHolder holder) {
					ManageLog.D(TAG, "---surfaceDestroyed");
					closeCamera();
				}
			});
		} else {
			surface.setVisibility(View.INVISIBLE);
			mirrorView.setVisibility(View.INVISIBLE);
		}
		ManageLog.D(TAG, "addCallOutView end");
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private boolean openCamera(SurfaceHolder holder) {
		// Camera 1 is preferred, and with a single camera the index falls back to 0.
		// CAMERA_FACING_FRONT is 1, so the comparison checks that the front index was chosen.
		int cameraCount = Camera.getNumberOfCameras();
		if (cameraCount < 1) {
			makeToast("打开摄像头失败");
			return false;
		}
		int cameraFace =1;// 0是后置,1是前置

		if (cameraCount < 2 && Camera.CameraInfo.CAMERA_FACING_FRONT == cameraFace) {
			cameraFace = 0;
		}

		try {
			camera = Camera.open(cameraFace);
			if (holder != null && camera != null) {
				Camera.Parameters params = camera.getParameters();
				// 预览分辨率固定为640x480
				params.setPreviewSize(640, 480);
				camera.setParameters(params);
				// Rotated 90 degrees for the portrait layout.
				camera.setDisplayOrientation(90);
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			}
		} catch (Exception e) {
			ManageLog.D(TAG, " openCamera fail: " + e.getLocalizedMessage());
			makeToast("打开摄像头失败");
			// A camera opened before the failure is released, and camera is nulled so that
			// closeCamera skips it.
			if (camera != null) {
				camera.release();
			}
			camera = null;
			return false;
		}
		return true;

	}

	/**
	 * 关闭摄像头
	 */

	private void closeCamera() {
		ManageLog.D(TAG, "closeCamera:" + camera);
		if (camera != null) {
			// The null check lets both onPause and surfaceDestroyed call this; the second call
			// does nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 自适应全屏尺寸
	 * 
	 * @param surfaceview
	 */
	private void autoAdjustSurfaceViewSize(SurfaceView surfaceview) {
		int w = CommonUtil.getScreenWidth(getBaseContext());
		int h = CommonUtil.getScreenHeight(getBaseContext());
		if (surfaceview != null) {
			RelativeLayout.LayoutParams vl = (RelativeLayout.LayoutParams) surfaceview
					.getLayoutParams();
			// Keeps the 480:640 preview ratio at full height and centres it with negative side
			// margins. For example, h 1920 and w 1080 give width 1440 and margins of -180 on each
			// side.
			vl.width = (int) (h * 1.0f / 640 * 480);
			vl.height = h;
			vl.leftMargin = -(vl.width - w) / 2;
			vl.rightMargin = -(vl.width - w) / 2;
			vl.topMargin = 0;
			vl.bottomMargin = 0;
			surfaceview.setLayoutParams(vl);
		}
	}

	/**
	 * 接通以后展现通话界面;视频通话时跳转到视频界面并结束本界面
	 */
	private void addConnectedView() {
		ManageLog.D(TAG, "addConnectedView:" + CallingData.getCalltype());
		// The duration tick is queued before the branch; on the video path, onDestroy removes it.
		if (handler != null) {
			handler.sendEmptyMessageDelayed(MSG_DURATION, 1000);
		}
		CallingData.setStatus(2);
		callViewLayout.removeAllViews();

		// The video path hands over the name and, when this instance received OnConnect, the
		// connection JSON. b_active_finish is set so that onDestroy resets CallingData.
		if (CallingData.getCalltype() == 102) { // 视频通话成功，进入视频界面
			Intent intent = new Intent(this, IpVideoConnectedActivity.class);
			intent.putExtra("nickname", name); // 视频页面显示通话名称
			if (connectedMsg != null) {
				intent.putExtra("msg",
						connectedMsg.toString());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			ManageLog.D(TAG, "addConnectedView entry IpVedioConnectedActivity");
			b_active_finish = true;
			stopRing();
			unregisterSensorListener();
			IpCallActivity.this.finish();
		} else { // 语音通话成功

			View view = LayoutInflater.from(this).inflate(
					R.layout.butelconnect_call_connected, null);
			TextView ipCallName = null;
			TextView ipCallNumber = null;
			ipCallName = (TextView) view.findViewById(R.id.call_connect_name);
			ipCallNumber = (TextView) view.findViewById(R.id.call_connect_number);
			// MSG_DURATION writes to this view; until it is set, the tick neither updates the
			// display nor reschedules itself.
			mCallTime = (TextView) view.findViewById(R.id.call_connect_time);
			RoundCornerImageView imgView = null;
			imgView = (RoundCornerImageView) view
					.findViewById(R.id.call_connect_photo);

			imgView.setRound(getResources().getDimensionPixelSize(
					R.dimen.butelconnect_call_connect_photo_width_heigth_half));
			callViewLayout.addView(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			imgView.setVisibility(View.VISIBLE);
			imgView.setBackgroundResource(R.drawable.butelconnect_contact_head_default);

			ipCallNumber.setText(CallingData.getCallShowNum());
			displayNameUI(ipCallName, ipCallNumber);

			final ImageView btnhangup2 = (ImageView) findViewById(R.id.btn_call_connect_hang_up);
			btnhangup2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					ManageLog.D(TAG, "点击-btnhangup-挂机");
					ManageLog.D(TAG, "-btnhangup2-挂机中");
					ManageLog.D(TAG, "btnhangup2 onClick ");
					// 防止重复点击
					btnhangup2.setClickable(false);
					btnhangup2.setEnabled(false);
					// 挂断电话
					stopRing();
					handupCall(false);
					ManageLog.D(TAG, " 挂断电话  in ipcall activity");
				}
			});

			final RelativeLayout muteLayout = (RelativeLayout) findViewById(R.id.call_connect_mute_layout);
			final ImageView muteImageView = (ImageView) findViewById(R.id.call_connect_mute_tag);
			// The icons start from isMute and isHandsFree so that a rebuilt view matches the
			// current state.
			if (isMute) {
				muteImageView
						.setImageResource(R.drawable.butelconnect_ipcall_mute_press);
			} else {
				muteImageView
						.setImageResource(R.drawable.butelconnect_ipcall_mute_normal);
			}
			muteLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					ManageLog.D(TAG, "-muteLayout-点击静音");
					// The icon follows isMute, which makeMute leaves unchanged when it fails.
					makeMute();
					if (isMute) {
						muteImageView
								.setImageResource(R.drawable.butelconnect_ipcall_mute_press);
					} else {
						muteImageView
								.setImageResource(R.drawable.butelconnect_ipcall_mute_normal);
					}
				}
			});

			final RelativeLayout handsfreeLayout = (RelativeLayout) findViewById(R.id.call_connect_hands_free_layout);
			final ImageView handsfreeImageView = (ImageView) findViewById(R.id.call_connect_hands_free_tag);
			if (isHandsFree) {
				handsfreeImageView
						.setImageResource(R.drawable.butelconnect_ipcall_hands_free_press);
			} else {
				handsfreeImageView
						.setImageResource(R.drawable.butelconnect_ipcall_hands_free_normal);
			}
			handsfreeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Turning the speaker off uses communication mode, and turning it on uses
					// normal mode. isHandsFree and the icon change only when SpeakerUtil reports
					// the new state; otherwise a permission hint is shown.
					ManageLog.D(TAG, "点击免提:" + isHandsFree);
					// 切换扬声器
					if (isHandsFree) {
						CallAudioPlayer.getInstance().setAudioMode(CommonConstant.AUDIO_MODE_IN_COMMUNICATION);
						SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), false);
						if (!SpeakerUtil.isSpeakerOpened(getBaseContext())) {
							handsfreeImageView
									.setImageResource(R.drawable.butelconnect_ipcall_hands_free_normal);
							isHandsFree = false;
						} else {
							makeToast("关闭免提失败；请到手机系统与安全中授权");
						}
					} else {
						CallAudioPlayer.getInstance().setAudioMode(AudioManager.MODE_NORMAL);
						SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), true);
						if (SpeakerUtil.isSpeakerOpened(getBaseContext())) {
							handsfreeImageView
									.setImageResource(R.drawable.butelconnect_ipcall_hands_free_press);
							isHandsFree = true;
						} else {
							makeToast("打开免提失败；请到手机系统与安全中授权");
						}
					}
				}
			});
		}
	}

	public void activeFinishSelf() {
		ManageLog.D(TAG, "activeFinishSelf---结束界面---");
		// The flag is set first so that onDestroy knows the close was intended; the ring and
		// sensors are stopped before finish.
		b_active_finish = true;
		stopRing();
		unregisterSensorListener();
		finish();
	}

	private void makeToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	private void makeToast(int id) {
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获取重力感应分量的最大值
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	public static int getMaxDimenFactor(float x, float y, float z) {
		// Returns the axis with the largest magnitude: 0 for x, 1 for y, 2 for z. Ties have no
		// strict winner and return 2; for example, x 5, y 5, z 0 returns 2.
		if (Math.abs(x) > Math.abs(y) && Math.abs(x) > Math.abs(z)) {
			return 0;
		} else if (Math.abs(y) > Math.abs(x) && Math.abs(y) > Math.abs(z)) {
			return 1;
		} else if (Math.abs(z) > Math.abs(y) && Math.abs(z) > Math.abs(x)) {
			return 2;
		} else {
			return 2;
		}
	}

	private SensorEventListener accelermeterListener = new SensorEventListener() {

		// Counts accelerometer events; the rotation is written on events 0, 3, 6 and so on.
		long count = 0;

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			// Proximity events also reach this listener but are ignored; only the accelerometer
			// sets the local rotation.
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				float x = event.values[0];
				float y = event.values[1];
				float z = event.values[2];
				int maxfactor = getMaxDimenFactor(x, y, z);
				int rorate_degree = 0;
				// For example, x 0.3, y 9.6, z 1.2 picks y and gives 90, and x -9.7 gives 180. A
				// winning x or y of exactly 0 keeps 0.
				switch (maxfactor) {
				case 0:
					if (x > 0) {
						rorate_degree = 0;// 正常竖屏
					}
					if (x < 0) {
						rorate_degree = 180;// 竖屏
					}
					break;
				case 1:
					if (y > 0) {
						rorate_degree = 90;// 横屏逆时针旋转90度
					}
					if (y < 0) {
						rorate_degree = 270;// 横屏顺时针旋转90度
					}
					break;
				case 2:
					rorate_degree = 90;// 平放时按90度处理
					break;
				default:
					break;
				}
				// 每3次回调更新一次本地旋转角度
				if (count % 3 == 0) {
					CallingData.setLocalrotate(rorate_degree);
				}
				count++;
			}
		}

	};

	public void vibratorWhenEndCall() {
		Vibrator vibrator = (Vibrator) getBaseContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		// Only the first element is used, as a single 200 ms vibration.
		long[] vibratorSettingsPattern = new long[] { 200 };
		vibrator.vibrate(vibratorSettingsPattern[0]);// 震动200ms
	}
}
