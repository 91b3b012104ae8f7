/*
 * Read-only record of one live lecture: ids, title, speaker, place, times, images for start, end
 * and list, a play url and four share fields. Every field is exposed only through a getter, so an
 * instance keeps the values it was built with.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One BaiChang live lecture.
 */
public class LiveData implements Serializable {

	private String masterId;
	private String liveId;
	private String title;
	private String speaker;
	/**
	 * startTime is kept as text, while updateTime below is a long; the two need different handling
	 * when compared or shown.
	 */
	private String startTime;
	private String place;
	private String liveTitle;
	private String speakerIntro;
	private String content;
	/**
	 * A boolean, so an unset value reads false and looks the same as "not ended".
	 */
	private boolean end;
	private String startImg;
	private String endImg;
	private String listImg;
	/**
	 * A long that reads 0 when unset.
	 */
	private long updateTime;
	private String url;
	/**
	 * The four share fields are independent strings; any of them may be null when the reply leaves
	 * it out.
	 */
	private String shareurl;
	private String sharecongtent;
	private String shareimage;
	private String sharetitle;

	public String getMasterId() {
		return masterId;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getTitle() {
		return title;
	}

	public String getSpeaker() {
		return speaker;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getPlace() {
		return place;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public String getSpeakerIntro() {
		return speakerIntro;
	}

	public String getContent() {
		return content;
	}

	public boolean isEnd() {
		return end;
	}

	public String getStartImg() {
		return startImg;
	}

	public String getEndImg() {
		return endImg;
	}

	public String getListImg() {
		return listImg;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUrl() {
		return url;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getSharecongtent() {
		return sharecongtent;
	}

	public String getShareimage() {
		return shareimage;
	}

	public String getSharetitle() {
		return sharetitle;
	}
}
