/*
 * Wraps a single ShareData in the shareData field and holds no other state.
 */
package cn.zalnetec.cloud.net.data;

public class GuangMingLunShareData extends BaseData {
	
	ShareData shareData;

	public void setShareData(ShareData shareData) {
		this.shareData = shareData;
	}

	public ShareData getShareData() {
		return shareData;
	}

}
