/*
 * Exposes the SDK's calling, instant-messaging, group, topic, recording and video-view operations
 * behind five interface types in one class. Register, Unregister, MakeCall, MonitorCall and
 * AnswerCall check their arguments first and return -1 without reaching the adapter when a check
 * fails. Nearly every other method passes its arguments straight to
 * GalnefenConnEvtAdapter.instance() and returns whatever it gives back. GetGalnefenConnStatus
 * gathers the connection and call state into one shared static object. The get...Conn methods
 * lazily create one sub-connection per interface and register the caller's callback with the
 * adapter's static setters on every call.
 */
package com.galnefen.connectevent.sdk;

import android.util.Log;
import android.view.SurfaceView;

import com.galnefen.connectevent.api.IAdvGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.IAdvGalnefenConn_V2_4;
import com.galnefen.connectevent.api.ICommonGalnefenConn_V2_4;
import com.galnefen.connectevent.api.IGroupGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.IGroupGalnefenConn_V2_4;
import com.galnefen.connectevent.api.IRecordGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.IRecordGalnefenConn_V2_4;
import com.galnefen.connectevent.api.ITopicGalnefenConnCB_2_4;
import com.galnefen.connectevent.api.ITopicGalnefenConn_V2_4;
import com.galnefen.connectevent.base.GalnefenConnStatus;
import com.galnefen.connectevent.base.GalnefenStatus;
import com.galnefen.connectevent.base.CallStatus;
import com.galnefen.connectevent.base.ManageLog;

/**
 * Thin facade over the GalnefenConnEvtAdapter singleton: almost every method forwards to it, logs the
 * synchronous result and returns it unchanged. Every instance shares that one adapter, so state
 * set through one instance is seen through all of them.
 */
public class IGalnefenConnImp implements ICommonGalnefenConn_V2_4, IRecordGalnefenConn_V2_4, IAdvGalnefenConn_V2_4, IGroupGalnefenConn_V2_4, ITopicGalnefenConn_V2_4 {
	/**
	 * Used by the ManageLog lines and by the android Log calls in the recording methods;
	 * getRecordConn logs under a separate tag.
	 */
	private final static String TAG = "galnefen-IGalnefenConnImp";
	/**
	 * These four fields stay null until the matching get...Conn method first runs. Each then holds
	 * a fresh IGalnefenConnImp that belongs to this instance only.
	 */
	private IRecordGalnefenConn_V2_4 iRecordGalnefenConn;
	private IAdvGalnefenConn_V2_4 iAdvGalnefenConn;
	private IGroupGalnefenConn_V2_4 iGroupGalnefenConn;
	private ITopicGalnefenConn_V2_4 iTopicGalnefenConn;
	/**
	 * Static, so one GalnefenStatus object is shared by every instance. Each GetGalnefenConnStatus call
	 * overwrites it and returns that same object.
	 */
	private static GalnefenStatus galnefenStatus = new GalnefenStatus();

	/**
	 * Init forwards logPath to the adapter. ManageLog.LogDir is read after that call, so the log
	 * shows the directory as it stands once Init has run.
	 */
	public int Init(String logPath) {
		int result = GalnefenConnEvtAdapter.instance().Init(logPath);
		ManageLog.D(TAG,"Init result="+result+"   event logdir="+ManageLog.LogDir);
		return result;
	}

	/**
	 * Returns the adapter's unInit result unchanged.
	 */
	public int Uninit() {
			int result = GalnefenConnEvtAdapter.instance().unInit();
			ManageLog.D(TAG, "unInit sync result="+result);
			return result;
	}

	public int Register(String appKey, String password) {
		// Starting at -1 means any rejected input returns -1 and the adapter is never called.
		int result = -1;
		// appKey and password must be non-null, because isEmpty is called on them directly. The
		// password must also pass StringUtils.passwdCheck. For example, an empty appKey skips the
		// adapter and returns -1.
		if (!appKey.isEmpty() && !password.isEmpty()&& StringUtils.passwdCheck(password)) {
			// The password is shown as *** while appKey is logged in clear.
			ManageLog.D(TAG, "Register(" + appKey + ";***)");
			result = GalnefenConnEvtAdapter.instance().register(appKey, password);
			ManageLog.D(TAG, "Register sync result="+result);

		}
		return result;
	}
	
