/*
 * Adds its own fields (subtitle, abstract, keyword, url, picture and type fields, flags and a
 * LiveBackData) to an inherited NewsItemData. The subclass setters cover typeStr, the isLive,
 * isTime, isSelect and scan flags, and data; every other field here is read-only.
 */
package cn.zalnetec.cloud.net.data;

/**
 * One news entry of the old lists: a NewsItemData with the old lists' own fields, so the detail
 * screens that take a NewsItemData take it too.
 */
public class NewsListItemData extends NewsItemData {

	private String subTitle;
	private String _abstract;
	private String keyWord;
	/**
	 * This url is its own field and has no link to the inherited artUrl or link.
	 */
	private String url;
	private String imgContent;
	/**
	 * picCount is separate from the inherited pictureCount; each has its own getter.
	 */
	private int picCount;
	private int newsType;
	private String typeStr;
	private String typeId;
	private String masterId;
	/**
	 * from and newsType are ints that read 0 when unset.
	 */
	private int from;
	/**
	 * The three flags below are booleans named with an is prefix, so their setters are setIsLive,
	 * setIsTime and setIsSelect; all read false when unset.
	 */
	private boolean isLive;
	private boolean isTime;
	private boolean isSelect;
	private boolean scan;
	/**
	 * A LiveBackData reply nested in the entry, null until given or set.
	 */
	private LiveBackData data;

	public String getSubTitle() {
		return subTitle;
	}

	public String get_abstract() {
		return _abstract;
	}

	public String getKeyWord() {
		return keyWord;
	}

	public String getUrl() {
		return url;
	}

	public String getImgContent() {
		return imgContent;
	}

	public int getPicCount() {
		return picCount;
	}

	public int getNewsType() {
		return newsType;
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
