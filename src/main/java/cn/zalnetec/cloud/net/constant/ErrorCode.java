/*
 * Integer codes 1000 to 1003 tag network failures: timeout, server error, no network, and
 * everything else.
 */
package cn.zalnetec.cloud.net.constant;

public interface ErrorCode {


	/**
	 * 网络超时错误代码
	 */
	int TIME_OUT_ERROR_CODE = 1000;
	
	
	/**
	 * 服务器内部代码
	 */
	int SERVER_ERROR_CODE = 1001;
	
	/**
	 * 无网络
	 */
	int NET_WLAN_ERROR_CODE = 1002;
	
	/**
	 * 其他错误
	 */
	int OHTHER_ERROR_CODE = 1003;
	
}
