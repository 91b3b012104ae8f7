package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One collected entry; content is the article as a JSON string.
 */
public class CollectionItemData implements Serializable {

	private String content;

	public String getContent() {
		return content;
	}
}
