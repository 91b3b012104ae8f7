package com.galnefen.connectevent.base;

/**
 * The engine's connection status (0 not started, 1 started, 2 logging in, 3 logged in, 4 in call);
 * refreshed by GalnefenConnEvtAdapter.getStatus().
 */
public class GalnefenConnStatus {
	/**
	 * 0 until getStatus first reads the engine. A failed read keeps the last value.
	 */
	private static int curConnStatus = 0;

	public static int getCurConnStatus() {
		return curConnStatus;
	}

	public static void setCurConnStatus(int status) {
		curConnStatus = status;
	}
}
