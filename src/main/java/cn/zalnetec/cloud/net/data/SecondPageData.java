package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * One daily page: its url and the urls of its articles.
 */
public class SecondPageData implements Serializable {

	private String url;
	/**
	 * list holds article urls and is null until set.
	 */
	private List<String> list;

	public String getUrl() {
		return url;
	}

	public List<String> getList() {
		return list;
	}
}
