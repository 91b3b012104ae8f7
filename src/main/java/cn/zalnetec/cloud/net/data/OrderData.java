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

		private long createTime;
		private List<String> goodsImgs;
		private String goodsName;
		private int costScore;
		private String status;
		private String goodsType;
		private String exchangeCode;
		private ContactBean contact;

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

		public ContactBean getContact() {
			return contact;
		}

		public static class ContactBean implements Serializable {

			private String receiver;
			private long phone;
			private String address;

			public String getReceiver() {
				return receiver;
			}

			public long getPhone() {
				return phone;
			}

			public String getAddress() {
				return address;
			}
		}
	}
}
