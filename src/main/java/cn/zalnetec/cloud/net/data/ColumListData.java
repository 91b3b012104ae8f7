/*
 * Response carrying a list of column items on top of BaseData's code and message.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class ColumListData extends BaseData {
	private List<ColumItemData>list;

	public List<ColumItemData> getList() {
		return list;
	}

	public void setList(List<ColumItemData> list) {
		this.list = list;
	}
}
