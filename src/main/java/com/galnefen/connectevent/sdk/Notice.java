package com.galnefen.connectevent.sdk;

/**
 * One event from the engine, as ButeleventNotify delivered it.
 */
class Notice {
	/**
	 * Event id as CbEventIdDef defines it; StringUtils.getString turns it into a name for the
	 * logs.
	 */
	int eventid;
	String data;

	Notice(int eventid, String data) {
		this.eventid = eventid;
		this.data = data;
	}
}
