/*
 * Callback pair for a network request: onSuccess receives the result as a plain Object, and
 * onError receives an ErrorConnectModel.
 */
package cn.zalnetec.cloud.net.callback;

import cn.zalnetec.cloud.net.data.ErrorConnectModel;

public interface NetWorkCallBack {
	/**
	 * The result arrives untyped, so each implementation must cast it to the response class it
	 * expects.
	 */
	public void onSuccess(Object result);
	public void onError(ErrorConnectModel errorModel);

}
