package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * Common head of every server reply: code 0 means success, anything else carries a message.
 */
public class BaseData implements Serializable {
	/**
	 * code is a primitive int, so a reply that never sets it reads 0, which counts as success.
	 */
	private int code;
	private String message;
	/**
	 * True when the reply was served from Volley's cache rather than the network.
	 */
	public transient boolean isCache;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
