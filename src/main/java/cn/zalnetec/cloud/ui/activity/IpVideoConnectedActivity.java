/*
 * Shows the screen of a connected video call and reacts to the call events sent by the SDK client
 * it creates. onCreate creates that client with this activity as its callback, picks the screen
 * orientation from the rotation values in CallingData, builds the views and listeners, and
 * registers a connectivity receiver. onStart then hands the two SurfaceViews to the client. One
 * Handler drives the once-a-second duration clock, the auto-hide of the control buttons and a
 * ten-second fallback that closes the screen after a hangup. The screen closes either through
 * OnDisconnect or through that fallback; both stamp the end time, reset CallingData and finish,
 * and onDestroy stops the timers, unregisters the receiver and releases the client.
 */
package cn.zalnetec.cloud.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.DialUtil;
import cn.zalnetec.cloud.ui.view.CommonWaitDialog;

import com.galnefen.connectevent.api.CommonGalnefenConnSDKAPI_V2_4;
import com.galnefen.connectevent.api.ICommonGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.ICommonGalnefenConn_V2_4;
import com.galnefen.connectevent.base.CallingData;
import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;
import com.galnefen.connectevent.utils.BaseVideoActivity;
import com.galnefen.connectevent.utils.CommonUtil;
import com.galnefen.connectevent.utils.SpeakerUtil;

/**
 * Most callback methods below are empty or only log. The remote camera, disconnect, first frame
 * and network quality callbacks are the ones that change the screen.
 */
public class IpVideoConnectedActivity extends BaseVideoActivity implements ICommonGalnefenConnCB_V2_4 {

	private static final String TAG = "BaseVideoActivity";

	private RelativeLayout allView;
	private LinearLayout buttonGroup = null;
	private ImageView initbgImg = null;
	private ImageView netQosSignalImg = null;
	private ImageButton openCameraBtn = null;
	private ImageButton muteBtn = null;
	private ImageButton closeBtn = null;
	private ImageButton switchCameraBtn = null;
	private TextView duration = null;
	/**
	 * Created in onCreate before the views exist. onStart, the button listeners and the network
	 * receiver all call through it.
	 */
	ICommonGalnefenConn_V2_4 client;
	private CommonWaitDialog waitDialog;
	/**
	 * Starts true and is flipped on each accepted switch-camera click. It is kept here and never
	 * read back from the camera.
	 */
	private boolean isFrontCamera = true;

	/**
	 * Message codes for the handler below. Each pending message is keyed by one of these values,
	 * so removeMessages can cancel one kind without touching the others.
	 */
	private final int MSG_UPDATE_DURATION = 0;
	private final int MSG_SHOW_BUTTON = 1;
	private final int MSG_ADJUST_SELFVIEW = 2;
	private final int MSG_AUTO_HANGUP_DELAY = 3;
	
	/**
	 * Written only in onCreate. The receiver compares each later network against this starting
	 * type and never updates it.
	 */
	private int mNetworkType = 1;

