/*
 * Wraps one ShareData, stored under the field name ribaoShareWeiXinJson, with its matching getter
 * and setter.
 */
package cn.zalnetec.cloud.net.data;

public class RibaoShareData extends BaseData {
	private ShareData ribaoShareWeiXinJson;

	public ShareData getRibaoShareWeiXinJson() {
		return ribaoShareWeiXinJson;
	}

	public void setRibaoShareWeiXinJson(ShareData ribaoShareWeiXinJson) {
		this.ribaoShareWeiXinJson = ribaoShareWeiXinJson;
	}

}
