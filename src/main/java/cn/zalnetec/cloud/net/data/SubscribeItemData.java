/*
 * Read-only subscription column: id, name, url and update version.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One column of the subscription list.
 */
public class SubscribeItemData implements Serializable {

	private String columnId;
	private String columnName;
	private String url;
	/**
	 * The update version is text, so comparing two versions needs parsing; as strings "10" sorts
	 * before "9".
	 */
	private String updateVersion;

	public String getColumnId() {
		return columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getUrl() {
		return url;
	}

	public String getUpdateVersion() {
		return updateVersion;
	}
}
