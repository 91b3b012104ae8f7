package cn.zalnetec.cloud.net.data;

/**
 * Live information of a BaiChang lecture.
 */
public class LiveBackData extends BaseData {

	/**
	 * data is null until set, so getData() can return null.
	 */
	private LiveData data;

	public LiveData getData() {
		return data;
	}
}
