/*
 * Lets the app drive the native call engine in GalnefenConnEvtJni and receive the engine's events
 * as callbacks. Events come in through sendNotify and are posted to the main-looper handler, which
 * leads to handleNotice. handleNotice first updates CallingData and related call state, then
 * refreshes the status through getStatus, then passes the event to the group, topic or common
 * callback. The camera, local view and mute flag live in the singleton instance; the context,
 * handler and callbacks are static. SetAppContext must run first, because without a handler events
 * are dropped and broadcasts and audio calls do nothing.
 */
package com.galnefen.connectevent.sdk;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.galnefen.connectevent.api.IAdvGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.ICommonGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.IGroupGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.IRecordGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.ITopicGalnefenConnCB_2_4;
import com.galnefen.connectevent.base.CallStatus;
import com.galnefen.connectevent.base.CallingData;
import com.galnefen.connectevent.base.GalnefenConnStatus;
import com.galnefen.connectevent.base.ManageLog;

import org.json.JSONObject;

/**
 * The engine: hands the SDK's calls to the native engine (GalnefenConnEvtJni), turns the engine's
 * events into the callbacks (through ConnEventHandler, on the main thread), keeps CallStatus,
 * GalnefenConnStatus and CallingData current, runs the camera of a video call and sends the
 * GALNEFEN_* broadcasts that the video screen sizes its views on. Event data is a JSON object;
 * the group and topic events go to the group and topic callbacks, the others to the common one.
 */
public class GalnefenConnEvtAdapter {
	private static final String TAG = "GalnefenConnEvtAdapter";
	/** Keys of the engine's SetExtIntProperty. */
	private static final int PROP_LOCAL_ROTATE = 1;
	private static final int PROP_REMOTE_PREVIEW_ROTATE = 2;
	private static final int PROP_ORIENTATION = 3;
	private static final int PROP_RING = 4;
	/**
	 * Passed to InitVcoreSdk as its second argument whenever a remote surface is set up.
	 */
	private static final int VIDEO_BPS = 512;

	/**
	 * Set by SetAppContext. While it is null, sendBroadcase skips plain broadcasts and audio()
	 * returns null.
	 */
	public static Context context;
	public static ICommonGalnefenConnCB_V2_4 iCommonCB;
	private static IRecordGalnefenConnCB_V2_4 iRecordCB;
	private static IAdvGalnefenConnCB_V2_4 iAdvCB;
	private static IGroupGalnefenConnCB_V2_4 iGroupCB;
	private static ITopicGalnefenConnCB_2_4 iTopicCB;
	/**
	 * Built on the main looper, so every event handled through it, and every callback it leads to,
	 * runs on the main thread.
	 */
	private static ConnEventHandler handler;
	private static GalnefenConnEvtAdapter instance;
	/**
	 * Static, so the facing choice applies to every later camera open until it is changed.
	 */
	private static boolean keepBack = false;

	/**
	 * Reset to true on each successful camera open.
	 */
	public boolean mAutoFocus = true;
	private Camera camera;
	/**
	 * Holds the camera index that was opened, not the facing constant.
	 */
	private int cameraType = 0;
	private SurfaceView localView;
	/**
	 * While true, openCamera refuses to open the camera, so switching sides or restarting the
	 * preview sends no video.
	 */
	private boolean videoMuted = false;
	/**
	 * Read only when a recording starts, so setRecordType must be called before
	 * enableRecord(true).
	 */
	private boolean recordMix = false;

	/**
	 * Lazy singleton; synchronized so two threads cannot each create an instance.
	 */
	public static synchronized GalnefenConnEvtAdapter instance() {
		if (instance == null) {
			instance = new GalnefenConnEvtAdapter();
		}
		return instance;
	}

	/**
	 * The application context is kept rather than the caller's, so an Activity passed in is not
	 * held by this static field.
	 */
	public static void SetAppContext(Context appContext) {
		context = appContext.getApplicationContext();
		handler = new ConnEventHandler(appContext.getMainLooper());
	}

