/*
 * Mall orders reply: a list of OrderListBean entries. Each entry reuses
 * UserContactData.ContactBean for the delivery contact, so both classes share one contact shape.
 */
package cn.zalnetec.cloud.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Orders of the points mall.
 */
public class OrderData extends BaseData {

	private List<OrderListBean> orderList;

	public List<OrderListBean> getOrderList() {
		return orderList;
	}

	public static class OrderListBean implements Serializable {

		/**
		 * A long that reads 0 when unset.
		 */
		private long createTime;
		private List<String> goodsImgs;
		private String goodsName;
		private int costScore;
		/**
		 * status and goodsType are strings, so callers compare them as text.
		 */
		private String status;
		private String goodsType;
		private String exchangeCode;
		/**
		 * Null when an order carries no contact; its phone is a long that reads 0 when missing.
		 */
		private UserContactData.ContactBean contact;

		public long getCreateTime() {
			return createTime;
		}

		public List<String> getGoodsImgs() {
			return goodsImgs;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public int getCostScore() {
			return costScore;
		}

		public String getStatus() {
			return status;
		}

		public String getGoodsType() {
			return goodsType;
		}

		public String getExchangeCode() {
			return exchangeCode;
		}

		public UserContactData.ContactBean getContact() {
			return contact;
		}
	}
}
