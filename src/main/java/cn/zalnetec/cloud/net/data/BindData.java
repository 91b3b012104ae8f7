/*
 * Reply of an account bind, with live credentials at the top level and a user record in InfoBean.
 * Both levels carry their own liveNum and livePassword, and the top level exposes them only
 * through getters.
 */
package cn.zalnetec.cloud.net.data;

/**
 * Reply of binding an account to the user centre.
 */
public class BindData extends BaseData {

	/**
	 * These top-level fields are separate from InfoBean's liveNum and livePassword, so InfoBean's
	 * setters never change what getLiveNum or getLivePassword here return.
	 */
	private String liveNum;
	private String livePassword;
	private InfoBean info;

	public String getLiveNum() {
		return liveNum;
	}

	public String getLivePassword() {
		return livePassword;
	}

	public InfoBean getInfo() {
		return info;
	}

	/**
	 * A non-static inner class: callers create it with bindData.new InfoBean().
	 */
	public class InfoBean implements java.io.Serializable {

		/**
		 * InfoBean is a non-static inner class, so Java serialisation of an InfoBean also writes
		 * the BindData that encloses it.
		 */
		private String uCenterId;
		private String avatar;
		private String userName;
		private String liveNum;
		private String livePassword;

		public String getuCenterId() {
			return uCenterId;
		}

		public void setuCenterId(String uCenterId) {
			this.uCenterId = uCenterId;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getUserName() {
			return userName;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public String getLiveNum() {
			return liveNum;
		}

		public void setLiveNum(String liveNum) {
			this.liveNum = liveNum;
		}

		public String getLivePassword() {
			return livePassword;
		}

		public void setLivePassword(String livePassword) {
			this.livePassword = livePassword;
		}
	}
}
