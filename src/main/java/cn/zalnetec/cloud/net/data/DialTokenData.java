/*
 * Response carrying a status string and a user whose access token is read through
 * getUser().getAccessToken(), and neither field has a setter. UserBean is an inner (non-static)
 * class, so creating one needs an enclosing DialTokenData instance.
 */
package cn.zalnetec.cloud.net.data;

public class DialTokenData extends BaseData{

	private String status;
	private UserBean user;
	public String getStatus() {
		return status;
	}

	public UserBean getUser() {
		return user;
	}

	public class UserBean{
		private String accessToken;

		public String getAccessToken() {
			return accessToken;
		}
	}
}
