package cn.zalnetec.cloud.net.data;

/**
 * Daily pages of one day.
 */
public class ThirdPageData extends BaseData {

	/**
	 * data is null until set, so getData() may return null.
	 */
	private PageData data;

	public PageData getData() {
		return data;
	}
}
