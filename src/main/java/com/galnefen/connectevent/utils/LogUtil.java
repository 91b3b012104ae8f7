/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.galnefen.connectevent.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "galnefen";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
