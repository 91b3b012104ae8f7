/*
 * Mall goods reply: a list of GoodsListBean items plus a reply-level hasExchanged flag. Each item
 * carries its own cost, stock count and exchanged flag, and the item flag alone has a setter.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Goods of the points mall; hasExchanged tells whether the user already exchanged the goods.
 */
public class GoodsListData extends BaseData {

	private List<GoodsListBean> goodsList;
	/**
	 * A separate field from each item's hasExchanged; neither one updates the other.
	 */
	private boolean hasExchanged;

	public List<GoodsListBean> getGoodsList() {
		return goodsList;
	}

	public boolean isHasExchanged() {
		return hasExchanged;
	}

	public static class GoodsListBean implements Serializable {

		private String _id;
		private String goodsName;
		private String goodsDesc;
		private String goodsType;
		private List<String> goodsImgs;
		/**
		 * costScore and totalCount are ints and read 0 when no value was set.
		 */
		private int costScore;
		private int totalCount;
		private boolean hasExchanged;

		public String get_id() {
			return _id;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public String getGoodsDesc() {
			return goodsDesc;
		}

		public String getGoodsType() {
			return goodsType;
		}

		public List<String> getGoodsImgs() {
			return goodsImgs;
		}

		public int getCostScore() {
			return costScore;
		}

		public int getTotalCount() {
			return totalCount;
		}

		public boolean isHasExchanged() {
			return hasExchanged;
		}

		/**
		 * The only setter of an item, so it can be marked exchanged after it was built while every
		 * other field stays as received.
		 */
		public void setHasExchanged(boolean hasExchanged) {
			this.hasExchanged = hasExchanged;
		}
	}
}
