/*
 * Holds a list of MessageListItemData under messages, not list as in the sibling list classes,
 * plus an isMore flag.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class MessageListData extends BaseData {
	
	boolean isMore;
	private List<MessageListItemData> messages;

	public boolean isMore() {
		return isMore;
	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}
	
	public List<MessageListItemData> getMessages() {
		return messages;
	}

	public void setMessages(List<MessageListItemData> messages) {
		this.messages = messages;
	}

}