	public static void SetCommonCB(ICommonGalnefenConnCB_V2_4 cb) {
		iCommonCB = cb;
	}

	public static void SetRecordCB(IRecordGalnefenConnCB_V2_4 cb) {
		iRecordCB = cb;
	}

	public static void SetAdvCB(IAdvGalnefenConnCB_V2_4 cb) {
		iAdvCB = cb;
	}

	public static void SetGroupCB(IGroupGalnefenConnCB_V2_4 cb) {
		iGroupCB = cb;
	}

	public static void SetTopicCB(ITopicGalnefenConnCB_2_4 cb) {
		iTopicCB = cb;
	}

	/** An engine event, handed to the main thread. */
	public static void sendNotify(int eventId, String data) {
		// Events that arrive before SetAppContext are logged and lost, not queued.
		if (handler == null) {
			ManageLog.E(TAG, "no context yet, event dropped: " + eventId);
			return;
		}
		// Message code 0 carries a Notice, so the event id and data reach the main thread
		// together.
		handler.obtainMessage(0, new Notice(eventId, data)).sendToTarget();
	}

	/** Refreshes GalnefenConnStatus and CallStatus from the engine; returns the connection status. */
	public static int getStatus() {
		try {
			// The engine returns its status as JSON; a parse failure or a missing key is logged,
			// and the previous status is kept and returned.
			JSONObject status = new JSONObject(GalnefenConnEvtJni.GetGalnefenConnStatus());
			GalnefenConnStatus.setCurConnStatus(status.getInt("connStatus"));
			CallStatus.setStatus(status.getInt("callStatus"));
		} catch (Exception e) {
			ManageLog.E(TAG, "GetGalnefenConnStatus: " + e);
		}
		return GalnefenConnStatus.getCurConnStatus();
	}