	public IpVideoConnectedActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ManageLog.D(TAG, "onCreate");
		// Set before initView, so the camera button starts with its pressed (camera on) image.
		isCameraOpen = true;
		// Passing this activity as the callback is what routes the On... methods below to this
		// screen.
		client = CommonGalnefenConnSDKAPI_V2_4.CreateCommonGalnefenConn(this.getApplicationContext(), this);
		// 保持屏幕常亮，锁屏时也显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// A remote value of -1 forces landscape. Otherwise the local rotation decides: 0 or 180
		// gives landscape, 90 or 270 gives portrait, and any other value leaves the orientation
		// unchanged.
		int degree = CallingData.getRemoterotate();
		if (degree == -1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ManageLog.D(TAG, "对方传递的角度值为-1或没有收到对方的角度值");
		} else {
			degree = CallingData.getLocalrotate();
			ManageLog.D(TAG, "己方的角度值为：" + degree);
			if (degree == 0 || degree == 180) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} 
			if (degree == 90 || degree == 270) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// setContentView must come before initView, and initView before initControl, because the
		// listeners are attached to the buttons that initView looks up.
		setContentView(R.layout.butelconnect_video_call_view);
		initView();
		initControl();
		// 保存当前音量
		SpeakerUtil.getAndSaveCurrVolume(getBaseContext());
		// 已收到首帧时隐藏背景图
		if (CallingData.isRecieverdIFrame() && isCameraOpen) {
			if (initbgImg != null) {
				initbgImg.setVisibility(View.GONE);
			}
			// The flag is cleared once it has been acted on, so the background is hidden for it
			// only once.
			CallingData.setRecieverdIFrame(false);
		}
		// The extra is only logged.
		String msg = getIntent().getStringExtra("msg");
		ManageLog.D(TAG, "msg:" + msg);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives for the whole
		// activity.
		registerReceiver(mNetworkChangeReceive, filter);
		
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// With no connected network, mNetworkType keeps its default of 1.
		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			mNetworkType = activeNetInfo.getType();
		}
		
		ManageLog.D(TAG, "mNetworkType:" + mNetworkType);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ManageLog.D(TAG, "onStart");
		// onStart runs on every return to the foreground, so the surfaces are handed to the client
		// again each time and the camera is marked open again.
		this.initVideoSurface(localVideoSurfaceview, remoteVideoSurfaceview);

	}

	@Override
	protected void onResume() {
		super.onResume();
		ManageLog.D(TAG, "onResume");
		if (handler != null) {
			// Starts the clock one second later; from then on each tick schedules the next one.
			handler.sendEmptyMessageDelayed(MSG_UPDATE_DURATION, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ManageLog.D(TAG, "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ManageLog.D(TAG, "onDestroy");

		// Nulling the handler after clearing its messages also stops the clock, because the tick
		// reschedules only while handler is non-null.
		if (handler != null) {
			handler.removeMessages(MSG_AUTO_HANGUP_DELAY);
			handler.removeMessages(MSG_UPDATE_DURATION);
			handler = null;
		}

		unregisterReceiver(mNetworkChangeReceive);
		// 关闭扬声器
		SpeakerUtil.setSpeakerOnOrOff(getBaseContext(), false);
		// Releases the client last, after the timers and receiver that could still call it are
		// stopped.
		DialUtil.getInstance().releaseClient(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ManageLog.D(TAG, "onConfigurationChanged");
		// A rotation hides the controls, so they are not left in their shown state.
		showButtons(false);
	}

	@Override
	public void OnRemoteCameraEnabled(boolean bEnabled) {
		ManageLog.D(TAG, "OnRemoteCameraEnabled:" + bEnabled);
		// The background image covers the remote video while the remote camera is off and is
		// hidden again when it comes back on.
		if (bEnabled) {
			initbgImg.setVisibility(View.GONE);
		} else {
			initbgImg.setVisibility(View.VISIBLE);
			Toast.makeText(this, "对方已关闭摄像头", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void OnDisconnect(int Reason, String Sid, String jsonData) {
		ManageLog.D(TAG, "OnDisconnect:" + Reason + ", " + Sid);
		// Cancels the clock and the hangup fallback, so neither fires after finish. The end time
		// is stamped before CallingData is reset.
		if (handler != null) {
			handler.removeMessages(MSG_AUTO_HANGUP_DELAY);
			handler.removeMessages(MSG_UPDATE_DURATION);
		}
		CallingData.setEndtime(System.currentTimeMillis());

		closeWaitDialog();
		finish();
		CallingData.setStatus(-1);
		CallingData.reset(true);
	}

	@Override
	public void OnFirstIFrameArrive() {
		ManageLog.D(TAG, "OnFirstIFrameArrive");
		// Hides the background only once the remote surface and the image both exist.
		if (null != remoteVideoSurfaceview && null != initbgImg) {
			 initbgImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnNetQosNotify(int signalStrength) {
		ManageLog.D(TAG, "OnNetQosNotify:" + signalStrength);
		if (netQosSignalImg != null) {
			// Levels 1 to 4 map to four signal icons. Any other value leaves the current icon
			// unchanged.
			switch (signalStrength) {
			case 1://网络极好
				netQosSignalImg
						.setImageResource(R.drawable.butelconnect_net_signal_verygood);
				break;
			case 2://网络良好
				netQosSignalImg
						.setImageResource(R.drawable.butelconnect_net_signal_good);
				break;
			case 3://网络一般
				netQosSignalImg
						.setImageResource(R.drawable.butelconnect_net_signal_normal);
				break;
			case 4://网络差
				netQosSignalImg
						.setImageResource(R.drawable.butelconnect_net_signal_bad);
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ManageLog.D(TAG, "video handleMessage Message:" + msg.what);
			switch (msg.what) {
			case MSG_UPDATE_DURATION:
				if (duration != null) {
					long nowtime = System.currentTimeMillis();
					// Elapsed whole seconds since the connect time. For example, 65,400 ms after
					// connecting gives 65, which secToTime formats for display.
					int durationInSec = (int) ((nowtime - CallingData
							.getConnectedtime()) / 1000);
					duration.setText(CommonUtil.secToTime(durationInSec));
					// The next tick is scheduled only while the duration view exists and the
					// handler has not been nulled by onDestroy.
					if (handler != null) {
						handler.sendEmptyMessageDelayed(MSG_UPDATE_DURATION,
								1000);
					}
				}
				break;
			case MSG_SHOW_BUTTON:
				// Sent five seconds after the controls are shown; it hides them again.
				showButtons(false);
				break;
			case MSG_AUTO_HANGUP_DELAY:
				// Runs ten seconds after the end button is pressed if OnDisconnect has not already
				// cancelled it. It ends the screen the same way OnDisconnect does.
				closeWaitDialog();
				CallingData.setEndtime(System.currentTimeMillis());

				// 状态不为2且类型为1时，将类型改为2
				if (CallingData.getStatus() != 2) {
					// Only a status other than 2 combined with a type of 1 changes the type. For
					// example, status 1 with type 1 becomes type 2, while status 2 keeps type 1.
					if (CallingData.getType() == 1) {
						CallingData.setType(2);
					}
				}
				CallingData.setStatus(-1);
				CallingData.reset(true);

				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void OnUninit(int Reason) {
		// Only logged; the screen stays open.
		Log.i("ipvedio", "OnUninit=" + Reason);
	}

	@Override
	public void OnInit(int Reason) {

	}

	@Override
	public void OnIM_NewMsgArrive(String MsgId, String Sender, String Receiver, String ByName, String SendTime,
			String ServerTime, String ReplyMsgJson, String AttachJson, int MsgType, long MsgSize, String MsgJson) {

	}

	@Override
	public void OnUnregister(int Reason) {
		Log.i("ipvedio", "OnUnregister=" + Reason);
	}

	@Override
	public void OnLogin(int Reason) {

	}

	@Override
	public void OnLogout(int Reason) {
		Log.i("ipvedio", "nReason=" + Reason);
	}

	@Override
	public void OnRing(String sid) {

	}

	@Override
	public void OnNewcall(String callerNum, String callerNickname, String sid, int callType, String json) {

	}

	@Override
	public void OnConnect(int mediaFormat, String Sid) {

	}

	@Override
	public void OnEnableCamera(int reason, boolean status) {

	}

	@Override
	public void OnStartCameraPreview(int videoFormat) {

	}

	@Override
	public void OnStopCameraPreview() {

	}

	@Override
	public void OnIM_UpLoadFileProcess(String msgId, int percent) {

	}

	@Override
	public void OnMakeCallQueuePos(String accessNum, int pos) {

	}

	@Override
	public void OnOccupyingAgent(String guid, int reason, String agentNum) {

	}

	@Override
	public void OnOccupyingAgentQueuePos(String guid, int reason) {

	}

	@Override
	public void OnAgentDisconnect(String disNum, int reason, String reasonText) {

	}

	@Override
	public void OnMakecallEnd() {
	}

	@Override
	public void OnIM_SendMessage(String msgId, int result, long serverTime) {

	}

	@Override
	public void OnRegister(int reason, String nubeNum) {

	}

	@Override
	public void OnNewOnlineNotify(String sender, String msg) {

	}

	@Override
	public void OnSendOnlineNotify(int reason, int seqId) {

	}

	@Override
	public void OnIM_Upload(String seqId, String urlJson) {

	}

	@Override
	public void OnNewPermitUserCall(String Sid, String sUserNum, int MediaFormat) {

	}

	@Override
	public void OnNewUnPermitUserCall(String Sid, String UserNum, int MediaFormat) {

	}

	@Override
	public void OnSendShortMsg(int nReason, int SeqID) {

	}

	@Override
	public void OnNewShortMsgArrive(String strSender, String strMsg) {

	}

	@Override
	public void OnLoginWithToken(int nReason, String token) {

	}

	@Override
	public void OnNewMonicall(String szCallerNum, String szCallerNickname,  String Sid, int CallType, String szExtendSignalInfo) {

	}
	@Override
	public void OnSDKDebugInfo(String SdkInfo) {

	}
	@Override
	public void OnIM_SendMessageComb(String strMsgID, int nResult, long nSendTime) {

	}
	@Override
	public void OnUploadLog(int nReason) {

	}
	@Override
	public void OnRemoteRotate(int rotate) {
		// Only logged; the orientation is chosen once in onCreate.
		ManageLog.D(TAG, "handleSipEventRemoteRotate rotate= " + rotate);
	}
	@Override
	public void OnDetectDevice(String DetectReport) {

	}
	@Override
	public void OnForceDetectBW(int first, int second) {

	}
	@Override
	public void OnCdrNotify(String cdrInfo) {
	
	}
	@Override
	public void OnRedirectCall(int reason) {
		
	}
	@Override
	public void OnRedirectCallProcessing(String info) {
		
	}
	@Override
	public void OnSetExclusiveQueue(int reason) {
		
	}
	@Override
	public void X1AlarmNotify(String alarm) {
		
	}
	@Override
	public void OnUpDownNetQosNotify(int upQos, int downQos, String info) {
		
	}

	private void initView() {
		this.allView = (RelativeLayout) findViewById(R.id.rt_remote_video);
		buttonGroup = (LinearLayout) findViewById(R.id.ipcall_button_group);
		initbgImg = (ImageView) findViewById(R.id.init_bg);
		netQosSignalImg = (ImageView) findViewById(R.id.net_signal_qos_icon);
		// The button layout is inflated into the cleared group, so the four buttons are looked up
		// inside buttonGroup and not in the whole window.
		if (buttonGroup != null) {
			buttonGroup.removeAllViews();
			LayoutInflater.from(this).inflate(R.layout.butelconnect_video_buttons, buttonGroup);
			openCameraBtn = (ImageButton) buttonGroup.findViewById(R.id.open_camera_btn);
			muteBtn = (ImageButton) buttonGroup.findViewById(R.id.mute_btn);
			closeBtn = (ImageButton) buttonGroup.findViewById(R.id.end_vediocall_btn);
			switchCameraBtn = (ImageButton) buttonGroup.findViewById(R.id.switch_camera);
		}
		// Matches the camera button's image to the camera state set in onCreate.
		if (isCameraOpen) {
			openCameraBtn.setImageResource(R.drawable.butelconnect_connected_op_camera_pressed);
		} else {
			openCameraBtn.setImageResource(R.drawable.butelconnect_connected_op_camera);
		}
		remoteVideoSurfaceview = (SurfaceView) findViewById(R.id.remote_video_surfaceview);
		localVideoSurfaceview = (SurfaceView) findViewById(R.id.local_video_surfaceview);
		localVideoSurfaceview.setFocusable(true);
		remoteVideoSurfaceview.setFocusable(true);
		duration = (TextView) findViewById(R.id.video_call_time);
		duration.setText("00:00");
		// The controls start hidden and appear when the video area is tapped.
		showButtons(false);
	}

	@Override
	public void initVideoSurface(SurfaceView localVideoSurfaceView, SurfaceView remoteVideoSurfaceView) {
		// The SDK client draws into these surfaces. The camera is marked open every time they are
		// handed over.
		client.initVideoSurface(localVideoSurfaceView, remoteVideoSurfaceView);
		BaseVideoActivity.isCameraOpen = true;
	}

	private void initControl() {

		allView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera button's visibility stands for all four buttons. A tap while it is
				// GONE shows them, and any other tap hides them.
				showButtons(openCameraBtn.getVisibility() == View.GONE);
			}
		});
		initOpBtnListener();
	}

	private void initOpBtnListener() {

		switchCameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: the camera must be on, the device needs two or more
				// cameras, and only then is the side flipped.
				if (!BaseVideoActivity.isCameraOpen) {
					makeToast(R.string.butelconnect_ip_vedio_please_open_camera);
					return;
				}
				if (!enableSwitchCamera()) {
					// 小于两个摄像头
					makeToast(R.string.butelconnect_ip_vedio_single_not_switch);
					return;
				}
				if (isFrontCamera) {
					// keepCameraBack is given the side being switched to before SwitchCamera is
					// called.
					GalnefenConnEvtAdapter.keepCameraBack(true);
					makeToast(R.string.butelconncet_switch_camera_back);
				} else {
					GalnefenConnEvtAdapter.keepCameraBack(false);
					makeToast(R.string.butelconncet_switch_camera_front);
				}
				isFrontCamera = !isFrontCamera;

				int result = client.SwitchCamera(1);
				ManageLog.D(TAG, "SwitchCamera result:" + result);
			}
		});

		openCameraBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps that isFastDoubleClick reports as repeats are ignored, so the camera is not
				// toggled twice in a row.
				if (CommonUtil.isFastDoubleClick(1)) {
					return;
				}
				if(isCameraOpen)
				{
					client.EnableCamera(false);
					BaseVideoActivity.isCameraOpen = false;
					isCameraOpen = false;
				}else{
					client.EnableCamera(true);
					// After the camera is turned back on, the local surface is set invisible and
					// then visible again.
					localVideoSurfaceview.setVisibility(View.INVISIBLE);
					localVideoSurfaceview.setVisibility(View.VISIBLE);
					BaseVideoActivity.isCameraOpen = true;
					isCameraOpen = true;
					if (handler != null) {
						handler.sendEmptyMessageDelayed(MSG_ADJUST_SELFVIEW, 1000);
					}
				}
				// The button image follows the static flag just written, so pressed means the
				// camera is on.
				if (BaseVideoActivity.isCameraOpen) {
					openCameraBtn.setImageResource(R.drawable.butelconnect_connected_op_camera_pressed);
				} else {
					openCameraBtn.setImageResource(R.drawable.butelconnect_connected_op_camera);
				}
			}
		});

		muteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag holds the mute state. Any tag other than the mute string, including
				// none, counts as unmuted, so the first tap mutes.
				if (!"静音".equals(muteBtn.getTag())) {
					muteBtn.setTag("静音");
					muteBtn.setImageResource(R.drawable.butelconnect_connected_op_mac_pressed);
					client.EnableMute(true);
				} else {
					muteBtn.setTag("非静音");
					muteBtn.setImageResource(R.drawable.butelconnect_connected_op_mac);
					client.EnableMute(false);
				}
			}
		});

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fallback is queued before HangupCall. If no disconnect event follows, the
				// screen still closes after ten seconds.
				openWaitDialog();
				closeBtn.setImageResource(R.drawable.butelconnect_connected_op_end_pressed);
				// 发送延迟挂断的消息，如果10秒后未成功，则自动挂断
				ManageLog.D(TAG, "--挂断 视频电话 发送10秒自动挂断消息 --");
				if (handler != null) {
					handler.sendEmptyMessageDelayed(MSG_AUTO_HANGUP_DELAY, 10000);
				}
				client.HangupCall(0);
			}
		});
	}

	private boolean enableSwitchCamera() {
		// True only for two or more cameras, so a device with a single camera cannot switch.
		if (Camera.getNumberOfCameras() > 1) {
			return true;
		}
		return false;
	}

	private void openWaitDialog() {
		// closeWaitDialog nulls the field, so each call builds a fresh dialog.
		closeWaitDialog();
		if (waitDialog == null) {
			waitDialog = new CommonWaitDialog(this, "请稍等...");
		}
	}

	private void closeWaitDialog() {
		if (waitDialog != null) {
			// Stops the dialog's animation and drops the reference.
			waitDialog.clearAnimation();
			waitDialog = null;
		}
	}

	private void makeToast(int strId) {
		Toast.makeText(this, strId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Showing the controls restarts the five-second countdown. For example, taps at 0 s and 3 s
	 * hide them at 8 s. Hiding leaves any pending hide message in place.
	 */
	private void showButtons(boolean isShow) {
		ManageLog.D(TAG, "showButtons:" + isShow);
		if (isShow) {

			openCameraBtn.setVisibility(View.VISIBLE);
			openCameraBtn.setClickable(true);
			muteBtn.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.VISIBLE);
			switchCameraBtn.setVisibility(View.VISIBLE);

			// 5秒后隐藏按钮
			if (handler != null) {
				handler.removeMessages(MSG_SHOW_BUTTON);
				handler.sendEmptyMessageDelayed(MSG_SHOW_BUTTON, 5000);
			}
		} else {
			openCameraBtn.setVisibility(View.GONE);
			muteBtn.setVisibility(View.GONE);
			closeBtn.setVisibility(View.GONE);
			switchCameraBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Compares each connectivity change with the starting network type. A move from Wi-Fi to
	 * mobile or from mobile to Wi-Fi hangs up and shows a toast. Losing the connection hangs up
	 * without a toast. Any other change does nothing.
	 */
	private BroadcastReceiver mNetworkChangeReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ManageLog.D(TAG, "onReceive:" + intent.getAction());
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isConnected()) {
					//网络正常
					int nowNetwork = activeNetInfo.getType();
					// TYPE_WIFI is 1 and TYPE_MOBILE is 0. A call that started on Wi-Fi and is now
					// on mobile matches this branch.
					if( ConnectivityManager.TYPE_WIFI == mNetworkType && nowNetwork == ConnectivityManager.TYPE_MOBILE){
						ManageLog.D(TAG, "wifi -> mobile");
						client.HangupCall(0);
						makeToast(R.string.butelconncet_wifi_disconnect);
						
					}
					else if( mNetworkType == ConnectivityManager.TYPE_MOBILE && ConnectivityManager.TYPE_WIFI == nowNetwork){
						ManageLog.D(TAG, "mobile -> wifi");
						client.HangupCall(0);
						makeToast(R.string.butelconncet_has_wifi);
					}
				} else {
					ManageLog.D(TAG, "network NOT ok");
					// Hangs up when no network is connected. The screen then closes through
					// OnDisconnect.
					client.HangupCall(0);
				}
			}
		}
	};
}
