package com.galnefen.connectevent.base;

import android.util.Log;

/**
 * The SDK's logger. LogDir is where the engine keeps its own event log (set when the SDK is
 * created; Init hands it to the engine when no other path is given).
 */
public class ManageLog {
	/**
	 * Empty until set. Init uses it only when its logPath is null or empty.
	 */
	public static String LogDir = "";

	public static void D(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void E(String tag, String msg) {
		Log.e(tag, msg);
	}
}
