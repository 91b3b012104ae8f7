package cn.zalnetec.cloud.net.data;

import java.util.List;

/**
 * Like/collect state of one article, or a page of collected articles (each a JSON string).
 */
public class CollectData extends BaseData {

	private boolean liked;
	private int likeCount;
	private boolean collect;
	/**
	 * Each entry is a whole article as JSON text and has to be parsed again; list stays null if
	 * never set.
	 */
	private List<String> list;
	private boolean more;

	public boolean isLiked() {
		return liked;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public boolean isCollect() {
		return collect;
	}

	public List<String> getList() {
		return list;
	}

	public boolean isMore() {
		return more;
	}
}
