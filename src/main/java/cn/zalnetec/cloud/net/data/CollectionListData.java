/*
 * Holds a list of CollectionItemData entries and an isMore flag behind plain accessors.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class CollectionListData extends BaseData {

	private List<CollectionItemData> list;
	boolean isMore;
	
	/**
	 * @return the list
	 */
	public List<CollectionItemData> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<CollectionItemData> list) {
		// Stores the reference as given; a null list stays null, and getList then returns null.
		this.list = list;
	}
	
	public boolean isMore() {
		return isMore;
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}

}
