package cn.zalnetec.cloud.net.data;

/**
 * Share content. As a reply it carries shareData; as an item it carries title, link, imageUrl and shareDesc.
 */
public class ShareData extends BaseData {

	/**
	 * The fields of the shape not in use stay null.
	 */
	private NewsItemData shareData;
	private String title;
	private String link;
	private String imageUrl;
	private String shareDesc;

	public NewsItemData getShareData() {
		return shareData;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getShareDesc() {
		return shareDesc;
	}
}
