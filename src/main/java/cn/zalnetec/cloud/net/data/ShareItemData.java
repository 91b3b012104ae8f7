/*
 * Read-only share target with an icon and a title.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One share target.
 */
public class ShareItemData implements Serializable {

	private String icon;
	private String title;

	public String getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
