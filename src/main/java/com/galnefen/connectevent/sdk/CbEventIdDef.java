/*
 * Integer codes for events that GalnefenConnEvtJni.ButeleventNotify receives and passes on to
 * GalnefenConnEvtAdapter; the handler classes also test incoming notice ids against one of these
 * values, 10045. Codes start at 10000 and rise by one, skip 10029, and two names share 10070.
 */
package com.galnefen.connectevent.sdk;

/**
 * Only compile-time int constants live here, so Java inlines them into the classes that use them.
 * Changing a value means recompiling every reader, and any bare literal written elsewhere, such as
 * 10045 in the handlers, must be updated by hand.
 */
public class CbEventIdDef {
	/**
	 * This is the lowest code, and every later constant is declared in ascending order.
	 */
	public static final int GALNEFEN_ANDROID_CALLBACK = 10000;
	public static final int GALNEFEN_ANDROID_ON_INTI = 10001;
	public static final int GALNEFEN_ANDROID_ON_UNINIT = 10002;
	public static final int GALNEFEN_ANDROID_ON_REGISTER = 10003;
	public static final int GALNEFEN_ANDROID_ON_UNREGISTER = 10004;
	public static final int GALNEFEN_ANDROID_ON_LOGIN = 10005;
	public static final int GALNEFEN_ANDROID_ON_LOGOUT = 10006;
	public static final int GALNEFEN_ANDROID_ON_RING = 10007;
	public static final int GALNEFEN_ANDROID_ON_CONNECT = 10008;
	public static final int GALNEFEN_ANDROID_ON_DISCONNECT = 10009;
	public static final int GALNEFEN_ANDROID_ON_NEWCALL = 10010;
	public static final int GALNEFEN_ANDROID_ON_SETBUSY = 10011;
	public static final int GALNEFEN_ANDROID_ON_ACCESSNUMQUEUESIZE = 10012;
	public static final int GALNEFEN_ANDROID_ON_GETAGENTSTATUS = 10013;
	public static final int GALNEFEN_ANDROID_ON_SYSACDQUEUE = 10014;
	public static final int GALNEFEN_ANDROID_ON_ASYNACDQUEUE = 10015;
	public static final int GALNEFEN_ANDROID_ON_OCCUPYINGAGENT = 10016;
	public static final int GALNEFEN_ANDROID_ON_SENDMESSAGE = 10017;
	public static final int GALNEFEN_ANDROID_ON_NEWMESSAGE = 10018;
	public static final int GALNEFEN_ANDROID_ON_UPLOADFILE = 10019;
	public static final int GALNEFEN_ANDROID_ON_TAKEPICTURE = 10020;
	public static final int GALNEFEN_ANDROID_ON_RECORD = 10021;
	public static final int GALNEFEN_ANDROID_ON_SENDONLINENOTIFY = 10022;
	public static final int GALNEFEN_ANDROID_ON_NEWONLINENOTIFY = 10023;
	public static final int GALNEFEN_ANDROID_ON_REMOTECAMERAENABLED = 10024;
	public static final int GALNEFEN_ANDROID_ON_STARTCAMERAPREVIEW = 10025;
	public static final int GALNEFEN_ANDROID_ON_STOPCAMERAPREVIEW = 10026;
	public static final int GALNEFEN_ANDROID_ON_CAMERARESETNOTIFY = 10027;
	public static final int GALNEFEN_ANDROID_ON_SENDMESSAGECOMB = 10028;

