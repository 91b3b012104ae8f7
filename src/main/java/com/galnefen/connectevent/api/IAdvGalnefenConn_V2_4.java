/*
 * Declares twelve operations whose parameters are only ints and Strings. Every one returns an int,
 * and nothing here fixes what those values mean, so callers depend on the implementation for that.
 */
package com.galnefen.connectevent.api;

/**
 * 高级呼叫控制：多方、保持、监听、媒体控制
 */
public interface IAdvGalnefenConn_V2_4 {

	int GalnefenAddMember(String CallMemberInfo);

	int GalnefenHold(String destnum);

	int GalnefenResume(String destnum);

	int GalnefenMonitor(String destnum, String monitorKey);

	int GalnefenEnableMedia(String destnum, int upAudio, int upVideo, int downAudio, int downVideo);

	int GalnefenAdvRedirectCall(String destnum);

	int GalnefenRemoveMember(String dest);

	int GalnefenGetCallInfo();

	int GalnefenSetRemoteVideo(String num, int isForce, String videoSrcNumber);

	int GalnefenSetDefaultVideo(String defaultVideoSrcNumber);

	int GalnefenSetRemoteAudio(String num, int isForce, String srcNumber);

	int GalnefenSetMonitorCode(int flag, String code);
}
