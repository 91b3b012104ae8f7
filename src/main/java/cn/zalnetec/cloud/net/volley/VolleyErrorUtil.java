/*
 * Maps Volley's error classes to the app's error codes with a short Chinese message. The first
 * matching check wins, and anything else, such as a ParseError from a reply Gson could not read,
 * becomes the generic request-failed code.
 */
package cn.zalnetec.cloud.net.volley;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import cn.zalnetec.cloud.net.constants.ErrorCode;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;

/**
 * Turns a Volley error into the ErrorConnectModel that NetWorkCallBack.onError takes.
 */
public class VolleyErrorUtil implements ErrorCode {

    /**
     * The context is not used; the result is the same as the one-argument form.
     */
    public static ErrorConnectModel disposeError(Context context, VolleyError error) {
        return disposeError(error);
    }

    public static ErrorConnectModel disposeError(VolleyError error) {
        if (error instanceof TimeoutError) {
            return new ErrorConnectModel(TIME_OUT_ERROR_CODE, "网络请求超时");
        } else if (error instanceof ServerError) {
            return new ErrorConnectModel(SERVER_ERROR_CODE, "服务器异常");
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return new ErrorConnectModel(NET_WLAN_ERROR_CODE, "网络连接失败");
        }
        return new ErrorConnectModel(OHTHER_ERROR_CODE, "请求失败");
    }
}
