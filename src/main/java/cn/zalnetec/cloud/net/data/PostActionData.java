/*
 * Request body in three levels: action, then params, then args holding bitrate, width and height.
 * It has only setters, so the caller fills each level and attaches it to the one above.
 */
package cn.zalnetec.cloud.net.data;

/**
 * Body of a video post-processing request.
 */
public class PostActionData {

	private String action;
	private ParamsBean params;

	public void setAction(String action) {
		this.action = action;
	}

	public void setParams(ParamsBean params) {
		this.params = params;
	}

	public static class ParamsBean {

		private ArgsBean args;

		public void setArgs(ArgsBean args) {
			this.args = args;
		}

		public static class ArgsBean {

			/**
			 * Ints that stay 0 unless the setters are called.
			 */
			private int bitrate;
			private int width;
			private int height;

			public void setBitrate(int bitrate) {
				this.bitrate = bitrate;
			}

			public void setWidth(int width) {
				this.width = width;
			}

			public void setHeight(int height) {
				this.height = height;
			}
		}
	}
}
