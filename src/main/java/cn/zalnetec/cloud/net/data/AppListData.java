/*
 * Holds a list of AppItemData entries and an isMore flag, each read and replaced through plain
 * accessors with no copying or checks.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class AppListData extends BaseData {

	boolean  isMore;
	private List<AppItemData> list;

	public List<AppItemData> getList() {
		return list;
	}

	public void setList(List<AppItemData> list) {
		this.list = list;
	}
	
	public boolean isMore() {
		return isMore;
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}
	
	

}
