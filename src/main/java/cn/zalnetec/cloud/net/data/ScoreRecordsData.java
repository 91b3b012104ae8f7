/*
 * Score history reply: ResultBean groups carry a date, totals for gained and used score, and a
 * list of DataBean records. In DataBean, headKey, getDayScore, useDayScore and _position have
 * setters and can be filled after building; the other fields are read-only.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Score records grouped in result entries.
 */
public class ScoreRecordsData extends BaseData {

	private List<ResultBean> result;

	public List<ResultBean> getResult() {
		return result;
	}

	public static class ResultBean implements Serializable {

		private String date;
		/**
		 * Named getScore, so its getter is getGetScore; it and useScore read 0 when unset.
		 */
		private int getScore;
		private int useScore;
		private List<DataBean> data;

		public String getDate() {
			return date;
		}

		public int getGetScore() {
			return getScore;
		}

		public int getUseScore() {
			return useScore;
		}

		public List<DataBean> getData() {
			return data;
		}

		public static class DataBean implements Serializable {

			private String typeName;
			private String scoreType;
			private int addScore;
			/**
			 * Separate from ResultBean's useScore of the same name; one does not feed the other.
			 */
			private int useScore;
			private int maxDayScore;
			private String goodsName;
			private int costScore;
			private String orderId;
			/**
			 * The four fields from here down have setters, so they can be filled after the record
			 * is built.
			 */
			private String headKey;
			private int getDayScore;
			private int useDayScore;
			/**
			 * An int that reads 0 until set.
			 */
			private int _position;

			public String getTypeName() {
				return typeName;
			}

			public String getScoreType() {
				return scoreType;
			}

			public int getAddScore() {
				return addScore;
			}

			public int getUseScore() {
				return useScore;
			}

			public int getMaxDayScore() {
				return maxDayScore;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public int getCostScore() {
				return costScore;
			}

			public String getOrderId() {
				return orderId;
			}

			public String getHeadKey() {
				return headKey;
			}

			public void setHeadKey(String headKey) {
				this.headKey = headKey;
			}

			public int getGetDayScore() {
				return getDayScore;
			}

			public void setGetDayScore(int getDayScore) {
				this.getDayScore = getDayScore;
			}

			public int getUseDayScore() {
				return useDayScore;
			}

			public void setUseDayScore(int useDayScore) {
				this.useDayScore = useDayScore;
			}

			public int get_position() {
				return _position;
			}

			public void set_position(int _position) {
				this._position = _position;
			}
		}
	}
}
