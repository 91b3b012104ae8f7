/*
 * News column reply whose list is null when absent.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

/**
 * News columns.
 */
public class NewsTypeData extends BaseData {

	private List<NewsTypeItemData> list;

	public List<NewsTypeItemData> getList() {
		return list;
	}
}
