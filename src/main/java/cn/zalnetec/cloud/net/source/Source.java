/*
 * Each source builds a Volley request whose form fields come from a map, sends it on
 * VolleyManager's queue and turns the typed reply into NetWorkCallBack calls; subclasses only pick
 * the URL, the reply class and the fields.
 */
package cn.zalnetec.cloud.net.source;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.BaseData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyErrorUtil;
import cn.zalnetec.cloud.net.volley.VolleyGetRequest;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;

/**
 * Base of the network sources: holds the context and the user centre's base URL.
 */
public abstract class Source {
    protected Context mContext;

    public Source(Context mContext) {
        this.mContext = mContext;
    }

    public String getUserUrl() {
        return mContext.getResources().getString(R.string.user_url);
    }

    /**
     * One request on the normal queue: code 0 goes to onSuccess, any other code and network errors
     * to onError. cache keeps the reply in Volley's cache.
     */
    protected <T extends BaseData> void request(boolean get, String url, Class<T> clazz, final Map<String, String> reqMap,
                                              boolean cache, final NetWorkCallBack callBack) {
        Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(T data) {
                // The server's code, not the HTTP status, decides: a 200 reply with code 3 still
                // ends in onError with that code and message.
                if (data.getCode() == 0) {
                    callBack.onSuccess(data);
                } else {
                    callBack.onError(new ErrorConnectModel(data.getCode(), data.getMessage()));
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        };
        // VolleyGetRequest extends VolleyPostRequest, so either fits this type; a null reqMap
        // gives a GET with no query and a POST with no form fields.
        VolleyPostRequest<T> request = get
                ? new VolleyGetRequest<T>(url, clazz, listener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() {
                        return reqMap;
                    }
                }
                : new VolleyPostRequest<T>(url, clazz, listener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() {
                        return reqMap;
                    }
                };
        // Volley caches by default, so the flag is always set explicitly.
        request.setShouldCache(cache);
        if (cache) {
            // A soft invalidate keeps the stored reply but marks it for refresh: Volley can
            // deliver it at once and then fetch again, so the callback may run twice, with isCache
            // telling the two apart.
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext)
                .getNormalQueue()
                .add(request);
    }
}
