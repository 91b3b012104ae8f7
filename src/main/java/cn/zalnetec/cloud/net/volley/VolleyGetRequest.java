/*
 * Sends a GET while still letting callers fill getParams(), with the same Gson parsing as
 * VolleyPostRequest.
 */
package cn.zalnetec.cloud.net.volley;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Map;

/**
 * A GET whose getParams() are appended to the URL as the query, since Volley sends them only in a
 * body.
 */
public class VolleyGetRequest<T> extends VolleyPostRequest<T> {

    public VolleyGetRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, clazz, listener, errorListener);
    }

    @Override
    public String getUrl() {
        // Volley reads getUrl both to connect and for the cache key, so the query is part of both;
        // for example, base .../list with {id: 5} becomes .../list?id=5, with values URL-encoded
        // by Uri.Builder.
        Map<String, String> params;
        try {
            params = getParams();
        } catch (AuthFailureError e) {
            // A failing getParams is treated as having no fields.
            params = null;
        }
        if (params == null || params.isEmpty()) {
            return super.getUrl();
        }
        Uri.Builder builder = Uri.parse(super.getUrl()).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
