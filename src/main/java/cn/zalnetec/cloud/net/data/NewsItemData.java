/*
 * One news entry carrying article, picture, video, timing, share and account-style fields side by
 * side. Some fields have setters (id, title, artUrl, artLoad, link, the share fields, iconUrl,
 * name, innerId, whichRadio) and may be changed after the entry is built; the rest are read-only.
 * NewsListItemData extends it, so code taking a NewsItemData accepts both.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * One news entry.
 */
public class NewsItemData implements Serializable {

	private String articleId;
	private String title;
	private String artUrl;
	/**
	 * artType and artLoad are ints that read 0 when unset; only artLoad can be changed afterwards.
	 */
	private int artType;
	private int artLoad;
	private String tagText;
	/**
	 * A long that reads 0 when unset.
	 */
	private long pubTime;
	/**
	 * picLinks is a single string, separate from the images, urls and imgList lists; none is
	 * derived from another here.
	 */
	private String picLinks;
	private List<String> images;
	private List<String> urls;
	/**
	 * A list of ImageItemData with url and caption, null when absent.
	 */
	private List<ImageItemData> imgList;
	/**
	 * A stored count, not computed from any list, so it may differ from images or imgList size.
	 */
	private int pictureCount;
	private String videoUrl;
	/**
	 * A long that reads 0 when unset.
	 */
	private long videoCount;
	private String startTime;
	private String endTime;
	private String subName;
	private String des;
	private String link;
	private String sharetitle;
	private String sharedes;
	private String iconUrl;
	private String name;
	private String innerId;
	/**
	 * An int that reads 0 when unset; its setter lets a caller choose a value after the entry is
	 * built.
	 */
	private int whichRadio;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtUrl() {
		return artUrl;
	}

	public void setArtUrl(String artUrl) {
		this.artUrl = artUrl;
	}

	public int getArtType() {
		return artType;
	}

	public int getArtLoad() {
		return artLoad;
	}

	public void setArtLoad(int artLoad) {
		this.artLoad = artLoad;
	}

	public String getTagText() {
		return tagText;
	}

	public long getPubTime() {
		return pubTime;
	}

	public String getPicLinks() {
		return picLinks;
	}

	public List<String> getImages() {
		return images;
	}

	public List<String> getUrls() {
		return urls;
	}

	public List<ImageItemData> getImgList() {
		return imgList;
	}

	public int getPictureCount() {
		return pictureCount;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public long getVideoCount() {
		return videoCount;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getSubName() {
		return subName;
	}

	public String getDes() {
		return des;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSharetitle() {
		return sharetitle;
	}

	public void setSharetitle(String sharetitle) {
		this.sharetitle = sharetitle;
	}

	public String getSharedes() {
		return sharedes;
	}

	public void setSharedes(String sharedes) {
		this.sharedes = sharedes;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInnerId() {
		return innerId;
	}

	public void setInnerId(String innerId) {
		this.innerId = innerId;
	}

	public int getWhichRadio() {
		return whichRadio;
	}

	public void setWhichRadio(int whichRadio) {
		this.whichRadio = whichRadio;
	}
}
