/*
 * Wraps one NewsVideoData in a field named data, with plain accessors.
 */
package cn.zalnetec.cloud.net.data;

public class NewsDetailData extends BaseData {
	
	private NewsVideoData data;

	public NewsVideoData getData() {
		return data;
	}

	public void setData(NewsVideoData data) {
		this.data = data;
	}
	
	

}
