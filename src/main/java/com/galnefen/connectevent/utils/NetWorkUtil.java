/*
 * Answers network questions from the ConnectivityManager's active network: whether one is
 * connected, whether it is Wi-Fi, and whether it is fast enough for video. Every check goes
 * through active, which turns a missing service, no active network or a still-connecting one into
 * null.
 */
package com.galnefen.connectevent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetWorkUtil {

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as none.
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isNetworkConnected(Context context) {
		return active(context) != null;
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** Wi-Fi, or a mobile network of 3G speed or better. */
	public static boolean isGoodNetSupportVideo(Context context) {
		NetworkInfo info = active(context);
		if (info == null) {
			return false;
		}
		// Any connected type other than mobile, such as Wi-Fi, passes without a speed check.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		// Only these slow mobile subtypes fail; unknown or newer subtypes pass.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		default:
			return true;
		}
	}
}
