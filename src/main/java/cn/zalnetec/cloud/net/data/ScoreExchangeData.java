package cn.zalnetec.cloud.net.data;

/**
 * Reply of a goods exchange.
 */
public class ScoreExchangeData extends BaseData {

	/**
	 * orderId is null when never set.
	 */
	private String orderId;

	public String getOrderId() {
		return orderId;
	}
}
