/*
 * Callback interface for the connection SDK. Each method reports the result of one operation or
 * one incoming event, mostly as an int nRet plus strings. Because it is an interface, an
 * implementation must supply every method, even if some bodies are left empty.
 */
package com.galnefen.connectevent.api;

/**
 *  CommonGalnefenConnSDKAPI_V2_4回调接口
 */
public interface ICommonGalnefenConnCB_V2_4 {

	/**
	 * The callbacks passed to CreateCommonGalnefenConn are handed to GalnefenConnEvtAdapter.SetCommonCB.
	 * A later call with a non-null callback replaces the one set earlier, because the SDK instance
	 * is shared.
	 */
	void OnInit(int nRet);
 
	void OnUninit(int nRet);
	
	/**
	 *密钥服务器注册回调
	 */
	void OnRegister(final int nRet,final String info);	
	
	
	/**
	 * The final modifier on interface parameters has no effect on implementations, which may leave
	 * it out.
	 */
	void OnUnregister(final int nRet);
	
	
	void OnSDKDebugInfo(final String info);
	
	
	void OnFirstIFrameArrive();
	
	
	void OnStartCameraPreview(final int nRet);
	
	
	void OnStopCameraPreview();
	
	
	void OnRemoteCameraEnabled(final boolean enabled);
	
	
	void OnEnableCamera(final int nRet, final boolean enable);
	
	
	void OnLogin(final int nRet);
	
	
	void OnLoginWithToken(final int nRet, final String info);
	
	
	void OnLogout(final int nRet);
	
	
	/**
	 * OnNewMonicall and OnNewcall take the same parameters in the same order, so one helper can
	 * serve both.
	 */
	void OnNewMonicall(final String caller,final String callee, final String callId, final int mediaType, final String extra);
	
	
	void OnNewcall(final String caller,final String callee, final String callId, final int mediaType, final String extra);
	
	
	void OnMakecallEnd();
	
	
	void OnRing(final String callId);
	
	
	void OnNewPermitUserCall(final String caller,final String callee, final int callType);
	
	
	void OnNewUnPermitUserCall(final String caller,final String callee, final int callType);
	
	
	void OnRedirectCall(final int nRet);
	
	
	void OnMakeCallQueuePos(final String callId, final int pos);
	
	
	void OnDisconnect(final int nRet, final String reason, final String extra);
	
	
	void OnUploadLog(final int nRet);
	
	
	void OnConnect(final int nRet, final String extra);
	
	
	void OnRedirectCallProcessing(final String newcallId);
	
	
	void OnSendOnlineNotify(final int nRet, final int onlineStatus);
	
	
	void OnNewOnlineNotify(final String userId, final String onlineStatus);
	 
	
	void OnOccupyingAgent(final String callId, final int nRet, final String extra);	
	
	
	void OnOccupyingAgentQueuePos(final String callId, final int pos);
	
	
	void OnAgentDisconnect(final String callId, final int nRet, final String extra);
	
	
	void OnNewShortMsgArrive(final String sender, final String msg); 
	
	
	void OnSendShortMsg(final int nRet, final int msgId);
	
	
	/**
	 * OnIM_SendMessage identifies the message by taskId, and OnIM_SendMessageComb by msgId. Both
	 * carry the result and a long timestamp.
	 */
	void OnIM_SendMessage(final String taskId, final int nRet, final long timestamp);
	
	
	void OnIM_SendMessageComb(final String msgId, final int nRet, final long timestamp);
	
	
	/**
	 * Argument order matters here: msgLevel and timestamp come between extra2 and extra3. In
	 * OnGroupNewMsgArrive, by contrast, msgLevel comes before extra2.
	 */
	void OnIM_NewMsgArrive(final String sender, final String receiver, final String msgId,
			final String msgType, final String content, final String sendTime, final String extra1,
			final String extra2, final int msgLevel, final long timestamp, final String extra3);
	
	
	void OnIM_UpLoadFileProcess(final String taskId, final int step);
	
	
	void OnIM_Upload(final String taskId, final String callback);
	
	
	void OnSetExclusiveQueue(final int pos);
	
	
	void OnForceDetectBW(final int uploadBW,final  int downBW);
	
	
	void OnDetectDevice(final String extra);
	
	
	/**
	 * This gives separate up and down levels plus an info string, while OnNetQosNotify gives a
	 * single level.
	 */
	void OnUpDownNetQosNotify(final int upLevel, final int downLevel, final String nQosInfo);
	
	
	void OnNetQosNotify(final int level);
	
	
	void OnCdrNotify(final String cdr);
	
	
	
	void OnRemoteRotate(int orientation);
	/**
	 * X1动态评估返回
	 */
	public  void X1AlarmNotify(String info);
	
}
