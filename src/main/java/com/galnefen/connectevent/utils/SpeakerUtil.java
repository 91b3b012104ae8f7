package com.galnefen.connectevent.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Speaker, headset and call volume through the AudioManager.
 */
public class SpeakerUtil {
	/**
	 * -1 means no volume has been saved yet.
	 */
	private static int savedVolume = -1;

	private static AudioManager audio(Context context) {
		return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void setSpeakerOnOrOff(Context context, boolean on) {
		audio(context).setSpeakerphoneOn(on);
	}

	public static boolean isSpeakerOpened(Context context) {
		return audio(context).isSpeakerphoneOn();
	}

	public static boolean isHeadsetOn(Context context) {
		return audio(context).isWiredHeadsetOn();
	}

	public static void setCallVolume(Context context, boolean up) {
		// One step per call on the voice call stream, with the system volume bar shown.
		audio(context).adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
				up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}

	/** Reads the call volume and keeps it as the one the call started with. */
	public static int getAndSaveCurrVolume(Context context) {
		// Every call overwrites the saved value, so it holds the latest reading.
		savedVolume = audio(context).getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		return savedVolume;
	}
}
