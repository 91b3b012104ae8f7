/*
 * Handles column subscriptions against the user service through Volley POST requests on the shared
 * normal queue. getSubData fetches the subscription list, and falls back to the locally stored
 * SubscribeData whenever the server answers with a non-zero code or the request fails, so the
 * callback always gets onSuccess. editSub turns the subscribed and unsubscribed items into id
 * lists and sends them. Its outcome goes to SubscribeUtil.saveIsNeedSubsmit, which marks whether a
 * resend is needed. reSubmitLocal reads the stored data and pushes it through that same editSub
 * path.
 */
package cn.zalnetec.cloud.net.source;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.data.SubscribeItemData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.SubscribeUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SubscribeSource extends Source implements NetConstants {
    public SubscribeSource(Context mContext) {
        super(mContext);
    }

    /**
     * 上报本地数据
     */
    public void reSubmitLocal() {
        SubscribeData local = SubscribeUtil.getSubscribeData(mContext);
        // Both lists must be non-null, because getIdList iterates them without a check, and every
        // column id must parse as a long or a NumberFormatException is thrown.
        LinkedList<Long> sub = getIdList(local.getSubColumn());
        LinkedList<Long> unSub = getIdList(local.getNoSubColumn());
        editSub(sub, unSub);
    }

    /**
     * 获取本地的数据
     */
    public void getLocalSubscribeList(NetWorkCallBack callBack) {
        // The stored data is delivered synchronously on the caller's thread, unlike the network
        // path.
        callBack.onSuccess(SubscribeUtil.getSubscribeData(mContext));
    }

    /**
     * 获取订阅数据
     */
    public void getSubData(final NetWorkCallBack callBack) {
        VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(mContext.getResources().getString(R.string.user_url) + "phone/getColumnList", SubscribeData.class, new Response.Listener<SubscribeData>() {
            @Override
            public void onResponse(SubscribeData response) {
                // Code 0 means success; any other code hands the caller local data instead, so
                // callers cannot tell a server result from a fallback.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    getLocalSubscribeList(callBack);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures also fall back to local data, so this method never
                // reports an error to the callback.
                getLocalSubscribeList(callBack);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> reqMap;
                // userId and updateVersion are sent only when a user id is stored; with no login
                // the request uses the params from the superclass.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    reqMap = new HashMap<String, String>();
                    reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                    reqMap.put("updateVersion", SubscribeUtil.getUpdateVersion(mContext));
                } else {
                    reqMap = super.getParams();
                }
                return reqMap;
            }
        };
        // Caching is off so every call reaches the server instead of reusing an earlier response.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 对于list直接进行提交
     */
    public void editSub(final SubscribeData data) {
        editSub(getIdList(data.getSubColumn()), getIdList(data.getNoSubColumn()));
    }

    /**
     * Takes the update version from the first subscribed item, then from the first unsubscribed
     * item, and otherwise returns a single space.
     */
    private String getVersion(SubscribeData data) {
        if (null != data.getSubColumn() && data.getSubColumn().size() > 0) {
            return data.getSubColumn().get(0).getUpdateVersion();
        } else if (null != data.getNoSubColumn() && data.getNoSubColumn().size() > 0) {
            return data.getNoSubColumn().get(0).getUpdateVersion();
        }
        return " ";
    }

    /**
     * 栏目订阅
     * subColumnArr	已订阅栏目id
     * noSubColumnArr	未订阅栏目id
     * userId	登录用户主键Id
     */
    public void editSub(final LinkedList<Long> ids, final LinkedList<Long> unSub) {
        VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(mContext.getResources().getString(R.string.user_url) + "phone/editUserColumnSub", SubscribeData.class, new Response.Listener<SubscribeData>() {
            @Override
            public void onResponse(SubscribeData response) {
                if (response.getCode() == 0) {
                    // A code of 0 clears the resubmit flag; any other code or a failure sets it,
                    // so a later reSubmitLocal can send the local state again.
                    SubscribeUtil.saveIsNeedSubsmit(mContext, false);
                } else {
                    SubscribeUtil.saveIsNeedSubsmit(mContext, true);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                SubscribeUtil.saveIsNeedSubsmit(mContext, true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> reqMap = new HashMap<String, String>();
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                }
                // List.toString yields "[3, 7, 9]"; removing the brackets sends "3, 7, 9", with
                // comma-space separators, and an empty list sends an empty string.
                reqMap.put("subColumnArr", ids.toString().replace("[", "").replace("]", ""));
                reqMap.put("noSubColumnArr", unSub.toString().replace("[", "").replace("]", ""));
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * Parses each item's column id string to a long and keeps the input order; an empty list gives
     * an empty result.
     */
    private LinkedList<Long> getIdList(List<SubscribeItemData> source) {
        LinkedList<Long> _list = new LinkedList<Long>();
        for (int i = 0; i < source.size(); i++) {
            _list.add(Long.parseLong(source.get(i).getColumnId()));
        }
        return _list;
    }
}