	public int Unregister(String appKey, String nube, String password){
		int result = -1;
		// Unlike Register, null arguments are tested here before use. nube is not checked and is
		// forwarded exactly as given.
		if (appKey != null && !appKey.equals("") && password != null && !password.isEmpty() && StringUtils.passwdCheck(password)){
			
			result = GalnefenConnEvtAdapter.instance().unregister(appKey, nube, password);
			ManageLog.D(TAG, "Register sync result="+result);
		
		}else{
			// Rejected input only logs this line, and the method returns the initial -1.
			ManageLog.D("Unregister", "Unregister---unkown error");
		}
		return result;
	}

	


	public  int Login(String appKey, String nubeNum, String passWord,
			String nickName, String userUniqueIdentifer) {
		// Login performs no argument checks. The password is masked in this log, while nickName
		// and userUniqueIdentifer are printed back to back with no separator.
		ManageLog.D(TAG, "Login："+appKey+" "+nubeNum+" *** "+nickName+userUniqueIdentifer);
		int result = GalnefenConnEvtAdapter.instance().login(appKey, nubeNum, passWord, nickName, userUniqueIdentifer);
		ManageLog.D(TAG,"login sync result="+result);
		return result;
	}

	public int Logout() {
			int result = GalnefenConnEvtAdapter.instance().logout();
			ManageLog.D(TAG, "Logout sync result="+result);
			return result;
	}

	/**
	 * @param callType 1 or 2, other values are rejected with -1
	 */
	public int MakeCall(String dstNum, int callType, String dstNickname,
			String cad, int priority, int adv) {

		// For example, callType 0 or 3 returns -1 before anything is logged or the adapter is
		// reached. dstNum and the remaining arguments are not checked.
		if ((callType > 2) || (callType < 1)) {
			return -1;
		}
		int result = GalnefenConnEvtAdapter.instance().makecall(dstNum, callType, dstNickname, cad, priority, adv);
		ManageLog.D(TAG,"MakeCall sync result="+result);
		return result;
	}
	public int MonitorCall(String dstNum,int callType, String cad){
		int result = -1;
		
		// Both conditions must hold. dstNum has to pass StringUtils.nubeCheck and callType must be
		// 1 or 2, otherwise the method returns -1. cad is forwarded without any check.
		if (StringUtils.nubeCheck(dstNum) && callType <= 2 && callType >=1){
			result = GalnefenConnEvtAdapter.instance().monitorcall(
					dstNum, callType, cad);
			ManageLog.D(TAG,"MakeCall sync result="+result);
		}
		return result;
	}

	/**
	 * @param mediaType 1 answers without video, 2 answers with video
	 */
	public int AnswerCall(int mediaType) {
		// For example, mediaType 3 logs the range message and returns -1 without answering.
		if ((mediaType > 2) || (mediaType < 1)) {
			ManageLog.D(TAG, "mediaType>2||mediaType<1");
			return -1;
		} else {
			// With mediaType 1, answerWithoutVideo runs first and answercall follows. With
			// mediaType 2, only answercall runs, and only its result is returned.
			if (mediaType == 1) {
				 GalnefenConnEvtAdapter.instance().answerWithoutVideo();
			}
			ManageLog.D(TAG,"AnswerCall-----");
			int result = GalnefenConnEvtAdapter.instance().answercall();
			ManageLog.D(TAG,"AnswerCall sync result="+result);
			return result;
		}
	}

	public int HangupCall(int nReason) {
			// nReason goes to the adapter unchanged, so its range is whatever the adapter accepts.
			int result = GalnefenConnEvtAdapter.instance().hungupcall(nReason);
			ManageLog.D(TAG, "HangupCall sync result="+result);
			return result;
	}

	public int EnableRing(boolean isRing) {
		// Returns the adapter's enableRing result unchanged.
		int result = GalnefenConnEvtAdapter.instance().enableRing(isRing);
		ManageLog.D(TAG, "EnableRing sync result="+result);
		return result;
	}

	public int EnableMute(boolean isMute) {
		int result = GalnefenConnEvtAdapter.instance().enableMute(isMute);
		ManageLog.D(TAG, "EnableMute sync result="+result);
		return result;
	}

