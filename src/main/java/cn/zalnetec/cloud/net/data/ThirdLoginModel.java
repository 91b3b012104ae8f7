package cn.zalnetec.cloud.net.data;

/**
 * Weibo user info after a third-party login.
 */
public class ThirdLoginModel extends BaseData {

	/**
	 * The getters keep the underscores of the field names.
	 */
	private String screen_name;
	private String avatar_large;

	public String getScreen_name() {
		return screen_name;
	}

	public String getAvatar_large() {
		return avatar_large;
	}
}
