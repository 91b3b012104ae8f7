package com.galnefen.connectevent.utils;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Environment;

import java.util.Locale;

public class CommonUtil {
	/**
	 * One timestamp for the whole app, shared by every caller of isFastDoubleClick.
	 */
	private static long lastClickTime = 0;

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 125 gives "02:05"; an hour or more gives "01:02:05". */
	public static String secToTime(int sec) {
		// Negative seconds show as "00:00".
		if (sec < 0) {
			sec = 0;
		}
		// For example, 3725 gives hour 1, minute 2 and second 5.
		int hour = sec / 3600;
		int minute = sec % 3600 / 60;
		int second = sec % 60;
		if (hour > 0) {
			// Locale.US keeps the digits ASCII, whatever the device language.
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}

	/** The external storage root when it is mounted, else the app's own files folder. */
	public static String getSDPath(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return context.getFilesDir().getPath();
	}

	/** Whether the microphone can record now. */
	public static boolean isRecordUsefull() {
		// 8000 Hz, mono, 16-bit. A negative size (an error code) makes the constructor throw,
		// which counts as not usable.
		int size = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord record = null;
		try {
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			record.startRecording();
			// The state is read while recording, before stop.
			boolean recording = record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
			record.stop();
			return recording;
		} catch (Exception e) {
			return false;
		} finally {
			if (record != null) {
				// Released on every path, so the microphone is never left held by this check.
				record.release();
			}
		}
	}

	/** Whether a camera can be opened now. */
	public static boolean isCameraCanUse() {
		try {
			// Camera.open gives the first back-facing camera, and null when there is none.
			Camera camera = Camera.open();
			if (camera == null) {
				return false;
			}
			camera.release();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** True when the last click that counted was less than the given seconds ago. */
	public static boolean isFastDoubleClick(int seconds) {
		long now = System.currentTimeMillis();
		// seconds * 1000L is long arithmetic. Only a click that counts moves lastClickTime, so a
		// burst of clicks is timed from its first click.
		if (now - lastClickTime < seconds * 1000L) {
			return true;
		}
		lastClickTime = now;
		return false;
	}
}