	/**
	 * @param enable
	 * @return 0 表示成功，1 表示失败
	 */
	public int EnableCamera(boolean enable) {
		// The flag is inverted, because setVideoMute takes a mute state. enable=true becomes
		// setVideoMute(false), and a true answer from the adapter maps to 0.
		boolean isSuccess = GalnefenConnEvtAdapter.instance().setVideoMute(!enable);
		ManageLog.D(TAG, "setVideoMute="+!enable+" sync result="+isSuccess);
		return isSuccess?0:1;
	}

	public int SwitchCamera(int whichCamera) {
		// The result is fixed at 0. switchCamera's outcome is not read, so the caller always gets
		// 0 here.
		int result = 0;
			GalnefenConnEvtAdapter.instance().switchCamera(whichCamera);
			ManageLog.D(TAG, "SwitchCamera sync result="+result);
			return result;
	
	}

	public int ReleaseAgent(String accessNube, String guid) {
		// accessNube and guid are forwarded as given, and the adapter's int is returned.
		int result = GalnefenConnEvtAdapter.instance().ReleaseAgent(accessNube, guid);
		ManageLog.D(TAG, "ReleaseAgent sync result="+result);
		return result;
	}


	public int SendOnlineNotify(String dstNum, String notifyInfo) {
		// Returns the adapter's int result for dstNum and notifyInfo without checking either
		// value.
		int result = GalnefenConnEvtAdapter.instance().sendonlinenotify(dstNum, notifyInfo);
		ManageLog.D(TAG, "SendOnlineNotify sync result="+result);

		return result;
	}

	public String IM_SendMessage(String MessageBodyType, String Title,
			String[] Receivers, int ReceiversLen, String MessageBodyStr,
			String thumUrl, int durationSec, String AppExtendInfo) {
		// ReceiversLen is not forwarded; the adapter receives only the Receivers array. The
		// returned string is the message id produced by the adapter.
		String MsgID = GalnefenConnEvtAdapter.instance().imsendmessage( MessageBodyType, Title, Receivers, MessageBodyStr,
				 thumUrl, durationSec, AppExtendInfo);
		 ManageLog.D(TAG, "IM_SendMessage sync result(msgid)="+MsgID);
	
		 return MsgID;
	}
		
	
	public String IM_Upload(String localFileName, int timeOutSec) {
			 // The adapter's string is returned as is, and the log labels it as a message id.
			 String result = GalnefenConnEvtAdapter.instance().imuploadfile(localFileName, timeOutSec);
			 ManageLog.D(TAG, "IM_Upload sync result(msgid)="+result);
			 return result;
	}
	public String IM_SendMessageComb(String MessageBodyType, String Title,
			String[] Receivers, int ReceiversLen, String MessageBodyStr, 
			 String localFileName, int timeOutSec,int durationSec, String AppExtendInfo){
		// The length comes from Receivers.length, not from the ReceiversLen argument. Receivers
		// must therefore be non-null, and ReceiversLen has no effect.
		String result=GalnefenConnEvtAdapter.instance().sendImComb(MessageBodyType, Title, Receivers, Receivers.length,  MessageBodyStr, 
				 localFileName,  timeOutSec, durationSec, AppExtendInfo);
		 ManageLog.D(TAG, "IM_SendMessageComb sync result(msgid)="+result);
		 return result;
	}
    
	
	public String OccupyingAgent(String dstNum, String orgNumber,int timeOutSec,
			int priority) {
			// an empty or missing cad is passed on as the text "null"
			String cad = (null == orgNumber || orgNumber.trim().equals(""))?"null":orgNumber;
			String result = GalnefenConnEvtAdapter.instance().galnefenOccupyingAgentEvent(
					dstNum, cad, timeOutSec, priority);
			ManageLog.D(TAG, "galnefenOccupyingAgentEvent sync result(msgid)="+result);
			return result;
	}




