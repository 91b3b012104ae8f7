package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * One news entry of the old lists.
 */
public class NewsListItemData implements Serializable {

	private String articleId;
	private String title;
	private String subTitle;
	private String _abstract;
	private String keyWord;
	private String artUrl;
	private String url;
	private String picLinks;
	private String imgContent;
	private List<String> images;
	private int picCount;
	private int newsType;
	private long pubTime;
	private String typeStr;
	private String typeId;
	private String masterId;
	private int from;
	private boolean isLive;
	private boolean isTime;
	private boolean isSelect;
	private boolean scan;
	private LiveBackData data;

	public String getArticleId() {
		return articleId;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String get_abstract() {
		return _abstract;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getArtUrl() {
		return artUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getPicLinks() {
		return picLinks;
	}

	public String getImgContent() {
		return imgContent;
	}

	public List<String> getImages() {
		return images;
	}

	public int getPicCount() {
		return picCount;
	}

	public int getNewsType() {
		return newsType;
	}

	public long getPubTime() {
		return pubTime;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getMasterId() {
		return masterId;
	}

	public int getFrom() {
		return from;
	}

	public boolean isLive() {
		return isLive;
	}

	public void setIsLive(boolean isLive) {
		this.isLive = isLive;
	}

	public boolean isTime() {
		return isTime;
	}

	public void setIsTime(boolean isTime) {
		this.isTime = isTime;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isScan() {
		return scan;
	}

	public void setScan(boolean scan) {
		this.scan = scan;
	}

	public LiveBackData getData() {
		return data;
	}

	public void setData(LiveBackData data) {
		this.data = data;
	}
}
