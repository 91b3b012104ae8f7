package cn.zalnetec.cloud.net.data;

import java.util.List;

/**
 * List of share items.
 */
public class ShareListData extends BaseData {

	private List<ShareItemData> list;

	/**
	 * @return the list
	 */
	public List<ShareItemData> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<ShareItemData> list) {
		this.list = list;
	}

}
