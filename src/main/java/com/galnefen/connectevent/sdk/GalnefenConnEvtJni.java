/*
 * Declares the Java side of a native library. A static initializer loads four shared libraries and
 * runs GalnefenInitJni, and every other member except ButeleventNotify is a static native method
 * whose body lives in those libraries. ButeleventNotify takes an event id and a data string, logs
 * it, and hands it to GalnefenConnEvtAdapter.sendNotify. Because all members are static, the first
 * call to any of them runs the static block, so the libraries load on first use.
 */
package com.galnefen.connectevent.sdk;

import android.view.Surface;

import com.galnefen.connectevent.base.ManageLog;

/**
 * Every member is static, so the class is used without creating an instance.
 */
public class GalnefenConnEvtJni {
	private static final String TAG = "galnefen-GalnefenConnEvtJni";
	static {
		// The libraries load in this order, before galnefenConnEvt, and GalnefenInitJni is called once
		// when the class is first used.
		System.loadLibrary("ffmpegvoip");
		System.loadLibrary("ffmp4record");
		System.loadLibrary("RDx264");
		System.loadLibrary("galnefenConnEvt");

		// If any loadLibrary call throws UnsatisfiedLinkError, this line is never reached and
		// class initialization fails; later accesses to the class then throw NoClassDefFoundError.
		GalnefenInitJni();
	}

	/**
	 * Every id is forwarded to sendNotify. Only the error-level log is skipped, and only for
	 * GALNEFEN_ANDROID_ON_SDK_DEBUG_CALL_BACK; other ids are logged with the readable name from
	 * StringUtils.getString.
	 */
	public static void ButeleventNotify(int event_id, String data) {
		if (event_id != CbEventIdDef.GALNEFEN_ANDROID_ON_SDK_DEBUG_CALL_BACK)
			ManageLog.E(TAG,"ButeleventNotify[event_id=" + event_id + ":"+ StringUtils.getString(event_id) + " ;data=" + data + "]");
		// data is passed on unchanged; if it is null, the log line above simply shows the text
		// null.
		GalnefenConnEvtAdapter.sendNotify(event_id, data);
	}

	/**
	 * In this file it is invoked only from the static block, but being public it can still be
	 * called again from elsewhere.
	 */
	public static final native void GalnefenInitJni();

	public static final native int GalnefenInit(String rootPath);

	public static final native int GalnefenRegister(String server, String port);

	public static final native int GalnefenUnRegister(String server, String certen,
			String watchdog);

	public static final native int GalnefenLogin(String phone, String password,
			String uuid, String ext, String devtype);

	public static final native int GalnefenLoginWithToken(String phone,
			String visitorId, String agentNumber, String gisAddr, String extend);

	public static final native int GalnefenLogout();

	public static final native int GalnefenUnInit();

	public static final native int GalnefenCreateAdvCall(int type);

	/**
	 * Arguments reach native code purely by position, so swapping two of the int parameters still
	 * compiles but changes their meaning.
	 */
	public static final native int GalnefenMakeCall(String userId, int calltype,
			String businessId, String groupName, int uniquePx, int cdr,
			int isSvr);

	public static final native int GalnefenMonitor(String from, String to);
	public static final native int GalnefenTakePicture(int videoType, int resolution);

	public static final native int GalnefenAnswerCall();

	public static final native int GalnefenHangupCall(int closeReason);

	public static final native int GalnefenHold(String peerId);

	public static final native int GalnefenRedirectCall(String destId,
			int permission);

	public static final native int GalnefenAdvRedirectCall(String destId);

	public static final native int GalnefenResume(String peerId);

	public static final native int GalnefenMonitorCall(String ccId,
			int wanted_video, String timeStamp);

	public static final native int GalnefenAddMember(String peerId);

	public static final native int GalnefenRemoveMember(String peerId);

	/**
	 * The four int flags go in the fixed order local video, remote video, local audio, remote
	 * audio.
	 */
	public static final native int GalnefenEnableMedia(String monitorPeerId,
			int localVideo, int remoteVideo, int localAudio, int remoteAudio);

	public static final native int GalnefenProcessNetChange(String netType,
			int netState);

	public static final native int GalnefenStartRecord(int type, boolean slice);

	public static final native int GalnefenStopRecord(int reason);

	public static final native int GalnefenCheckMsg();

	public static final native String GalnefenGetUniqueId();

	public static final native int GalnefenSetUniqueId(String peername);

	public static final native int GalnefenSetMonitorCode(int videoCode,
			String params);

	/**
	 * The modifier order differs from its neighbours, but Java treats final native static and
	 * static final native the same.
	 */
	public final native static int GalnefenSetOfflineInfo(String to, String from,
			int videoCode, String params);

	public static final native int GalnefenSetLocaleMediaParam(int width,// 本地媒体参数
			int height, int minFps, int maxFps);

	public static final native int GalnefenSetBandWidth(int upBandWidth,
			int downBandWidth);

	/**
	 * Takes an android.view.Surface and an int; the other media methods here take only plain
	 * values and arrays.
	 */
	public static final native void InitVcoreSdk(Surface s, int bps);

	public static final native void PushFrame(long presTime, byte[] data);

	public static final native void PushFrame4Stop();

	public static final native void UninitVcoreSdk();

	public static final native int EnableCamera(boolean enable);

	public static final native void SetExtIntProperty(int key, int value);

