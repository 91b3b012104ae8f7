/*
 * Login response carrying a live number and password, a bindUC flag and an InfoBean with avatar,
 * user name and uCenterId, over BaseData's code and message.
 */
package cn.zalnetec.cloud.net.data;

public class ThirdLoginData extends BaseData {

	private String liveNum;

	public void setLiveNum(String liveNum) {
		this.liveNum = liveNum;
	}
	public String getLiveNum() {
		return liveNum;
	}

	/**
	 * Has no setter, so this class only reads it.
	 */
	private String livePassword;

	public String getLivePassword() {
		return livePassword;
	}

	/**
	 * Reads false unless set.
	 */
	private boolean bindUC;

	public void setBindUC(boolean bindUC) {
		this.bindUC = bindUC;
	}

	public boolean isBindUC() {
		return bindUC;
	}

	private InfoBean info;

	public void setInfo(InfoBean info) {
		this.info = info;
	}

	public InfoBean getInfo() {
		return info;
	}

	/**
	 * InfoBean is an inner (non-static) class, so constructing one requires an enclosing
	 * ThirdLoginData instance.
	 */
	public class InfoBean {
		private String avatar;

		private String userName;

		private String uCenterId;

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getUserName() {
			return userName;
		}

		public void setuCenterId(String uCenterId) {
			this.uCenterId = uCenterId;
		}

		public String getuCenterId() {
			return uCenterId;
		}

	}
}
