package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One live column; isHide 0 means shown. columnId and columnName are for the live pager (page and title).
 */
public class LiveTypeItemData implements Serializable {

	private String columnId;
	private String columnName;
	/**
	 * A missing isHide reads 0, so such a column is shown.
	 */
	private int isHide;

	public String getColumnId() {
		return columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getIsHide() {
		return isHide;
	}
}
