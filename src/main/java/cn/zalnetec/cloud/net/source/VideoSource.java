/*
 * These methods build their Volley POSTs directly rather than through Source.request, each with
 * its own test of the reply: the dial token needs code 0 and a user, and the video list needs
 * state rc 0 and data. Two calls report nothing back: the upload token is only stored in
 * preferences, and a delete reads no answer. Nothing here is cached, and only the getVideoList
 * request carries a tag that cancelAllRequestByTag can match.
 */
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
import cn.zalnetec.cloud.net.data.VideoMyData;
import cn.zalnetec.cloud.net.data.VideoTokenData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyErrorUtil;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.VideoTokenSharedPreferences;

/**
 * Network access for the live video features: the call token, the upload token and the user's
 * uploaded videos.
 */
public class VideoSource extends Source {
    public VideoSource(Context mContext) {
        super(mContext);
    }

    /**
     * The call platform's token for the user centre's live number and password.
     */
    public void getDialToken(final String liveNum, final String livePassword, final NetWorkCallBack callBack) {
        // The listener and error listener run on the main thread, where Volley delivers results.
        VolleyPostRequest<DialTokenData> request = new VolleyPostRequest<DialTokenData>(getUserUrl() + "phone/getDialToken",
                DialTokenData.class, new Response.Listener<DialTokenData>() {
            @Override
            public void onResponse(DialTokenData response) {
                // A code of 0 without a user still counts as a failure, and the whole reply goes
                // into the error model.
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
        // Off, since Volley would otherwise cache the reply under this URL.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * The video upload token, kept in VideoTokenSharedPreferences.
     */
    public void getVideoToken() {
        VolleyPostRequest<VideoTokenData> request = new VolleyPostRequest<VideoTokenData>(getUserUrl() + "phone/getVideoToken",
                VideoTokenData.class, new Response.Listener<VideoTokenData>() {
            @Override
            public void onResponse(VideoTokenData response) {
                // The stored token changes only when the reply carries one; a missing token or a
                // failed request, whose listener below is empty, leaves the old one in place.
                if (response.getResult() != null && response.getResult().getToken() != null) {
                    VideoTokenSharedPreferences.saveToken(mContext, response.getResult().getToken());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * The signed-in user's uploaded videos, as VideoMyData; the request carries the tag.
     */
    public void getVideoList(String tag, final NetWorkCallBack callBack) {
        VolleyPostRequest<VideoMyData> request = new VolleyPostRequest<VideoMyData>(getUserUrl() + "phone/getVideoList",
                VideoMyData.class, new Response.Listener<VideoMyData>() {
            @Override
            public void onResponse(VideoMyData response) {
                // Success here is the state's rc of 0 plus non-null data, not a top-level code.
                if (response.getState() != null && response.getState().getRc() == 0 && response.getData() != null) {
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
                // The account is read from the user-centre preferences when the body is written,
                // not when the method is called.
                params.put("useraccount", UcenterSharedpreferences.getUserId(mContext));
                return params;
            }
        };
        // The tag is what cancelAllRequestByTag matches; a cancelled request gets neither listener
        // call.
        request.setTag(tag);
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Removes one of the user's uploaded videos; the answer is not read.
     */
    public void deleteVideo(final String contributionId, final String oldurl) {
        VolleyPostRequest<VideoMyData> request = new VolleyPostRequest<VideoMyData>(getUserUrl() + "phone/deleteVideo",
                VideoMyData.class, new Response.Listener<VideoMyData>() {
            @Override
            public void onResponse(VideoMyData response) {
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("useraccount", UcenterSharedpreferences.getUserId(mContext));
                // Null ids go out as empty strings, so the form map holds no null value.
                params.put("contributionId", contributionId == null ? "" : contributionId);
                params.put("oldurl", oldurl == null ? "" : oldurl);
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Cancels every queued or running request that carries this same tag object, which here is
     * only a getVideoList request.
     */
    public void cancelAllRequestByTag(String tag) {
        VolleyManager.getInstance(mContext).getNormalQueue().cancelAll(tag);
    }
}
