/*
 * Version check reply whose InfoBean holds update type, text, download address and new version.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * Version check reply.
 */
public class UpdateInfoModel extends BaseData {

	private InfoBean info;

	public InfoBean getInfo() {
		return info;
	}

	public static class InfoBean implements Serializable {

		private int updateType;
		private String updateInfo;
		private String downloadUrl;
		private String newVersion;

		public int getUpdateType() {
			return updateType;
		}

		/**
		 * updateType is an int, 0 when unset, and the only field of InfoBean with a setter.
		 */
		public void setUpdateType(int updateType) {
			this.updateType = updateType;
		}

		public String getUpdateInfo() {
			return updateInfo;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public String getNewVersion() {
			return newVersion;
		}
	}
}
