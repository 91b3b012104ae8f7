/*
 * Read-only news column with id, sub name, link and alias, each null when absent.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One news column.
 */
public class NewsTypeItemData implements Serializable {

	private String id;
	private String subName;
	private String link;
	private String alias;

	public String getId() {
		return id;
	}

	public String getSubName() {
		return subName;
	}

	public String getLink() {
		return link;
	}

	public String getAlias() {
		return alias;
	}
}
