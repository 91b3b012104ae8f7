/*
 * Wraps one NewsListItemData together with a logo value, a name and its own typeStr.
 */
package cn.zalnetec.cloud.net.data;

public class NewsItemDetailData extends BaseData {

	private String logoFile;
	/**
	 * The push receiver copies this name into the inner item's typeStr, not into this object's
	 * typeStr.
	 */
	private String name;
	/**
	 * The nested item that the push receiver forwards to MainActivity.
	 */
	private NewsListItemData data;
	
	/**
	 * 保存列表附带的title
	 */
	private String typeStr;

	public void setLogoFile(String logoFile) {
		this.logoFile = logoFile;
	}

	public String getLogoFile() {
		return logoFile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public NewsListItemData getData() {
		return data;
	}

	public void setData(NewsListItemData data) {
		this.data = data;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

}
