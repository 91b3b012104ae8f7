/*
 * Reply carrying a user id, name and avatar on top of the common code and message.
 */
package cn.zalnetec.cloud.net.data;

/**
 * Login/register reply of the old route.
 */
public class AuLoginModel extends BaseData {

	private String userId;
	private String userName;
	private String avatar;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * userName is the only field with a setter, so it alone can change after the object is built.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}
}
