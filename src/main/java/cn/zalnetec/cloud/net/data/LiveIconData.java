/*
 * Single live icon entry exposing an int liveType, 0 when unset.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One live icon entry.
 */
public class LiveIconData implements Serializable {

	private int liveType;

	public int getLiveType() {
		return liveType;
	}
}
