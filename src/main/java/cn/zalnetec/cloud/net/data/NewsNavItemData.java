/*
 * Read-only navigation entry holding an id, a sub name and a link.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One news navigation entry.
 */
public class NewsNavItemData implements Serializable {

	private String id;
	private String subName;
	private String link;

	public String getId() {
		return id;
	}

	public String getSubName() {
		return subName;
	}

	public String getLink() {
		return link;
	}
}
