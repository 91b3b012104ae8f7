package cn.zalnetec.cloud.net.data;

/**
 * Whether the article is in the user's collection.
 */
public class IsLikeData extends BaseData {

	/**
	 * like reads false when never set.
	 */
	private boolean like;

	public boolean isLike() {
		return like;
	}
}
