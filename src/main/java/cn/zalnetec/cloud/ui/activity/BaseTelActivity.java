/*
 * Ties a screen to the call SDK: onCreate asks DialUtil for a client that reports to this
 * activity, and onDestroy gives it back through DialUtil, so the client is held only between those
 * two calls. Only two SDK callbacks do anything here: the token login result and a new incoming
 * call, both forwarded to the DialUtil singleton. Every other callback has an empty body for a
 * subclass to override when it needs that event.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.zalnetec.cloud.ui.app.GuangMingApplication;
import cn.zalnetec.cloud.ui.util.DialUtil;

import com.galnefen.connectevent.api.ICommonGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.ICommonGalnefenConn_V2_4;

/**
 * Receives the call SDK's callbacks for the call screen, which takes them over when it opens and
 * hands them back when it closes; the application hands them to one of these until then. Dial
 * login results and incoming calls go to DialUtil; the call events are the screen's to handle.
 */
public class BaseTelActivity extends Activity implements ICommonGalnefenConnCB_V2_4 {

	/**
	 * The SDK client that DialUtil returns in onCreate, for subclasses to act on calls through; it
	 * is null until onCreate runs.
	 */
	protected ICommonGalnefenConn_V2_4 client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity is passed twice, as the context and as the callback target, which is how
		// the SDK's events reach the methods below.
		client = DialUtil.getInstance().creatClient(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseClient is given the same activity that creatClient was given in onCreate.
		DialUtil.getInstance().releaseClient(this);
	}

	@Override
	public void OnLoginWithToken(int nRet, String info) {
		// Only the result code is passed on; the info text is dropped.
		DialUtil.getInstance().setLoginResult(nRet);
	}

	@Override
	public void OnNewcall(String caller, String nickname, String sid, int callType, String extra) {
		// The application context goes to DialUtil rather than this activity, so the new-call
		// handling is not handed this screen's context.
		DialUtil.getInstance().onNewCall(GuangMingApplication.getAppContext(), caller, nickname, sid, callType, extra);
	}

	/**
	 * This and each callback below have empty bodies here; a call screen overrides the ones it
	 * reacts to.
	 */
	@Override
	public void OnConnect(int mediaFormat, String sid) {
	}

	@Override
	public void OnDisconnect(int reason, String sid, String extra) {
	}

	@Override
	public void OnMakeCallQueuePos(String callId, int pos) {
	}

	@Override
	public void OnCdrNotify(String cdr) {
	}

	@Override
	public void OnFirstIFrameArrive() {
	}

	@Override
	public void OnInit(int nRet) {
	}

	@Override
	public void OnUninit(int nRet) {
	}

	@Override
	public void OnRegister(int nRet, String info) {
	}

	@Override
	public void OnUnregister(int nRet) {
	}

	@Override
	public void OnSDKDebugInfo(String info) {
	}

	@Override
	public void OnStartCameraPreview(int nRet) {
	}

	@Override
	public void OnStopCameraPreview() {
	}

	@Override
	public void OnRemoteCameraEnabled(boolean enabled) {
	}

	@Override
	public void OnEnableCamera(int nRet, boolean enable) {
	}

	/**
	 * Unlike OnLoginWithToken above, OnLogin is not forwarded to DialUtil.
	 */
	@Override
	public void OnLogin(int nRet) {
	}

	@Override
	public void OnLogout(int nRet) {
	}

	@Override
	public void OnNewMonicall(String caller, String callee, String callId, int mediaType, String extra) {
	}

	@Override
	public void OnMakecallEnd() {
	}

	@Override
	public void OnRing(String callId) {
	}

	@Override
	public void OnNewPermitUserCall(String caller, String callee, int callType) {
	}

	@Override
	public void OnNewUnPermitUserCall(String caller, String callee, int callType) {
	}

	@Override
	public void OnRedirectCall(int nRet) {
	}

	@Override
	public void OnUploadLog(int nRet) {
	}

	@Override
	public void OnRedirectCallProcessing(String newcallId) {
	}

	@Override
	public void OnSendOnlineNotify(int nRet, int onlineStatus) {
	}

	@Override
	public void OnNewOnlineNotify(String userId, String onlineStatus) {
	}

	@Override
	public void OnOccupyingAgent(String callId, int nRet, String extra) {
	}

	@Override
	public void OnOccupyingAgentQueuePos(String callId, int pos) {
	}

	@Override
	public void OnAgentDisconnect(String callId, int nRet, String extra) {
	}

	@Override
	public void OnNewShortMsgArrive(String sender, String msg) {
	}

	@Override
	public void OnSendShortMsg(int nRet, int msgId) {
	}

	@Override
	public void OnIM_SendMessage(String taskId, int nRet, long timestamp) {
	}

	@Override
	public void OnIM_SendMessageComb(String msgId, int nRet, long timestamp) {
	}

	@Override
	public void OnIM_NewMsgArrive(String sender, String receiver, String msgId, String msgType, String content,
			String sendTime, String extra1, String extra2, int msgLevel, long timestamp, String extra3) {
	}

	@Override
	public void OnIM_UpLoadFileProcess(String taskId, int step) {
	}

	@Override
	public void OnIM_Upload(String taskId, String callback) {
	}

	@Override
	public void OnSetExclusiveQueue(int pos) {
	}

	@Override
	public void OnForceDetectBW(int uploadBW, int downBW) {
	}

	@Override
	public void OnDetectDevice(String extra) {
	}

	@Override
	public void OnUpDownNetQosNotify(int upLevel, int downLevel, String nQosInfo) {
	}

	@Override
	public void OnNetQosNotify(int level) {
	}

	@Override
	public void OnRemoteRotate(int orientation) {
	}

	@Override
	public void X1AlarmNotify(String info) {
	}
}
