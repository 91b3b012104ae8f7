/*
 * Holds two independent strings, an about-page value and a disclaimer value. Neither is checked or
 * defaulted, so either may be null.
 */
package cn.zalnetec.cloud.net.data;

public class HtmlData extends BaseData {

	private String aboutUrl;// 关于我们

	
	private String disclaimer; // 免责声明

	public String getAboutUrl() {
		return aboutUrl;
	}

	public void setAboutUrl(String aboutUrl) {
		this.aboutUrl = aboutUrl;
	}

	public String getDisclaimer() {
		return disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		this.disclaimer = disclaimer;
	}

}
