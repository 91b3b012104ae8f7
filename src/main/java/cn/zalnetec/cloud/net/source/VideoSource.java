package cn.zalnetec.cloud.net.source;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.DialTokenData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyErrorUtil;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;

/**
 * Network access for the live video features: the call token.
 */
public class VideoSource extends Source {
    public VideoSource(Context mContext) {
        super(mContext);
    }

    /**
     * The call platform's token for the user centre's live number and password.
     */
    public void getDialToken(final String liveNum, final String livePassword, final NetWorkCallBack callBack) {
        VolleyPostRequest<DialTokenData> request = new VolleyPostRequest<DialTokenData>(getUserUrl() + "phone/getDialToken",
                DialTokenData.class, new Response.Listener<DialTokenData>() {
            @Override
            public void onResponse(DialTokenData response) {
                if (response.getCode() == 0 && response.getUser() != null) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("liveNum", liveNum);
                params.put("livePassword", livePassword);
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
