package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One picture of a gallery with its caption.
 */
public class ImageItemData implements Serializable {

	/**
	 * Must stay Serializable, because NewsItemData holds a list of these and is itself
	 * Serializable.
	 */
	private String imgUrl;
	private String describe;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getDescribe() {
		return describe;
	}
}