	public static final native void SetExtStrProperty(int key, String value);

	public static final native void SetCalibrationProperty(int type);

	/**
	 * Returns its result as a String, unlike most methods here, which return int.
	 */
	public static final native String GetGalnefenConnStatus();

	public static final native int GalnefenGetCallInfo();

	public static final native int GalnefenGetTopicUserNum(String topicName);

	public static final native int GalnefenGetAgentStatus();

	public static final native int GalnefenSetRemoteVideo(String memberNumber,
			int stopWatch, String params);

	public static final native int GalnefenSetRemoteAudio(String memberNumber,
			int stopListen, String params);

	public static final native int GalnefenSetDefaultVideo(String params);

	public static final native int GalnefenRecoverDefaultSetting();

	public static final native int GalnefenGetAccessNumQueueSize(String accessNo);

	public static final native int GalnefenSetEchoDelay(int delay);

	public static final native int GalnefenNpsChange(String addr);

	/**
	 * The coordinates are floats, and near 116 adjacent floats are about 0.0000076 apart, so a
	 * value like 116.397128 keeps roughly five decimal places.
	 */
	public static final native int GalnefenSetGpsInfo(float xCoordinate,
			float yCoordinate, float zCoordinate);

	public static final native int AssocateAgent(String agentNumber,
			String mediaMax, String timestamp);

	public static final native int UnAssocateAgent(String agentNumber,
			String timestamp);

	public static final native int GalnefenSetBusy(boolean isBusy);

	/**
	 * This method and the two after it share the same first four parameters; the later two each
	 * add one trailing int.
	 */
	public static final native int GalnefenOccupyingAgent(String agentNumber,
			String timestamp, int iWaitForMsec, String mediaMax);

	public static final native int GalnefenOccupyingAgentEvent(String agentNumber,
			String timestamp, int iWaitForMsec, String mediaMax,
			int eventType);

	public static final native int GalnefenAcdOccupyingAgent(String agentNumber,
			String timestamp, int iWaitForMsec, String mediaMax,
			int timeUseWebrtc);

	public static final native int GalnefenReleaseAgent(String agentNumber,
			String timestamp);

	public static final native int GalnefenSetRootFilePath(String filePath);

	public static final native int GalnefenSetForceMedia(int removeAudio,
			int removeVideo);
	
	public static final native int GalnefenGroupGetAll();
	
	public static final native int GalnefenGroupQueryDetail(String groupNumber);
	
	public static final native int GalnefenGroupCreate(String topicName,String nikeName,String userNumbers);
	
	public static final native int GalnefenGroupAddUsers(String topicNumber,String userNumbers);
	
	public static final native int GalnefenGroupDelUsers(String topicNumber,String userNumbers);
	
	public static final native int GalnefenGroupDelete(String topicNumber);
	
	public static final native int GalnefenGroupUpdate(String topicNumber,String groupName,String groupIcon);
	
	public static final native int GalnefenGroupQuit(String topicNumber,String userNumber);
	
	public static final native int GalnefenUpLoadLog();
	
    public static final native int GalnefenForceDetectUpload(int type);
    
    /**
     * msgid is a String array here, while SendTopicMessage and SendGroupMessage take a single
     * String msgid.
     */
    public static final native int GalnefenIMSendMessage(String to,String from,String[] msgid,int method,String ext,String message,String url,int uploadType,String idleRetry);
    
    public static final native int GalnefenTopicLogin(String token,String number,String gisAddress,String extend,String topicName,String nickname);
    
    public static final native int GalnefenTopicLogout();
    
    public static final native int GalnefenFollowTopic(String topic);
    
    public static final native int GalnefenUnFollowTopic(String topic);
    
    public static final native int GalnefenSendTopicMessage(String topic,String from,String msgid,String message,long timestamp);
    
    /**
     * Unlike SendTopicMessage above, where msgid is a String, msgid is a long here, as is
     * timeline.
     */
    public static final native int GalnefenGetTopicHistoryMessage(String topic,long timeline,long msgid,int timeInterval);
    
    public static final native int GalnefenIMUpLoadFile(String path,int fileType,String ext);

    public final native static int GalnefenGetTopicN(String topic);
    
    public final native static int GalnefenSendOnlineNotify(String scence,String remark);
    
    public static final native int GalnefenSendShortMsg(
			String mobileNo,
			String messageContent);
    
    public static final native int UserCallReq(String targetName,
			String objectName, int timeout);
    
    public static final native int GalnefenSetVideoAbility(int ability);
	public static final native String GalnefenGetVideoAbility();
	
	/**
	 * content is a String array, while IMSendGroupMessageComb below takes content as a single
	 * String.
	 */
	public static final native int IMSendMessageComb(String to,String from,
			String[] content, int device, String imParam, String spId,
			String lang, int moreDevice, int msgType, String ext);
	
	public static final native int IMSendGroupMessageComb(String toAddr,String fromAddr,
			String content, String spId, String lang, int moreDevice, 
			int msgType, String ext);
	
	public static final native int GalnefenSetExclusiveQueue(String queueNumber,String queuePriority);
	
	/**
	 * Takes the message type as an int and ext as a String, in the same relative order as
	 * IMSendGroupMessageComb.
	 */
	public static final native int GalnefenSendGroupMessage(String topicNumber,String from,String msgid, String content,
			String imParam, int type, String ext);
}
