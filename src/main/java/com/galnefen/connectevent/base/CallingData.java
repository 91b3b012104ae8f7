package com.galnefen.connectevent.base;

/**
 * State of the current call, shared by the call screens. status: -1 none, 0 calling out, 1 ringing
 * in, 2 connected; calltype: 101 audio, 102 video; type: 0 outgoing, 1 incoming, 2 missed. The
 * engine side (connect time, remote rotation, first frame, video format) is set by
 * GalnefenConnEvtAdapter.
 */
public class CallingData {
	/**
	 * All state is static, so there is one call at a time, shared by every screen.
	 */
	private static int status = -1;
	private static int calltype = 101;
	private static int type = 0;
	/**
	 * -1 means no remote rotation has been reported yet.
	 */
	private static int remoterotate = -1;
	/**
	 * reset leaves localrotate and endtime as they are.
	 */
	private static int localrotate = 0;
	private static int videoformat = 0;
	private static long starttime = 0;
	private static long connectedtime = 0;
	private static long endtime = 0;
	private static String dstNickName = "";
	private static String number = "";
	private static String imageUrl = "";
	private static boolean silent = false;
	private static boolean refuse = false;
	private static boolean recieverdIFrame = false;
	private static boolean monitorX1 = false;
	private static boolean destroyed = false;
	private static boolean tryAgain = false;

	/**
	 * Forgets the call. The call screen passes false when it closes (a video call goes on in the
	 * video screen); true, at the very end of a call, also forgets the engine side.
	 */
	public static void reset(boolean endOfCall) {
		status = -1;
		calltype = 101;
		type = 0;
		starttime = 0;
		dstNickName = "";
		number = "";
		imageUrl = "";
		silent = false;
		refuse = false;
		destroyed = false;
		tryAgain = false;
		// The engine side outlives reset(false), so the video screen that carries the call on
		// still sees connect time, rotation, format and first frame.
		if (endOfCall) {
			connectedtime = 0;
			remoterotate = -1;
			videoformat = 0;
			recieverdIFrame = false;
			monitorX1 = false;
		}
	}

	public static int getStatus() {
		return status;
	}

	public static void setStatus(int status) {
		CallingData.status = status;
	}

	public static int getCalltype() {
		return calltype;
	}

	public static void setCalltype(int calltype) {
		CallingData.calltype = calltype;
	}

	public static int getType() {
		return type;
	}

	public static void setType(int type) {
		CallingData.type = type;
	}

	public static int getRemoterotate() {
		return remoterotate;
	}

	public static void setRemoterotate(int remoterotate) {
		CallingData.remoterotate = remoterotate;
	}

	public static int getLocalrotate() {
		return localrotate;
	}

	public static void setLocalrotate(int localrotate) {
		CallingData.localrotate = localrotate;
	}

	public static int getVideoformat() {
		return videoformat;
	}

	public static void setVideoformat(int videoformat) {
		CallingData.videoformat = videoformat;
	}

	public static long getStarttime() {
		return starttime;
	}

	public static void setStarttime(long starttime) {
		CallingData.starttime = starttime;
	}

	public static long getConnectedtime() {
		return connectedtime;
	}

	public static void setConnectedtime(long connectedtime) {
		CallingData.connectedtime = connectedtime;
	}

	public static void setEndtime(long endtime) {
		CallingData.endtime = endtime;
	}

	public static String getDstNickName() {
		return dstNickName;
	}

	public static void setDstNickName(String dstNickName) {
		CallingData.dstNickName = dstNickName;
	}

	/** The other side's number, as dialled or as the incoming call gave it. */
	public static void setNumber(String number) {
		// Null becomes empty, so getPhoneNum and getCallShowNum never return null.
		CallingData.number = number == null ? "" : number;
	}

	public static String getPhoneNum() {
		return number;
	}

	public static String getCallShowNum() {
		return number;
	}

	public static String getImageUrl() {
		return imageUrl;
	}

	public static void setImageUrl(String imageUrl) {
		CallingData.imageUrl = imageUrl;
	}

	public static boolean isSilent() {
		return silent;
	}

	public static void setSilent(boolean silent) {
		CallingData.silent = silent;
	}

	public static boolean isRefuse() {
		return refuse;
	}

	public static void setRefuse(boolean refuse) {
		CallingData.refuse = refuse;
	}

	public static boolean isRecieverdIFrame() {
		return recieverdIFrame;
	}

	public static void setRecieverdIFrame(boolean recieverdIFrame) {
		CallingData.recieverdIFrame = recieverdIFrame;
	}

	public static boolean isMonitorX1() {
		return monitorX1;
	}

	public static void setMonitorX1(boolean monitorX1) {
		CallingData.monitorX1 = monitorX1;
	}

	public static void setDestroyed(boolean destroyed) {
		CallingData.destroyed = destroyed;
	}

	public static void setTryAgain(boolean tryAgain) {
		CallingData.tryAgain = tryAgain;
	}
}
