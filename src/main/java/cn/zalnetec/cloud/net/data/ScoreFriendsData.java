/*
 * Friends reply with two lists of the same ListBean shape, list and ranklist, and a flag for more
 * pages. Each ListBean has setters for hasSend, friend and added, so those flags can change in
 * place.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Friends, rank or search result list.
 */
public class ScoreFriendsData extends BaseData {

	private List<ListBean> list;
	/**
	 * A separate list from list; either may be null when the reply does not carry it.
	 */
	private List<ListBean> ranklist;
	/**
	 * The getter for this field is isIsMore; it reads false when unset, meaning no more pages.
	 */
	private boolean isMore;

	public List<ListBean> getList() {
		return list;
	}

	public List<ListBean> getRanklist() {
		return ranklist;
	}

	public boolean isIsMore() {
		return isMore;
	}

	public static class ListBean implements Serializable {

		private String userId;
		private String userName;
		private String avatar;
		/**
		 * An int that reads 0 when unset.
		 */
		private int totalScore;
		/**
		 * The three flags below have setters, so a row can be updated after a send or add without
		 * reloading the list.
		 */
		private boolean hasSend;
		private boolean friend;
		private boolean added;

		public String getUserId() {
			return userId;
		}

		public String getUserName() {
			return userName;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getTotalScore() {
			return totalScore;
		}

		public boolean isHasSend() {
			return hasSend;
		}

		public void setHasSend(boolean hasSend) {
			this.hasSend = hasSend;
		}

		public boolean isFriend() {
			return friend;
		}

		public void setFriend(boolean friend) {
			this.friend = friend;
		}

		public boolean isAdded() {
			return added;
		}

		public void setAdded(boolean added) {
			this.added = added;
		}
	}
}