	public GalnefenStatus GetGalnefenConnStatus() {
			// The value returned by getStatus is not used. The reported status is read afterwards
			// from the static GalnefenConnStatus and CallStatus holders.
			GalnefenConnEvtAdapter.getStatus();
			ManageLog.D(TAG,
					"galnefenStatus-GalnefenConnStatus="
							+ GalnefenConnStatus.getCurConnStatus() + "CallStatus="
							+ CallStatus.getStatus());
			// This mutates the shared static galnefenStatus, so an earlier returned reference changes
			// as well.
			galnefenStatus.setCurConnStatus(GalnefenConnStatus.getCurConnStatus());
			// Both fields are overwritten on every call, so the object reflects only the latest
			// read.
			galnefenStatus.setCurCallStatus(CallStatus.getStatus());
			return galnefenStatus;
	}

	

	public IRecordGalnefenConn_V2_4 getRecordConn(IRecordGalnefenConnCB_V2_4 cb) {
		Log.d("slk", "getRecordConn");
		// The sub-connection is created once per owning instance and reused after that. It is a
		// separate IGalnefenConnImp that drives the same adapter.
		if (iRecordGalnefenConn == null) {
			iRecordGalnefenConn = new IGalnefenConnImp();
		}
		// The callback is handed to the adapter on every call, including calls that reuse an
		// existing sub-connection.
		GalnefenConnEvtAdapter.SetRecordCB(cb);
		return iRecordGalnefenConn;
	}

	public IAdvGalnefenConn_V2_4 getAdvConn(IAdvGalnefenConnCB_V2_4 cb) {
		// Works the same way as getRecordConn. The sub-connection is created once and then reused,
		// while the advanced callback is passed on each time.
		if (iAdvGalnefenConn == null) {
			iAdvGalnefenConn = new IGalnefenConnImp();
		}
		GalnefenConnEvtAdapter.SetAdvCB(cb);
		return iAdvGalnefenConn;
	}

	public IGroupGalnefenConn_V2_4 getGroupConn(IGroupGalnefenConnCB_V2_4 cb) {
		// Works the same way for groups. The created object serves only as the group interface
		// view of the shared adapter.
		if (iGroupGalnefenConn == null) {
			iGroupGalnefenConn = new IGalnefenConnImp();
		}
		GalnefenConnEvtAdapter.SetGroupCB(cb);
		return iGroupGalnefenConn;
	}

	public String GetDeviceId() {
			// Returns the adapter's device id with no logging and no null check.
			String deviceId = GalnefenConnEvtAdapter.instance().GetDeviceId();
			return deviceId;
	}
	
	public String MixRecordFile(String recordPath){
		Log.d(TAG, "MixRecordFile["+recordPath+"]");
		// The path and record type are set before enableRecord(true). The method returns its own
		// recordPath argument, not an adapter result.
		GalnefenConnEvtAdapter.instance().setRecordFile(recordPath);
		GalnefenConnEvtAdapter.instance().setRecordType(true);
        GalnefenConnEvtAdapter.instance().enableRecord(true);
		return recordPath;
	}
	
	public int TakePicture(int seqNum, int type, String path){
		// The recording and picture methods log through android Log rather than ManageLog, and
		// they return the adapter's int directly.
		Log.d(TAG, "TakePicture["+seqNum+" "+type+" "+path+"]");
		return GalnefenConnEvtAdapter.instance().takePicture(seqNum, type, path);
	}
	
	public int StartRecord(int type, boolean hasSound, String recordPath){
		Log.d(TAG, "StartRecord["+type+" "+hasSound+" "+recordPath+"]");
		// type, hasSound and recordPath pass through unchanged. StopRecord takes the same type
		// value to end that recording.
		return GalnefenConnEvtAdapter.instance().startAVRecord(type, hasSound, recordPath);
	    
	}
	
	public int StopRecord(int type){
	    Log.d(TAG, "StopRecord["+type+"]");
		return GalnefenConnEvtAdapter.instance().stopAVRecord(type);
	}
	
	
	public int StopMixRecord(){
		// Only enableRecord(false) is called, so the file path and type set by MixRecordFile stay
		// in the adapter. The result is always 0.
		GalnefenConnEvtAdapter.instance().enableRecord(false);
		return 0;
	}

	public int GroupCreate(String groupName, String headUrl, String userList) {
		// Every group method passes its arguments straight through and returns the adapter's value
		// without logging. userList is forwarded as a single string.
		return GalnefenConnEvtAdapter.instance().groupCreate(groupName, headUrl, userList);
	}

