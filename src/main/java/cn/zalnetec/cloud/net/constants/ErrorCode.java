/*
 * Integer codes from 1000 to 1003 for kinds of failure; any of them can be passed as the code to
 * ErrorConnectModel(int, String).
 */
package cn.zalnetec.cloud.net.constants;

public interface ErrorCode {

	/**
	 * network timeout
	 */
	int TIME_OUT_ERROR_CODE = 1000;
	int SERVER_ERROR_CODE = 1001;
	int NET_WLAN_ERROR_CODE = 1002;
	int OHTHER_ERROR_CODE = 1003;

}
