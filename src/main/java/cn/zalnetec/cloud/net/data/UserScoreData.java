/*
 * Response describing a user's score state: a UserScoreBean record and a userClass string, over
 * BaseData's code and message. UserScoreBean holds identity fields, creation and update times,
 * remaining and total scores, an untyped friends list and a TodayScoreBean. TodayScoreBean holds
 * one int per scoring category plus todayTotal and a recordTime string. Both nested classes are
 * static, so they can be created without an enclosing instance, unlike the inner beans of the
 * other response types.
 */
package cn.zalnetec.cloud.net.data;

import java.util.List;

public class UserScoreData extends BaseData {
	private UserScoreBean userScore;
	private String userClass;

	public UserScoreBean getUserScore() {
		return userScore;
	}

	public void setUserScore(UserScoreBean userScore) {
		this.userScore = userScore;
	}

	public String getUserClass() {
		return userClass;
	}

	public void setUserClass(String userClass) {
		this.userClass = userClass;
	}

	/**
	 * Static nested, so it can be created on its own. Every accessor is a plain field read or
	 * write with no checks, so negative or inconsistent scores pass through unchanged.
	 */
	public static class UserScoreBean {

		/**
		 * _id and __v keep their underscore names, and their accessors get_id, set_id, get__v and
		 * set__v follow them exactly.
		 */
		private String _id;
		private String userId;
		private String userName;
		private String avatar;
		private int __v;
		/**
		 * createTime and updateTime are longs, so they hold values beyond the int range, and they
		 * read 0 when unset.
		 */
		private long createTime;
		private long updateTime;
		private TodayScoreBean todayScore;
		/**
		 * remainScore and totalScore are separate ints. Nothing here derives one from the other or
		 * from todayScore, so updating one leaves the others as they were.
		 */
		private int remainScore;
		private int totalScore;
		/**
		 * The element type is unknown (List<?>), so callers can read elements only as Object and
		 * can add nothing but null.
		 */
		private List<?> friends;

		public String get_id() {
			return _id;
		}

		public void set_id(String _id) {
			this._id = _id;
		}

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

		public int get__v() {
			return __v;
		}

		public void set__v(int __v) {
			this.__v = __v;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public long getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(long updateTime) {
			this.updateTime = updateTime;
		}

		public TodayScoreBean getTodayScore() {
			return todayScore;
		}

		public void setTodayScore(TodayScoreBean todayScore) {
			this.todayScore = todayScore;
		}

		public int getRemainScore() {
			return remainScore;
		}

		public void setRemainScore(int remainScore) {
			this.remainScore = remainScore;
		}

		public int getTotalScore() {
			return totalScore;
		}

		public void setTotalScore(int totalScore) {
			this.totalScore = totalScore;
		}

		public List<?> getFriends() {
			return friends;
		}

		public void setFriends(List<?> friends) {
			this.friends = friends;
		}

		/**
		 * Static nested inside UserScoreBean. Every count is an int that reads 0 when unset, so a
		 * zero does not show whether the category was present at all.
		 */
		public static class TodayScoreBean {

			/**
			 * The five default_N fields are separate counters, each with its own getter and
			 * setter.
			 */
			private int default_5;
			private int default_4;
			private int default_3;
			private int default_2;
			private int default_1;
			private int friendGive;
			private int shareLooked;
			private int share;
			private int push;
			private int like;
			private int comment;
			private int lookOther;
			private int shortVideo;
			private int lookNews;
			private int subNews;
			private int aiNews;
			private int liveNews;
			private int vidNews;
			private int picNews;
			private int normalNews;
			private int openApp;
			/**
			 * todayTotal is stored rather than computed: setting a category field does not change
			 * it, and it is never recalculated from them here.
			 */
			private int todayTotal;
			/**
			 * recordTime is a String, unlike the long times in UserScoreBean, so it cannot be
			 * compared with them without parsing.
			 */
			private String recordTime;

			public int getDefault_5() {
				return default_5;
			}

			public void setDefault_5(int default_5) {
				this.default_5 = default_5;
			}

			public int getDefault_4() {
				return default_4;
			}

			public void setDefault_4(int default_4) {
				this.default_4 = default_4;
			}

			public int getDefault_3() {
				return default_3;
			}

			public void setDefault_3(int default_3) {
				this.default_3 = default_3;
			}

			public int getDefault_2() {
				return default_2;
			}

			public void setDefault_2(int default_2) {
				this.default_2 = default_2;
			}

			public int getDefault_1() {
				return default_1;
			}

			public void setDefault_1(int default_1) {
				this.default_1 = default_1;
			}

			public int getFriendGive() {
				return friendGive;
			}

			public void setFriendGive(int friendGive) {
				this.friendGive = friendGive;
			}

			public int getShareLooked() {
				return shareLooked;
			}

			public void setShareLooked(int shareLooked) {
				this.shareLooked = shareLooked;
			}

			public int getShare() {
				return share;
			}

			public void setShare(int share) {
				this.share = share;
			}

			public int getPush() {
				return push;
			}

			public void setPush(int push) {
				this.push = push;
			}

			public int getLike() {
				return like;
			}

			public void setLike(int like) {
				this.like = like;
			}

			public int getComment() {
				return comment;
			}

			public void setComment(int comment) {
				this.comment = comment;
			}

			public int getLookOther() {
				return lookOther;
			}

			public void setLookOther(int lookOther) {
				this.lookOther = lookOther;
			}

			public int getShortVideo() {
				return shortVideo;
			}

			public void setShortVideo(int shortVideo) {
				this.shortVideo = shortVideo;
			}

			public int getLookNews() {
				return lookNews;
			}

			public void setLookNews(int lookNews) {
				this.lookNews = lookNews;
			}

			public int getSubNews() {
				return subNews;
			}

			public void setSubNews(int subNews) {
				this.subNews = subNews;
			}

			public int getAiNews() {
				return aiNews;
			}

			public void setAiNews(int aiNews) {
				this.aiNews = aiNews;
			}

			public int getLiveNews() {
				return liveNews;
			}

			public void setLiveNews(int liveNews) {
				this.liveNews = liveNews;
			}

			public int getVidNews() {
				return vidNews;
			}

			public void setVidNews(int vidNews) {
				this.vidNews = vidNews;
			}

			public int getPicNews() {
				return picNews;
			}

			public void setPicNews(int picNews) {
				this.picNews = picNews;
			}

			public int getNormalNews() {
				return normalNews;
			}

			public void setNormalNews(int normalNews) {
				this.normalNews = normalNews;
			}

			public int getOpenApp() {
				return openApp;
			}

			public void setOpenApp(int openApp) {
				this.openApp = openApp;
			}

			public int getTodayTotal() {
				return todayTotal;
			}

			public void setTodayTotal(int todayTotal) {
				this.todayTotal = todayTotal;
			}

			public String getRecordTime() {
				return recordTime;
			}

			public void setRecordTime(String recordTime) {
				this.recordTime = recordTime;
			}
		}
	}
}
