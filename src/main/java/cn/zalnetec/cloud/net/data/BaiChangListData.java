/*
 * Pairs a list of BaiChangItemData entries with an isMore flag. The setters store references as
 * given, so callers share the same list.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class BaiChangListData extends BaseData{

	private boolean isMore;
	private List<BaiChangItemData> list;
	
	public boolean isMore() {
		return isMore;
	}
	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}
	
	public List<BaiChangItemData> getList() {
		return list;
	}
	public void setList(List<BaiChangItemData> list) {
		this.list = list;
	}
	
	
}
