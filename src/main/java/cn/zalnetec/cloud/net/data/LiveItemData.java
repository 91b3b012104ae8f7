/*
 * Entry of a live list with article, timing and stream fields. Only countClick and pre have
 * setters, so those two can change after the entry is built while the rest keep their received
 * values.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One entry of a live list.
 */
public class LiveItemData implements Serializable {

	private String title;
	private String abstractX;
	private String liveVideo;
	/**
	 * The setter below lets the count be updated in place, for example after a view, without
	 * rebuilding the entry.
	 */
	private int countClick;
	private String publishTime;
	private String tag;
	private String linkID;
	private String fileID;
	private String contentUrl;
	private String pic1;
	/**
	 * Start and end times are strings; compare them only after parsing.
	 */
	private String startTime;
	private String endTime;
	private String gmliveid;
	/**
	 * An int that reads 0 when unset.
	 */
	private int articleType;
	/**
	 * A boolean flag that reads false unless set or given.
	 */
	private boolean pre;

	public String getTitle() {
		return title;
	}

	public String getAbstractX() {
		return abstractX;
	}

	public String getLiveVideo() {
		return liveVideo;
	}

	public int getCountClick() {
		return countClick;
	}

	public void setCountClick(int countClick) {
		this.countClick = countClick;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getTag() {
		return tag;
	}

	public String getLinkID() {
		return linkID;
	}

	public String getFileID() {
		return fileID;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public String getPic1() {
		return pic1;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGmliveid() {
		return gmliveid;
	}

	public int getArticleType() {
		return articleType;
	}

	public boolean isPre() {
		return pre;
	}

	public void setPre(boolean pre) {
		this.pre = pre;
	}
}
