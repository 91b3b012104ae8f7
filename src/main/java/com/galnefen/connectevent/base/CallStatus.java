package com.galnefen.connectevent.base;

/**
 * The engine's call status (0 idle, 1 calling out, 2 ringing in, 3 far end ringing, 4 in call) and
 * whether the microphone is muted; GalnefenConnEvtAdapter keeps them current.
 */
public class CallStatus {
	/**
	 * 0 until the engine's first status report. Only 4 lets GalnefenConnEvtAdapter open the
	 * camera.
	 */
	private static int status = 0;
	private static boolean mute = false;

	public static int getStatus() {
		return status;
	}

	public static void setStatus(int status) {
		CallStatus.status = status;
	}

	public static boolean isMute() {
		return mute;
	}

	public static void setMute(boolean mute) {
		CallStatus.mute = mute;
	}
}