	public int GroupUpdate(String groupID, String groupName, String headUrl) {
	    return GalnefenConnEvtAdapter.instance().groupUpdate(groupID, groupName, headUrl);
	}

	public int GroupAddUsers(String groupID, String userList) {
		return GalnefenConnEvtAdapter.instance().groupAddUsers(groupID, userList);
	}

    public int GroupDelUsers(String groupID, String userList) {
	    return GalnefenConnEvtAdapter.instance().groupDelUsers(groupID, userList);
	}

	public int GroupQuit(String groupID, String newOwnerNube) {
		return GalnefenConnEvtAdapter.instance().groupQuit(groupID, newOwnerNube);
	}

	public int GroupDelete(String groupID) {
		return GalnefenConnEvtAdapter.instance().groupDelete(groupID);
	}

	public int GroupQueryDetail(String groupID) {
		return GalnefenConnEvtAdapter.instance().groupQueryDetail(groupID);
	}

	public int GroupGetAll() {
		return GalnefenConnEvtAdapter.instance().groupGetAll();
	}

	public String GroupSendMsg(String msgType, String groupID, String text, String thumUrl, int durationSec, String extraInfo) {
		// Unlike the other group calls, this one returns a string from the adapter.
		return GalnefenConnEvtAdapter.instance().groupSendMsg(msgType, groupID, text, thumUrl, durationSec, extraInfo);	
	}
	public String GroupSendMsgComb(String msgType, String groupID, String text, 
			String localFileName,  int timeOutSec, int durationSec, String extraInfo){
		// Same pass-through as GroupSendMsg, but with a local file and a timeout in place of
		// thumUrl.
		return GalnefenConnEvtAdapter.instance().GroupSendMsgComb(msgType, groupID, text, 
				localFileName,  timeOutSec, durationSec, extraInfo);
		
	}
	
	  public int handsfree(boolean isopen){
		// Delegates to the adapter's mianTi with the same flag and returns its int.
		return GalnefenConnEvtAdapter.instance().mianTi(isopen);
	}
	
	
	public void initVideoSurface(SurfaceView local, SurfaceView remote) {
		// Passes both views to the adapter. Neither view is checked and nothing is returned.
		GalnefenConnEvtAdapter.instance().initVideoSurface(local, remote);
	}

	public int SendShortMsg(int dstNum, String msg) {
		// dstNum is an int here, while the other send methods take the destination as a string.
		return GalnefenConnEvtAdapter.instance().sendShortMsg(dstNum, msg);	
	}
	
	public int CheckMsg() {
		return GalnefenConnEvtAdapter.instance().checkMsg();
		
	}
	
	public int LoginWithToken(String appKey, String token, String nube, String nickname, String userUniqueIdentifer){
		// Skips the checks that Register applies, so token and the other strings reach the adapter
		// as given.
		return GalnefenConnEvtAdapter.instance().loginWithToken(appKey, token, nube, nickname, userUniqueIdentifer);
			
	}
	public int UploadLog(){
		return GalnefenConnEvtAdapter.instance().LogUpload();
	}
	
	public int SetVideoAbility(int nVideoAbility){
		// The setting methods from here on forward their numbers unchanged and return the
		// adapter's int.
		return GalnefenConnEvtAdapter.instance().SetVideoAbility(nVideoAbility);
	}
	
	public int SetBandWidth(int nUpBW, int nDownBW){
		return GalnefenConnEvtAdapter.instance().SetBandWidth(nUpBW, nDownBW);
	}
	
	public int NpsChange(String nps){
		return GalnefenConnEvtAdapter.instance().NpsChange(nps);
	}
	
	public int RecoverDefaultSetting(){
		return GalnefenConnEvtAdapter.instance().RecoverDefaultSetting();
	}
	
	public int SetEchoTail(int echo_detay_ms){
		return GalnefenConnEvtAdapter.instance().SetEchoTail(echo_detay_ms);
	}
	
	 public boolean isMute(){
		// Reads the mute state from the adapter each time; this class keeps no cached copy.
		return GalnefenConnEvtAdapter.instance().isMute();
	    }
	
	public int SetGpsInfo(float lon, float lat, float alt){
		// The arguments keep the order lon, lat, alt when passed to SetGpsInfo.
		return GalnefenConnEvtAdapter.instance().SetGpsInfo(lon, lat, alt);
	}
	
