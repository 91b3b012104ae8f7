/*
 * User centre login reply. User id, name, avatar and type have setters and can be changed after
 * login, while liveNum and livePassword are read-only.
 */
package cn.zalnetec.cloud.net.data;

/**
 * Login reply of the user centre.
 */
public class LoginData extends BaseData {

	private String userId;
	private String userName;
	private String avatar;
	/**
	 * An int that reads 0 when unset, indistinguishable from an explicit type 0.
	 */
	private int type;
	/**
	 * Without setters, these two keep the values the reply brought.
	 */
	private String liveNum;
	private String livePassword;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLiveNum() {
		return liveNum;
	}

	public String getLivePassword() {
		return livePassword;
	}
}