	/**
	 * No constant takes 10029, so the values jump from 10028 to 10030 here.
	 */
	public static final int GALNEFEN_ANDROID_ON_AGENTDISCONNECT = 10030;
	public static final int GALNEFEN_ANDROID_ON_NEWPERMITUSERCALL = 10031;
	public static final int GALNEFEN_ANDROID_ON_NEWUNPERMITUSERCALL = 10032;
	public static final int GALNEFEN_ANDROID_ON_CDRNOTIFY = 10033;
	public static final int GALNEFEN_ANDROID_ON_CALLERCALLHANLERNOTIFY = 10034;
	public static final int GALNEFEN_ANDROID_ON_UPLOADFILEPROCESS = 10035;
	public static final int GALNEFEN_ANDROID_ON_REMOTEROTATE = 10036;
	public static final int GALNEFEN_ANDROID_ON_GROUP_OPERATE_CALLBACK = 10037;
	public static final int GALNEFEN_ANDROID_ON_GROUP_EVENT_NOTIFY = 10038;
	public static final int GALNEFEN_ANDROID_ON_GROUP_MGR_SENDMESSAGE = 10039;
	public static final int GALNEFEN_ANDROID_ON_GROUP_NEW_MESSAGE_ARRIVE = 10040;
	public static final int GALNEFEN_ANDROID_ON_LOGIN_WITH_TOKEN = 10041;
	public static final int GALNEFEN_ANDROID_ON_SEND_SHORT_MSG = 10042;
	public static final int GALNEFEN_ANDROID_ON_NEW_SHORT_MSG_ARRIVE = 10043;
	public static final int GALNEFEN_ANDROID_ON_NEW_MONITORCALL = 10044;
	/**
	 * ButeleventNotify checks against this constant to skip its log. Both handler classes check
	 * the bare literal 10045 for the same purpose, so the two must stay equal.
	 */
	public static final int GALNEFEN_ANDROID_ON_SDK_DEBUG_CALL_BACK = 10045;
	public static final int GALNEFEN_ANDROID_ON_LOG_UPLOAD_CALL_BACK = 10046;
	public static final int GALNEFEN_ANDROID_ON_GROUP_MGR_SENDMESSAGE_COMB = 10047;
	public static final int GALNEFEN_ANDROID_ON_FIRST_I_FRAME_ARRIVE = 10048;

	public static final int GALNEFEN_ANDROID_ON_X_ONE_ALARM_NOTIFY = 10049;
	public static final int GALNEFEN_ANDROID_ON_SET_EXCLUSICVE_QUEUE = 10050;
	public static final int GALNEFEN_ANDROID_ON_REDIRECTCALL = 10051;
	public static final int GALNEFEN_ANDROID_ON_REDIRECTCALL_PROCESSING = 10052;
	public static final int GALNEFEN_ANDROID_FORCEDETECTBW = 10053;
	public static final int GALNEFEN_ANDROID_ON_MAKE_CALL_END = 10054;
	public static final int GALNEFEN_ANDROID_ON_NETQOSNOTIFY = 10055;
    
	/**
	 * Values 10056 to 10066 are the eleven ADV_ codes, declared as one unbroken run.
	 */
	public static final int GALNEFEN_ANDROID_ON_ADV_CREATEADVCALL = 10056;
	public static final int GALNEFEN_ANDROID_ON_ADV_ADDMEMBER = 10057;
	public static final int GALNEFEN_ANDROID_ON_ADV_HOLD = 10058;
	public static final int GALNEFEN_ANDROID_ON_ADV_RESUME = 10059;
	public static final int GALNEFEN_ANDROID_ON_ADV_MONITOR = 10060;
	public static final int GALNEFEN_ANDROID_ON_ADV_ENABLEMEDIA = 10061;
	public static final int GALNEFEN_ANDROID_ON_ADV_REDIRECTCALL = 10062;
	public static final int GALNEFEN_ANDROID_ON_ADV_REMOVEMEMBER = 10063;
	public static final int GALNEFEN_ANDROID_ON_ADV_GETCALLINFO = 10064;
	public static final int GALNEFEN_ANDROID_ON_ADV_SETREMOTEVIDEO = 10065;
	public static final int GALNEFEN_ANDROID_ON_ADV_SETDEFAULTVIDEO = 10066;

	public static final int GALNEFEN_ANDROID_ON_SETREMOTEAUDIO = 10067;
	public static final int GALNEFEN_ANDROID_ON_BROADCAST_MSG_ARRIVED = 10068;
	public static final int GALNEFEN_ANDROID_ON_DETECT_CALL_RESULT_NOTIFY = 10069;
	/**
	 * The next constant shares this value, so both names cannot appear as separate cases in one
	 * switch without a duplicate-label compile error.
	 */
	public static final int GALNEFEN_ANDROID_ON_UP_DOWN_NET_QOS = 10070;
    /**
     * Same value as GALNEFEN_ANDROID_ON_UP_DOWN_NET_QOS; the two names are interchangeable.
     */
    public static final int GALNEFEN_ANDROID_ON_UP_DOWN_QOS = 10070;
    public static final int GALNEFEN_ANDROID_ON_TOPIC_OPERATE = 10071;
    public static final int GALNEFEN_ANDROID_ON_TOPIC_MESSAGE_ARRIVED = 10072;
    /**
     * This is the highest code. The class keeps no count or end marker, so the next free value is
     * 10074.
     */
    public static final int GALNEFEN_ANDROID_ON_TOPIC_EVENT_ARRIVED = 10073;
}
