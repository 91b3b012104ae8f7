package cn.zalnetec.cloud.net.data;

/**
 * Picture verification code: the image address and the code it shows.
 */
public class AuthCodeData extends BaseData {

	private String img;
	/**
	 * verCode belongs to the picture at img, so keep both from the same reply.
	 */
	private String verCode;

	public String getImg() {
		return img;
	}

	public String getVerCode() {
		return verCode;
	}
}
