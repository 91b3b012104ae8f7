/*
 * Theme reply whose ResultBean holds an on/off status, an image and two colours.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;

/**
 * Tab theme.
 */
public class ThemeData extends BaseData {

	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public static class ResultBean implements Serializable {

		private boolean themeStatus;
		private String img_android;
		/**
		 * Colours are strings and must be parsed before use.
		 */
		private String color_1;
		private String color_2;

		/**
		 * A boolean read through a get-prefixed getter; it reads false when unset.
		 */
		public boolean getThemeStatus() {
			return themeStatus;
		}

		public String getImg_android() {
			return img_android;
		}

		public String getColor_1() {
			return color_1;
		}

		public String getColor_2() {
			return color_2;
		}
	}
}
