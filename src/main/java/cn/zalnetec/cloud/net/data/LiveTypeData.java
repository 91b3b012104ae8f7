/*
 * Live column reply whose columns list is null when absent.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

/**
 * Live columns.
 */
public class LiveTypeData extends BaseData {

	private List<LiveTypeItemData> columns;

	public List<LiveTypeItemData> getColumns() {
		return columns;
	}
}