	public int RedirectCall(String dstnum, int numType){
		return GalnefenConnEvtAdapter.instance().RedirectCall(dstnum, numType);
	}

	public int GalnefenForceDetectUpload(int nUpBW){
		return GalnefenConnEvtAdapter.instance().GalnefenForceDetectUpload(nUpBW);
	}
	
	public int DetectDevice(boolean bDetectBandWidth){
		// Maps to the adapter's GalnefenDetectDevice with the same flag.
		return GalnefenConnEvtAdapter.instance().GalnefenDetectDevice(bDetectBandWidth);
	}
	
	public int   GalnefenAddMember(String CallMemberInfo){
		// The call-member methods pass destination numbers and strings through unchanged and
		// return the adapter's int.
		return GalnefenConnEvtAdapter.instance().GalnefenAddMember(CallMemberInfo);
	}
	
	public int GalnefenHold(String destnum){
		return GalnefenConnEvtAdapter.instance().GalnefenHold(destnum);
	}
	
	public int GalnefenResume(String destnum){
		return GalnefenConnEvtAdapter.instance().GalnefenResume(destnum);
	}
	
	public int GalnefenMonitor(String destnum, String monitorKey){
		return GalnefenConnEvtAdapter.instance().GalnefenMonitor(destnum, monitorKey);
	}
	
	public int GalnefenEnableMedia(String destnum, int upAudio, int upVideo, int downAudio, int downVideo){
		// The four media flags keep their order: upAudio, upVideo, downAudio, then downVideo.
		return GalnefenConnEvtAdapter.instance().GalnefenEnableMedia(destnum, upAudio, upVideo, downAudio,downVideo );
	}
	
	public int GalnefenAdvRedirectCall(String destnum){
		return GalnefenConnEvtAdapter.instance().GalnefenAdvRedirectCall(destnum);
	}
	
	public int GalnefenRemoveMember(String dest){
		return GalnefenConnEvtAdapter.instance().GalnefenRemoveMember(dest);
	}
	public int GalnefenGetCallInfo(){
		return GalnefenConnEvtAdapter.instance().GalnefenGetCallInfo();
	}
	
	public int GalnefenSetRemoteVideo(String num, int isForce, String videoSrcNumber){
		return GalnefenConnEvtAdapter.instance().GalnefenSetRemoteVideo(num, isForce, videoSrcNumber);
	}
	
	public int GalnefenSetDefaultVideo(String defaultVideoSrcNumber){
		return GalnefenConnEvtAdapter.instance().GalnefenSetDefaultVideo(defaultVideoSrcNumber);
	}
	
	public int GalnefenSetOfflineInfo(String deviceToken, String clientId, int deviceType, String reserve){
		return GalnefenConnEvtAdapter.instance().GalnefenSetOfflineInfo(deviceToken,clientId,deviceType,reserve);
	}
	
	public int setForceMedia(int enabled,int encFormat){
		return GalnefenConnEvtAdapter.instance().setForceMedia(enabled, encFormat);
	}

	@Override
	public void setOrientation(int or) {
		// The view methods return nothing and log nothing, so their effect is seen only in the
		// adapter.
		GalnefenConnEvtAdapter.instance().setOrientation(or);
	}

	@Override
	public void startCameraView(SurfaceView surfaceView) {
		// Maps to startCameraPreview, while startRemoteView maps to StartRemotePreview.
		GalnefenConnEvtAdapter.instance().startCameraPreview(surfaceView);
	}

	@Override
	public void startRemoteView(SurfaceView surfaceView) {
		GalnefenConnEvtAdapter.instance().StartRemotePreview(surfaceView);
	}

	@Override
	public void setRemotePreviewRotate(int degree) {

		// The degree goes to setRemotePreviewUIRotate, while notifyLocalRotate uses
		// setLocalRotate.
		GalnefenConnEvtAdapter.instance().setRemotePreviewUIRotate(degree);
	}

	@Override
	public void notifyLocalRotate(int degree) {

		GalnefenConnEvtAdapter.instance().setLocalRotate(degree);
	}

	@Override
	public void stopCameraView() {
		GalnefenConnEvtAdapter.instance().stopCameraPreview();
	}

