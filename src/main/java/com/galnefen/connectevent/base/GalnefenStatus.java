package com.galnefen.connectevent.base;

/**
 * Connection and call status as GetGalnefenConnStatus reports them.
 */
public class GalnefenStatus {
	/**
	 * Same codes as GalnefenConnStatus and CallStatus, which getStatus fills from the same report.
	 */
	private int curConnStatus;
	private int curCallStatus;

	public void setCurConnStatus(int curConnStatus) {
		this.curConnStatus = curConnStatus;
	}

	public void setCurCallStatus(int curCallStatus) {
		this.curCallStatus = curCallStatus;
	}
}
