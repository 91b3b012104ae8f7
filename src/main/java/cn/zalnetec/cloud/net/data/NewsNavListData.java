/*
 * Holds a list of NewsNavItemData entries; setList stores the given reference unchanged.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class NewsNavListData extends BaseData {
	
	private List<NewsNavItemData> list;

	public List<NewsNavItemData> getList() {
		return list;
	}

	public void setList(List<NewsNavItemData> list) {
		this.list = list;
	}

}
