/*
 * Stand-in for the native call engine (libgalnefenConnEvt and the media libraries it loads), a
 * device that cannot be had here: a Robolectric shadow of GalnefenConnEvtJni. It keeps the
 * engine's state (started, logged in, the one call), takes a login only with a token the dial
 * token endpoint gave out for that number, and plays the far end of a call: the far end answers,
 * refuses (busy) or lets it ring as farEnd says, and hangUp() / ringIn() end a call or ring in.
 * Every outcome is reported through GalnefenConnEvtJni.ButeleventNotify with the ids of
 * CbEventIdDef and a JSON object as data. No media flows; the other natives do nothing.
 */
package cn.zalnetec.cloud.host;

import com.galnefen.connectevent.sdk.CbEventIdDef;
import com.galnefen.connectevent.sdk.GalnefenConnEvtJni;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GalnefenConnEvtJni.class, isInAndroidSdk = false)
public class ShadowGalnefenConnEvtJni {
    public enum FarEnd { ANSWER, REFUSE, RING }

    /** What the far end of the next outgoing call does. */
    public static FarEnd farEnd = FarEnd.ANSWER;
    /** The video format of a call that connects with video. */
    static final int VIDEO_FORMAT = 1;

    private static boolean started;
    private static String number;
    /** 0 idle, 1 calling out, 2 ringing in, 3 far end ringing, 4 in call (CallStatus's scale). */
    private static int callStatus;
    private static String sid;
    private static int mediaType;
    private static boolean noVideo;
    private static int calls;

    /** Back to a fresh engine (tests share one JVM). */
    public static void reset() {
        farEnd = FarEnd.ANSWER;
        started = false;
        number = null;
        callStatus = 0;
        sid = null;
        noVideo = false;
    }

    /** The far end calls in (mediaType 2 video, 1 audio); a busy or logged-out engine ignores it. */
    public static void ringIn(String caller, String nickname, int type) {
        if (number == null || callStatus != 0) {
            return;
        }
        begin(type);
        callStatus = 2;
        JsonObject data = new JsonObject();
        data.addProperty("caller", caller);
        data.addProperty("nickname", nickname);
        data.addProperty("sid", sid);
        data.addProperty("callType", type);
        data.addProperty("extra", "");
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_NEWCALL, data);
    }

    /** The far end hangs up. */
    public static void hangUp() {
        if (callStatus != 0) {
            end(0);
        }
    }

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int GalnefenInit(String rootPath) {
        started = true;
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_INTI, result(0));
        return 0;
    }

    @Implementation
    protected static int GalnefenUnInit() {
        hangUp();
        started = false;
        number = null;
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_UNINIT, result(0));
        return 0;
    }

    @Implementation
    protected static int GalnefenLoginWithToken(String phone, String token, String appKey, String nickname,
            String extend) {
        if (!started) {
            return -1;
        }
        boolean ok = phone != null && phone.equals(Dial.liveNumOf(token));
        number = ok ? phone : null;
        JsonObject data = result(ok ? 0 : -2);
        data.addProperty("info", ok ? token : "token refused");
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_LOGIN_WITH_TOKEN, data);
        return 0;
    }

    @Implementation
    protected static int GalnefenLogout() {
        if (number == null) {
            return -1;
        }
        hangUp();
        number = null;
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_LOGOUT, result(0));
        return 0;
    }

    @Implementation
    protected static int GalnefenMakeCall(String userId, int calltype, String businessId, String groupName,
            int uniquePx, int cdr, int isSvr) {
        if (number == null || callStatus != 0) {
            return -1;
        }
        begin(calltype);
        callStatus = 1;
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_MAKE_CALL_END, new JsonObject());
        callStatus = 3;
        JsonObject ring = new JsonObject();
        ring.addProperty("sid", sid);
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_RING, ring);
        if (farEnd == FarEnd.ANSWER) {
            connect();
        } else if (farEnd == FarEnd.REFUSE) {
            end(-4860);
        }
        return 0;
    }

    @Implementation
    protected static int GalnefenAnswerCall() {
        if (callStatus != 2) {
            return -1;
        }
        connect();
        return 0;
    }

    @Implementation
    protected static int GalnefenHangupCall(int closeReason) {
        if (callStatus == 0) {
            return -1;
        }
        end(0);
        return 0;
    }

    @Implementation
    protected static int GalnefenSetForceMedia(int removeAudio, int removeVideo) {
        noVideo = removeVideo == 1;
        return 0;
    }

    @Implementation
    protected static int EnableCamera(boolean enable) {
        return callStatus == 4 ? 0 : -1;
    }

    @Implementation
    protected static String GetGalnefenConnStatus() {
        JsonObject status = new JsonObject();
        status.addProperty("connStatus", !started ? 0 : callStatus != 0 ? 4 : number != null ? 3 : 1);
        status.addProperty("callStatus", callStatus);
        return status.toString();
    }

    private static void begin(int type) {
        mediaType = type;
        sid = "sid" + (++calls);
    }

    /** Connected: a video call also gets the far end's rotation, its first frame and the line quality. */
    private static void connect() {
        callStatus = 4;
        int format = mediaType == 2 && !noVideo ? VIDEO_FORMAT : 0;
        JsonObject data = new JsonObject();
        data.addProperty("mediaFormat", format);
        data.addProperty("sid", sid);
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_CONNECT, data);
        if (format != 0) {
            JsonObject rotate = new JsonObject();
            rotate.addProperty("rotate", 90);
            notify(CbEventIdDef.GALNEFEN_ANDROID_ON_REMOTEROTATE, rotate);
            notify(CbEventIdDef.GALNEFEN_ANDROID_ON_FIRST_I_FRAME_ARRIVE, new JsonObject());
            JsonObject qos = new JsonObject();
            qos.addProperty("level", 2);
            notify(CbEventIdDef.GALNEFEN_ANDROID_ON_NETQOSNOTIFY, qos);
        }
    }

    private static void end(int reason) {
        callStatus = 0;
        noVideo = false;
        JsonObject data = new JsonObject();
        data.addProperty("reason", reason);
        data.addProperty("sid", sid);
        data.addProperty("extra", "");
        notify(CbEventIdDef.GALNEFEN_ANDROID_ON_DISCONNECT, data);
        sid = null;
    }

    private static JsonObject result(int result) {
        JsonObject data = new JsonObject();
        data.addProperty("result", result);
        return data;
    }

    private static void notify(int eventId, JsonObject data) {
        GalnefenConnEvtJni.ButeleventNotify(eventId, data.toString());
    }
}
