/*
 * Read-only account entry holding a url, a title and a logo.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One WeChat account entry.
 */
public class WeChatItemData implements Serializable {

	private String url;
	private String title;
	private String logo;

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}
}
