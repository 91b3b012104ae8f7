/*
 * Holds one recommended app as plain text fields read through getters. Size, type and version are
 * all kept as strings, so any arithmetic or comparison on them needs parsing first.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * One recommended app: icon, name, size, type, package, version and download address.
 */
public class AppItemData implements Serializable {

	private String img;
	private String appName;
	private String appSize;
	private String appType;
	private String packageName;
	/**
	 * Held as text, so comparing versions as strings misorders them: "10" sorts before "9" until
	 * both are parsed to numbers.
	 */
	private String versionCode;
	private String downloadUrl;

	public String getImg() {
		return img;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppSize() {
		return appSize;
	}

	public String getAppType() {
		return appType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}
}