	/** SLK_DELAY_AUTOFOCUS focuses the open camera; any other action is broadcast to the app. */
	public static void sendBroadcase(String action, Bundle extras) {
		// Handled as message 2 on the main-thread handler and never broadcast; it is silently
		// ignored before SetAppContext.
		if ("SLK_DELAY_AUTOFOCUS".equals(action)) {
			if (handler != null) {
				handler.sendEmptyMessage(2);
			}
			return;
		}
		if (context == null) {
			return;
		}
		Intent intent = new Intent(action);
		// setPackage keeps the broadcast inside this app's own package.
		intent.setPackage(context.getPackageName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
	}

	/** Turns one engine event into the state it changes and its callback. */
	static void handleNotice(int eventId, String data) {
		JSONObject o;
		try {
			// Null or empty data becomes an empty object and malformed JSON falls back to one, so
			// the opt* reads below return 0, "" or false instead of throwing.
			o = new JSONObject(TextUtils.isEmpty(data) ? "{}" : data);
		} catch (Exception e) {
			o = new JSONObject();
		}
		// The first pass changes only shared call state. An event such as ON_NEWCALL also reaches
		// its callback in the third pass, because break only leaves this switch.
		switch (eventId) {
		case CbEventIdDef.GALNEFEN_ANDROID_ON_NEWCALL:
			// Clears the connected time and the remote rotation (-1) for the new call, the same
			// reset makecall does for an outgoing call.
			CallingData.setConnectedtime(0);
			CallingData.setRemoterotate(-1);
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_NEW_MONITORCALL:
			CallingData.setMonitorX1(true);
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_CONNECT:
			CallingData.setConnectedtime(System.currentTimeMillis());
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_DISCONNECT:
			// The camera, decoder and microphone are reset before OnDisconnect is called, so the
			// callback sees the media already stopped.
			instance().endMedia();
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_REMOTEROTATE:
			CallingData.setRemoterotate(o.optInt("rotate"));
			// The rotation is stored before the broadcast, so a receiver reading CallingData gets
			// the new value.
			sendBroadcase("GALNEFEN_ROTATE", null);
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_FIRST_I_FRAME_ARRIVE:
			CallingData.setRecieverdIFrame(true);
			break;
		default:
			break;
		}
		// Runs for every event, so each callback sees a connection and call status read after that
		// event.
		getStatus();
		// The callbacks are copied to locals so that a setter on another thread cannot null one
		// between the check and the call.
		IGroupGalnefenConnCB_V2_4 group = iGroupCB;
		ITopicGalnefenConnCB_2_4 topic = iTopicCB;
		// Group and topic events return here and never reach the common callback; a missing group
		// or topic callback simply drops them.
		switch (eventId) {
		case CbEventIdDef.GALNEFEN_ANDROID_ON_GROUP_OPERATE_CALLBACK:
			if (group != null) {
				group.OnGroupOperateCallBack(o.optInt("opcode"), o.optInt("result"), o.optString("fromUser"), o.optInt("groupId"));
			}
			return;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_GROUP_EVENT_NOTIFY:
			if (group != null) {
				group.OnNewGroupEventNotify(o.optInt("eventId"), o.optString("cn"), o.optInt("groupId"));
			}
			return;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_GROUP_MGR_SENDMESSAGE:
			if (group != null) {
				group.OnGroupSendMsg(o.optString("msgId"), o.optLong("timestamp"), o.optInt("result"));
			}
			return;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_GROUP_MGR_SENDMESSAGE_COMB:
			if (group != null) {
				group.OnGroupSendMsgComb(o.optString("msgId"), o.optLong("timestamp"), o.optInt("result"));
			}
			return;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_GROUP_NEW_MESSAGE_ARRIVE:
			if (group != null) {
				group.OnGroupNewMsgArrive(o.optString("groupId"), o.optString("sender"), o.optString("msgName"),
						o.optString("msgType"), o.optString("content"), o.optString("sendTime"), o.optString("extra1"),
						o.optInt("msgLevel"), o.optString("extra2"), o.optLong("timestamp"), o.optString("extra3"));
			}
			return;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_TOPIC_OPERATE:
			if (topic != null) {
				topic.OnTopicOperateCallback(o.optString("userId"), o.optInt("count"), o.optString("departs"));
			}
			return;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_TOPIC_MESSAGE_ARRIVED:
			if (topic != null) {
				// Topic messages and events get the raw data string, not the parsed fields.
				topic.OnTopicNewMsgArrived(data);
			}
			return;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_TOPIC_EVENT_ARRIVED:
			if (topic != null) {
				topic.OnTopicEventNotify(data);
			}
			return;
		default:
			break;
		}
		// Without a common callback every remaining event stops here, after its state changes have
		// already been made.
		ICommonGalnefenConnCB_V2_4 cb = iCommonCB;
		if (cb == null) {
			return;
		}
		switch (eventId) {
		case CbEventIdDef.GALNEFEN_ANDROID_ON_INTI:
			cb.OnInit(o.optInt("result"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_UNINIT:
			cb.OnUninit(o.optInt("result"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_LOGIN:
			cb.OnLogin(o.optInt("result"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_LOGIN_WITH_TOKEN:
			cb.OnLoginWithToken(o.optInt("result"), o.optString("info"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_LOGOUT:
			cb.OnLogout(o.optInt("result"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_NEWCALL:
			cb.OnNewcall(o.optString("caller"), o.optString("nickname"), o.optString("sid"), o.optInt("callType"),
					o.optString("extra"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_NEW_MONITORCALL:
			cb.OnNewMonicall(o.optString("caller"), o.optString("nickname"), o.optString("sid"),
					o.optInt("callType"), o.optString("extra"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_MAKE_CALL_END:
			cb.OnMakecallEnd();
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_RING:
			cb.OnRing(o.optString("sid"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_CONNECT:
			cb.OnConnect(o.optInt("mediaFormat"), o.optString("sid"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_DISCONNECT:
			cb.OnDisconnect(o.optInt("reason"), o.optString("sid"), o.optString("extra"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_REMOTECAMERAENABLED:
			cb.OnRemoteCameraEnabled(o.optBoolean("enabled"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_REMOTEROTATE:
			cb.OnRemoteRotate(o.optInt("rotate"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_FIRST_I_FRAME_ARRIVE:
			cb.OnFirstIFrameArrive();
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_NETQOSNOTIFY:
			cb.OnNetQosNotify(o.optInt("level"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_UP_DOWN_NET_QOS:
			cb.OnUpDownNetQosNotify(o.optInt("up"), o.optInt("down"), o.optString("info"));
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_CDRNOTIFY:
			cb.OnCdrNotify(data);
			break;
		case CbEventIdDef.GALNEFEN_ANDROID_ON_SDK_DEBUG_CALL_BACK:
			cb.OnSDKDebugInfo(data);
			break;
		default:
			// Events with no callback are only logged at debug level.
			ManageLog.D(TAG, "no callback for " + StringUtils.getString(eventId));
			break;
		}
	}

	// ---- camera and video of a call ----

	public static void keepCameraBack(boolean back) {
		keepBack = back;
	}

	public Camera getCurOpenCamera() {
		return camera;
	}

	public int getCameraType() {
		return cameraType;
	}

	/** Opens the front camera (the back one after keepCameraBack(true)) onto the local view. */
	private void openCamera() {
		int count = Camera.getNumberOfCameras();
		// Opens nothing when a camera is already open, video is muted, there is no local view, the
		// device has no camera, or CallStatus is not 4; each of these returns quietly.
		if (camera != null || videoMuted || localView == null || count == 0 || CallStatus.getStatus() != 4) {
			return;
		}
		int facing = keepBack ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		Camera.CameraInfo info = new Camera.CameraInfo();
		int id = 0;
		// Takes the first camera with the wanted facing; when none matches, id stays 0 and that
		// camera is opened.
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				id = i;
				break;
			}
		}
		try {
			camera = Camera.open(id);
			cameraType = id;
			camera.setPreviewDisplay(localView.getHolder());
			// Each preview frame goes to the engine, stamped with elapsedRealtime, until
			// closeCamera removes this callback.
			camera.setPreviewCallback(new Camera.PreviewCallback() {
				public void onPreviewFrame(byte[] frame, Camera c) {
					GalnefenConnEvtJni.PushFrame(SystemClock.elapsedRealtime(), frame);
				}
			});
			camera.startPreview();
			mAutoFocus = true;
			sendBroadcase("GALNEFEN_OPEN_CAMERA", null);
		} catch (Exception e) {
			ManageLog.E(TAG, "open camera " + id + ": " + e);
			// If a later step fails, the camera just opened is released; if Camera.open itself
			// threw, camera is still null and nothing happens.
			closeCamera();
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is removed before stopping and releasing, so no frame is pushed from a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
			// The engine is told that frames have stopped only when a camera was actually open.
			GalnefenConnEvtJni.PushFrame4Stop();
		}
	}

	/** The call has ended: camera, decoder and microphone go back to rest. */
	private void endMedia() {
		closeCamera();
		// Clearing the view and the mute flag means the next call has to supply a view again but
		// starts with video allowed.
		localView = null;
		videoMuted = false;
		GalnefenConnEvtJni.UninitVcoreSdk();
		// Unmutes the microphone and clears the mute flag in CallStatus.
		enableMute(false);
	}

	public void initVideoSurface(SurfaceView local, SurfaceView remote) {
		localView = local;
		// With a null remote view only the local camera is set up and the decoder is left
		// untouched.
		if (remote != null) {
			GalnefenConnEvtJni.InitVcoreSdk(remote.getHolder().getSurface(), VIDEO_BPS);
		}
		// openCamera does nothing unless a call is in the state its guard requires, but the
		// INIT_VEDIO_END broadcast below is sent in every case.
		openCamera();
		sendBroadcase("GALNEFEN_INIT_VEDIO_END", null);
	}

	public void startCameraPreview(SurfaceView surfaceView) {
		localView = surfaceView;
		openCamera();
	}

	public void stopCameraPreview() {
		closeCamera();
	}

	public void StartRemotePreview(SurfaceView surfaceView) {
		GalnefenConnEvtJni.InitVcoreSdk(surfaceView.getHolder().getSurface(), VIDEO_BPS);
	}

	public void stopRemotePreview() {
		GalnefenConnEvtJni.UninitVcoreSdk();
	}

	/** Reopens the camera on the side keepCameraBack chose. */
	public void switchCamera(int whichCamera) {
		closeCamera();
		openCamera();
		sendBroadcase("GALNEFEN_SWIHCH_CAMERA", null);
	}

	/** Stops or restarts sending video; true when the engine took it. */
	public boolean setVideoMute(boolean mute) {
		// The flag is set before openCamera runs, so unmuting clears the guard that blocks the
		// open.
		videoMuted = mute;
		if (mute) {
			closeCamera();
		} else {
			openCamera();
		}
		// The engine is told in either direction, even when the local camera could not be opened.
		return GalnefenConnEvtJni.EnableCamera(!mute) == 0;
	}

	public void setOrientation(int orientation) {
		GalnefenConnEvtJni.SetExtIntProperty(PROP_ORIENTATION, orientation);
	}

	public void setLocalRotate(int degree) {
		GalnefenConnEvtJni.SetExtIntProperty(PROP_LOCAL_ROTATE, degree);
	}

	public void setRemotePreviewUIRotate(int degree) {
		GalnefenConnEvtJni.SetExtIntProperty(PROP_REMOTE_PREVIEW_ROTATE, degree);
	}

	// ---- audio ----

	private AudioManager audio() {
		return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public int enableMute(boolean mute) {
		AudioManager audio = audio();
		if (audio != null) {
			audio.setMicrophoneMute(mute);
		}
		// CallStatus is updated even without a context, and the result is 0 in every case.
		CallStatus.setMute(mute);
		return 0;
	}

	public boolean isMute() {
		return CallStatus.isMute();
	}

	public int mianTi(boolean open) {
		AudioManager audio = audio();
		// Returns -1 before SetAppContext, otherwise 0.
		if (audio == null) {
			return -1;
		}
		audio.setSpeakerphoneOn(open);
		return 0;
	}

	public int enableRing(boolean ring) {
		GalnefenConnEvtJni.SetExtIntProperty(PROP_RING, ring ? 1 : 0);
		return 0;
	}

	// ---- engine, login and calls ----

	/** The engine keeps its log under logPath, or under ManageLog.LogDir when none is given. */
	public int Init(String logPath) {
		return GalnefenConnEvtJni.GalnefenInit(TextUtils.isEmpty(logPath) ? ManageLog.LogDir : logPath);
	}

	public int unInit() {
		return GalnefenConnEvtJni.GalnefenUnInit();
	}

	public int register(String appKey, String password) {
		return GalnefenConnEvtJni.GalnefenRegister(appKey, password);
	}

	public int unregister(String appKey, String nube, String password) {
		return GalnefenConnEvtJni.GalnefenUnRegister(appKey, nube, password);
	}

	public int login(String appKey, String nube, String password, String nickname, String uid) {
		return GalnefenConnEvtJni.GalnefenLogin(nube, password, uid, nickname, appKey);
	}

	public int loginWithToken(String appKey, String token, String nube, String nickname, String uid) {
		return GalnefenConnEvtJni.GalnefenLoginWithToken(nube, token, appKey, nickname, uid);
	}

	public int logout() {
		return GalnefenConnEvtJni.GalnefenLogout();
	}

	public int makecall(String dstNum, int callType, String dstNickname, String cad, int priority, int adv) {
		// Resets the call data before dialling, mirroring the ON_NEWCALL reset for incoming calls.
		CallingData.setConnectedtime(0);
		CallingData.setRemoterotate(-1);
		return GalnefenConnEvtJni.GalnefenMakeCall(dstNum, callType, dstNickname, cad, priority, adv, 0);
	}

	public int monitorcall(String dstNum, int callType, String cad) {
		return GalnefenConnEvtJni.GalnefenMonitorCall(dstNum, callType, cad);
	}

	/** The next answer takes no video. */
	public void answerWithoutVideo() {
		// Calls setForceMedia with removeAudio 0 and removeVideo 1.
		GalnefenConnEvtJni.GalnefenSetForceMedia(0, 1);
	}

	public int answercall() {
		return GalnefenConnEvtJni.GalnefenAnswerCall();
	}

	public int hungupcall(int reason) {
		return GalnefenConnEvtJni.GalnefenHangupCall(reason);
	}

	public int RedirectCall(String dstNum, int numType) {
		return GalnefenConnEvtJni.GalnefenRedirectCall(dstNum, numType);
	}

	public String GetDeviceId() {
		return GalnefenConnEvtJni.GalnefenGetUniqueId();
	}

	public int checkMsg() {
		return GalnefenConnEvtJni.GalnefenCheckMsg();
	}

	public int LogUpload() {
		return GalnefenConnEvtJni.GalnefenUpLoadLog();
	}

	public int SetVideoAbility(int ability) {
		return GalnefenConnEvtJni.GalnefenSetVideoAbility(ability);
	}

	public int SetBandWidth(int up, int down) {
		return GalnefenConnEvtJni.GalnefenSetBandWidth(up, down);
	}

	public int NpsChange(String addr) {
		return GalnefenConnEvtJni.GalnefenNpsChange(addr);
	}

	public int RecoverDefaultSetting() {
		return GalnefenConnEvtJni.GalnefenRecoverDefaultSetting();
	}

	public int SetEchoTail(int delayMs) {
		return GalnefenConnEvtJni.GalnefenSetEchoDelay(delayMs);
	}

	public int SetGpsInfo(float lon, float lat, float alt) {
		return GalnefenConnEvtJni.GalnefenSetGpsInfo(lon, lat, alt);
	}

	public int setForceMedia(int removeAudio, int removeVideo) {
		return GalnefenConnEvtJni.GalnefenSetForceMedia(removeAudio, removeVideo);
	}

	public int GalnefenForceDetectUpload(int upBW) {
		return GalnefenConnEvtJni.GalnefenForceDetectUpload(upBW);
	}

	/** Reports the device's abilities; with bandwidth detection, after the detection had its time. */
	public int GalnefenDetectDevice(boolean detectBandWidth) {
		// With detection, the result of the upload detection is returned; without it the result is
		// 0.
		int result = detectBandWidth ? GalnefenConnEvtJni.GalnefenForceDetectUpload(1) : 0;
		if (handler != null) {
			// Message 110 is posted 5000 ms later after detection starts, or at once without
			// detection; before SetAppContext no message is posted.
			handler.sendEmptyMessageDelayed(110, detectBandWidth ? 5000 : 0);
		}
		return result;
	}

	public int GalnefenSetOfflineInfo(String deviceToken, String clientId, int deviceType, String reserve) {
		return GalnefenConnEvtJni.GalnefenSetOfflineInfo(deviceToken, clientId, deviceType, reserve);
	}

	// ---- agents, notices and messages ----

	public int ReleaseAgent(String accessNube, String guid) {
		return GalnefenConnEvtJni.GalnefenReleaseAgent(accessNube, guid);
	}

	public String galnefenOccupyingAgentEvent(String dstNum, String cad, int timeOutSec, int priority) {
		// Seconds become milliseconds, for example 30 gives 30000, so timeOutSec must be at most
		// 2147483 for the product to fit in an int; the engine's result is returned as text.
		return String.valueOf(GalnefenConnEvtJni.GalnefenOccupyingAgentEvent(dstNum, cad, timeOutSec * 1000,
				String.valueOf(priority), 0));
	}

	public int sendonlinenotify(String dstNum, String info) {
		return GalnefenConnEvtJni.GalnefenSendOnlineNotify(dstNum, info);
	}

	public int sendShortMsg(int dstNum, String msg) {
		return GalnefenConnEvtJni.GalnefenSendShortMsg(String.valueOf(dstNum), msg);
	}

	/** Returns the message id the engine gave, "" when it refused the message. */
	public String imsendmessage(String type, String title, String[] receivers, String body, String thumUrl,
			int durationSec, String ext) {
		String[] msgId = new String[1];
		// The receivers are joined with commas, for example {"a","b"} becomes "a,b", and msgId is
		// a one-element out array the engine fills.
		int result = GalnefenConnEvtJni.GalnefenIMSendMessage(TextUtils.join(",", receivers), title, msgId,
				durationSec, ext, body, thumUrl, 0, type);
		// Returns "" when the engine reports an error or when it succeeds without setting an id.
		return result == 0 && msgId[0] != null ? msgId[0] : "";
	}

	public String imuploadfile(String path, int timeOutSec) {
		return String.valueOf(GalnefenConnEvtJni.GalnefenIMUpLoadFile(path, timeOutSec, ""));
	}

	public String sendImComb(String type, String title, String[] receivers, int receiversLen, String body,
			String localFile, int timeOutSec, int durationSec, String ext) {
		// The body and the local file travel together as a two-element array.
		return String.valueOf(GalnefenConnEvtJni.IMSendMessageComb(TextUtils.join(",", receivers), title,
				new String[] { body, localFile }, receiversLen, type, "", "", timeOutSec, durationSec, ext));
	}

	// ---- record ----

	public void setRecordFile(String path) {
		GalnefenConnEvtJni.GalnefenSetRootFilePath(path);
	}

	/** true: the record mixes both sides. */
	public void setRecordType(boolean mix) {
		recordMix = mix;
	}

	public void enableRecord(boolean enable) {
		if (enable) {
			// The mix flag becomes 1 or 0, and this recording starts without sound.
			GalnefenConnEvtJni.GalnefenStartRecord(recordMix ? 1 : 0, false);
		} else {
			GalnefenConnEvtJni.GalnefenStopRecord(0);
		}
	}

	public int takePicture(int seqNum, int type, String path) {
		// The root path is set first and stays set, so later recordings also use it unless it is
		// changed.
		GalnefenConnEvtJni.GalnefenSetRootFilePath(path);
		return GalnefenConnEvtJni.GalnefenTakePicture(type, seqNum);
	}

	public int startAVRecord(int type, boolean hasSound, String path) {
		GalnefenConnEvtJni.GalnefenSetRootFilePath(path);
		return GalnefenConnEvtJni.GalnefenStartRecord(type, hasSound);
	}

	public int stopAVRecord(int type) {
		return GalnefenConnEvtJni.GalnefenStopRecord(type);
	}

	// ---- advanced calls ----

	public int GalnefenAddMember(String member) {
		return GalnefenConnEvtJni.GalnefenAddMember(member);
	}

	public int GalnefenHold(String dest) {
		return GalnefenConnEvtJni.GalnefenHold(dest);
	}

	public int GalnefenResume(String dest) {
		return GalnefenConnEvtJni.GalnefenResume(dest);
	}

	public int GalnefenMonitor(String dest, String monitorKey) {
		return GalnefenConnEvtJni.GalnefenMonitor(dest, monitorKey);
	}

	public int GalnefenEnableMedia(String dest, int upAudio, int upVideo, int downAudio, int downVideo) {
		return GalnefenConnEvtJni.GalnefenEnableMedia(dest, upVideo, downVideo, upAudio, downAudio);
	}

	public int GalnefenAdvRedirectCall(String dest) {
		return GalnefenConnEvtJni.GalnefenAdvRedirectCall(dest);
	}

	public int GalnefenRemoveMember(String dest) {
		return GalnefenConnEvtJni.GalnefenRemoveMember(dest);
	}

	public int GalnefenGetCallInfo() {
		return GalnefenConnEvtJni.GalnefenGetCallInfo();
	}

	public int GalnefenSetRemoteVideo(String num, int isForce, String srcNumber) {
		return GalnefenConnEvtJni.GalnefenSetRemoteVideo(num, isForce, srcNumber);
	}

	public int GalnefenSetDefaultVideo(String srcNumber) {
		return GalnefenConnEvtJni.GalnefenSetDefaultVideo(srcNumber);
	}

	public int GalnefenSetRemoteAudio(String num, int isForce, String srcNumber) {
		return GalnefenConnEvtJni.GalnefenSetRemoteAudio(num, isForce, srcNumber);
	}

	public int GalnefenSetMonitorCode(int flag, String code) {
		return GalnefenConnEvtJni.GalnefenSetMonitorCode(flag, code);
	}

	// ---- groups ----

	public int groupCreate(String name, String headUrl, String users) {
		return GalnefenConnEvtJni.GalnefenGroupCreate(name, headUrl, users);
	}

	public int groupUpdate(String groupId, String name, String headUrl) {
		return GalnefenConnEvtJni.GalnefenGroupUpdate(groupId, name, headUrl);
	}

	public int groupAddUsers(String groupId, String users) {
		return GalnefenConnEvtJni.GalnefenGroupAddUsers(groupId, users);
	}

	public int groupDelUsers(String groupId, String users) {
		return GalnefenConnEvtJni.GalnefenGroupDelUsers(groupId, users);
	}

	public int groupQuit(String groupId, String newOwner) {
		return GalnefenConnEvtJni.GalnefenGroupQuit(groupId, newOwner);
	}

	public int groupDelete(String groupId) {
		return GalnefenConnEvtJni.GalnefenGroupDelete(groupId);
	}

	public int groupQueryDetail(String groupId) {
		return GalnefenConnEvtJni.GalnefenGroupQueryDetail(groupId);
	}

	public int groupGetAll() {
		return GalnefenConnEvtJni.GalnefenGroupGetAll();
	}

	public String groupSendMsg(String type, String groupId, String text, String thumUrl, int durationSec,
			String extra) {
		return String.valueOf(GalnefenConnEvtJni.GalnefenSendGroupMessage(groupId, "", "", text, thumUrl,
				durationSec, extra));
	}

	public String GroupSendMsgComb(String type, String groupId, String text, String localFile, int timeOutSec,
			int durationSec, String extra) {
		return String.valueOf(GalnefenConnEvtJni.IMSendGroupMessageComb(groupId, "", text, localFile, type,
				timeOutSec, durationSec, extra));
	}

	// ---- topics ----

	public int TopicLogin(String uid, String appKey, String nickname, String userId, String token, String ext) {
		return GalnefenConnEvtJni.GalnefenTopicLogin(token, userId, appKey, ext, uid, nickname);
	}

	public int TopicLogout() {
		return GalnefenConnEvtJni.GalnefenTopicLogout();
	}

	public int FollowTopic(String topic) {
		return GalnefenConnEvtJni.GalnefenFollowTopic(topic);
	}

	public int UnFollowTopic(String topic) {
		return GalnefenConnEvtJni.GalnefenUnFollowTopic(topic);
	}

	public int SendTopicMessage(String topic, String title, String content, String fileUrl, Long time) {
		// A null time is sent as 0 instead of being unboxed and throwing.
		return GalnefenConnEvtJni.GalnefenSendTopicMessage(topic, title, fileUrl, content, time == null ? 0 : time);
	}

	public int GetTopicHistoryMessage(String topic, Long from, Long to, int limit) {
		// A null from or to bound is sent as 0.
		return GalnefenConnEvtJni.GalnefenGetTopicHistoryMessage(topic, from == null ? 0 : from,
				to == null ? 0 : to, limit);
	}

	public int GetTopicUserNum(String topic) {
		return GalnefenConnEvtJni.GalnefenGetTopicUserNum(topic);
	}

	public int GetTopN(String topic) {
		return GalnefenConnEvtJni.GalnefenGetTopicN(topic);
	}
}
