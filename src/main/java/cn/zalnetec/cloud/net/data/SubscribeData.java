/*
 * Response splitting columns into two lists of SubscribeItemData, subColumn and noSubColumn, each
 * set and read on its own. Nothing here stops an item from appearing in both lists, and either
 * list is null until set.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class SubscribeData extends BaseData {

	private List<SubscribeItemData> noSubColumn;
	private List<SubscribeItemData> subColumn;
	public void setNoSubColumn(List<SubscribeItemData> noSubColumn) {
		this.noSubColumn = noSubColumn;
	}
	public List<SubscribeItemData> getNoSubColumn() {
		return noSubColumn;
	}

	public void setSubColumn(List<SubscribeItemData> subColumn) {
		this.subColumn = subColumn;
	}
	public List<SubscribeItemData> getSubColumn() {
		return subColumn;
	}
}
