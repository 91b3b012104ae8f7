/*
 * Live detail reply built from a MainBean and a list of ListBean posts. MainBean nests
 * ArticleInfoBean for click count and times and LiveStreamBean for stream addresses, and both post
 * types point to an AttachmentsBean for media. Every field is read-only through getters, and
 * absent objects or lists read as null.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Live detail: the main post and the list of live posts.
 */
public class LiveDetailData extends BaseData {

	/**
	 * Null when no list was set, so callers check it before iterating.
	 */
	private List<ListBean> list;
	private MainBean main;

	public List<ListBean> getList() {
		return list;
	}

	public MainBean getMain() {
		return main;
	}

	public static class ListBean implements Serializable {

		private String fileID;
		private String title;
		private String content;
		private String userName;
		/**
		 * An int that reads 0 when unset, so a missing type cannot be told apart from type 0.
		 */
		private int userType;
		private String publishTime;
		/**
		 * Null when the post has no attachments object; each list inside it may also be null.
		 */
		private AttachmentsBean attachments;

		public String getFileID() {
			return fileID;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getUserName() {
			return userName;
		}

		public int getUserType() {
			return userType;
		}

		public String getPublishTime() {
			return publishTime;
		}

		public AttachmentsBean getAttachments() {
			return attachments;
		}
	}

	public static class MainBean implements Serializable {

		private String fileID;
		private String title;
		private String content;
		/**
		 * articleInfo and liveStream are nested objects that stay null when absent.
		 */
		private ArticleInfoBean articleInfo;
		private LiveStreamBean liveStream;
		private AttachmentsBean attachments;

		public String getFileID() {
			return fileID;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public ArticleInfoBean getArticleInfo() {
			return articleInfo;
		}

		public LiveStreamBean getLiveStream() {
			return liveStream;
		}

		public AttachmentsBean getAttachments() {
			return attachments;
		}

		public static class ArticleInfoBean implements Serializable {

			private String fileID;
			/**
			 * countClick reads 0 when unset; startTime and endTime are text, not parsed times.
			 */
			private int countClick;
			private String startTime;
			private String endTime;

			public String getFileID() {
				return fileID;
			}

			public int getCountClick() {
				return countClick;
			}

			public String getStartTime() {
				return startTime;
			}

			public String getEndTime() {
				return endTime;
			}
		}

		public static class LiveStreamBean implements Serializable {

			/**
			 * Three separate stream addresses; any one can be null while the others are set.
			 */
			private String rtmpUrl;
			private String playbackUrl;
			private String hlsUrl;

			public String getRtmpUrl() {
				return rtmpUrl;
			}

			public String getPlaybackUrl() {
				return playbackUrl;
			}

			public String getHlsUrl() {
				return hlsUrl;
			}
		}
	}

	/**
	 * Pictures and videos attached to a post; shared by ListBean and MainBean.
	 */
	public static class AttachmentsBean implements Serializable {

		/**
		 * pics, videoPics and videos are separate lists with no rule in this class tying their
		 * sizes together.
		 */
		private List<String> pics;
		private List<String> videoPics;
		private List<String> videos;

		public List<String> getPics() {
			return pics;
		}

		public List<String> getVideoPics() {
			return videoPics;
		}

		public List<String> getVideos() {
			return videos;
		}
	}
}
