/*
 * Parses every reply as UTF-8 JSON into the given class. For BaseData, it records whether the
 * reply came from Volley's cache by watching the markers Volley adds as the request moves through
 * its dispatchers.
 */
package cn.zalnetec.cloud.net.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import cn.zalnetec.cloud.net.data.BaseData;

/**
 * A form POST (the fields come from getParams()) whose reply body is parsed with Gson into the
 * given class.
 */
public class VolleyPostRequest<T> extends Request<T> {
    private final Class<T> clazz;
    private final Response.Listener<T> listener;
    /**
     * Volatile because markers are added on the cache and network dispatcher threads.
     */
    private volatile boolean fromCache;

    public VolleyPostRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url, clazz, listener, errorListener);
    }

    /**
     * Used by VolleyGetRequest to pass GET; other callers get POST.
     */
    protected VolleyPostRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is decoded as UTF-8, whatever charset the headers name.
            String json = new String(response.data, "UTF-8");
            T result = new Gson().fromJson(json, clazz);
            if (result instanceof BaseData) {
                ((BaseData) result).isCache = fromCache;
            }
            // The reply's cache headers set how long Volley keeps the entry when caching is on.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Bad JSON or an unsupported charset becomes a ParseError for the error listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public void addMarker(String tag) {
        // Volley marks each stage of a request; the parse that follows "cache-hit" reads the cache.
        if ("cache-hit".equals(tag)) {
            fromCache = true;
        } else if ("network-http-complete".equals(tag)) {
            fromCache = false;
        }
        super.addMarker(tag);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