	@Override
	public void stopRemoteView() {
		GalnefenConnEvtAdapter.instance().stopRemotePreview();
	}

	@Override
	public int switchCamera(int whichCamera) {
		// Follows the same steps as SwitchCamera, and likewise always returns 0.
		int result = 0;
		GalnefenConnEvtAdapter.instance().switchCamera(whichCamera);
		ManageLog.D(TAG, "SwitchCamera sync result="+result);
		return result;
	}

	@Override
	public int enableCamera(boolean enable) {
		// Follows the same steps as EnableCamera: the flag is inverted and a true answer maps to
		// 0, otherwise 1.
		boolean isSuccess = GalnefenConnEvtAdapter.instance().setVideoMute(!enable);
		ManageLog.D(TAG, "setVideoMute="+!enable+" sync result="+isSuccess);
		return isSuccess?0:1;
	}

	@Override
	public int enableMute(boolean isMute) {
		// Identical to EnableMute, so both spellings produce the same effect and result.
		int result = GalnefenConnEvtAdapter.instance().enableMute(isMute);
		ManageLog.D(TAG, "EnableMute sync result="+result);
		return result;
	}
	
	public int GalnefenSetRemoteAudio(String num, int isForce, String srcNumber){
		// num, isForce and srcNumber are forwarded, and the adapter's result is logged and
		// returned.
		int result = GalnefenConnEvtAdapter.instance().GalnefenSetRemoteAudio(num, isForce, srcNumber);
		ManageLog.D(TAG, "GalnefenSetRemoteAudio sync result="+result);
		return result;
	}
	
	 public int GalnefenSetMonitorCode(int flag, String code){
		 // One line is logged before the call and another after it, with the result.
		 ManageLog.D(TAG,"GalnefenSetMonitorCode sync  ");
		 int result = GalnefenConnEvtAdapter.instance().GalnefenSetMonitorCode(flag, code);
		 ManageLog.D(TAG, "GalnefenSetMonitorCode sync result="+result);
			return result;
	
	 }

	@Override
	public ITopicGalnefenConn_V2_4 getTopicConn(ITopicGalnefenConnCB_2_4 topicCb) {
		// Follows the same lazy pattern as the other get...Conn methods, with the topic callback
		// registered on every call.
		if (iTopicGalnefenConn == null) {
			iTopicGalnefenConn = new IGalnefenConnImp();
		}
		GalnefenConnEvtAdapter.SetTopicCB(topicCb);
		return iTopicGalnefenConn;
	}

	public int FollowTopic(String topicID){
		// The topic methods forward their ids and return the adapter's int without logging.
		return GalnefenConnEvtAdapter.instance().FollowTopic(topicID);
	}
	public int UnFollowTopic(String topicID){
		return GalnefenConnEvtAdapter.instance().UnFollowTopic(topicID);
	}

	public int SendTopicMessage(String topic_id, String title,
			String content, String file_url, Long extra_time) {

		// extra_time is a boxed Long and is handed over as that object.
		return GalnefenConnEvtAdapter.instance().SendTopicMessage(topic_id, title,content, file_url,extra_time);
	}

	public int GetTopicHistoryMessage(String topic_id, Long from_time,
			Long to_time, int limit) {
		// from_time and to_time are boxed Longs, and limit is an int. All three are forwarded
		// unchanged.
		return GalnefenConnEvtAdapter.instance().GetTopicHistoryMessage(topic_id,from_time,to_time, limit);
	}
	public int GetTopicUserNum(String topic_id){
		return GalnefenConnEvtAdapter.instance().GetTopicUserNum(topic_id);
	}
	public int GetTopN(String topic_id){
		return GalnefenConnEvtAdapter.instance().GetTopN(topic_id);
	}
	
	public int TopicLogin(String uid,String appkey,String client_nickname, String user_id, String token, String ext_info){
		
		// TopicLogin takes its own uid, appkey and token, separate from Login and LoginWithToken.
		// No value is checked before the adapter call.
		return GalnefenConnEvtAdapter.instance().TopicLogin(uid,appkey,client_nickname,user_id,token, ext_info);
	}
	
	public int TopicLogout(){
		// Ends the topic session in the adapter and returns its int.
		return GalnefenConnEvtAdapter.instance().TopicLogout();
	}

	
}
