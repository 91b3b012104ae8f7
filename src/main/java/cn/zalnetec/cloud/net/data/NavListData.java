package cn.zalnetec.cloud.net.data;

import java.util.List;

/**
 * List wrapper that, unlike its siblings, does not extend BaseData.
 */
public class NavListData {

	private List<NavListItemData> list;

	/**
	 * @return the list
	 */
	public List<NavListItemData> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<NavListItemData> list) {
		this.list = list;
	}

}
