/*
 * Carries one message's text fields (content, title, desc, nextAct, newsId, uid) and two long
 * timestamps, each behind a plain getter and setter.
 */
package cn.zalnetec.cloud.net.data;

public class MessageListItemData extends BaseData {
	
	String content;
	String title;
	String desc;
	String nextAct;
	String newsId;
	
	/**
	 * Raw long values with no unit conversion here; each is 0 until set.
	 */
	long createTime;
	long sendTime;
	
	String uid;
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return content;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	/**
	 * The parameter is named title, but the value goes into desc; the title field is left
	 * untouched.
	 */
	public void setDesc(String title) {
		this.desc = title;
	}
	public String getDesc() {
		return desc;
	}
	
	public void setNextAct(String nextAct) {
		this.nextAct = nextAct;
	}
	public String getNextAct() {
		return nextAct;
	}
	
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getNewsId() {
		return newsId;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}
	public long getSendTime() {
		return sendTime;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	
}
