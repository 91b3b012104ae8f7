package cn.zalnetec.cloud.net.data;

import java.util.List;

/**
 * 公众号列表数据
 */
public class WeChatListData extends BaseData {

	private List<WeChatItemData> list;

	/**
	 * @return the list
	 */
	public List<WeChatItemData> getList() {
		return list;
	}

	/**
	 * @param list
	 *            the list to set
	 */
	public void setList(List<WeChatItemData> list) {
		this.list = list;
	}

}
