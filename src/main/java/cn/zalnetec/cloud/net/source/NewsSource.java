package cn.zalnetec.cloud.net.source;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.BaseData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsTypeData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyErrorUtil;
import cn.zalnetec.cloud.net.volley.VolleyGetRequest;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;
import cn.zalnetec.cloud.ui.constant.MainConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻相关接口: tab columns, column lists, article detail, launch ads and share data.
 */
public class NewsSource extends Source implements NetConstants {

    public NewsSource(Context mContext) {
        super(mContext);
    }

    private String getRenMinUrl() {
        return mContext.getResources().getString(R.string.renmin_url);
    }

    /**
     * 栏目列表: the tab index (MainConstants) picks the tab's column path.
     */
    public void loadNewsColumn(int index, NetWorkCallBack callBack) {
        String path;
        switch (index) {
            case MainConstants.KANZB:
                path = KANZB;
                break;
            case MainConstants.XUELL:
                path = XUELL;
                break;
            case MainConstants.SHANGZP:
                path = SHANGZP;
                break;
            default:
                path = SHUAXW;
        }
        request(false, getRenMinUrl() + path, NewsTypeData.class, null, false, callBack);
    }

    /**
     * 小明: the 刷新闻 columns, whose entry 22335 links the assistant's page.
     */
    public void getXMUrl(NetWorkCallBack callBack) {
        loadNewsColumn(MainConstants.SHUAXW, callBack);
    }

    /**
     * 新闻列表: a link without "http" is a path on renmin_url.
     */
    public void loadNewsList(String url, boolean cache, NetWorkCallBack callBack) {
        request(false, url.contains("http") ? url : getRenMinUrl() + url, NewsListData.class, null, cache, callBack);
    }

    /**
     * 启动广告
     */
    public void loadAdd(NetWorkCallBack callBack) {
        loadNewsList(GETADDATA, false, callBack);
    }

    /**
     * 文章详情: NewsListData whose data is the article.
     */
    public void getDetail(String articleId, NetWorkCallBack callBack) {
        request(false, getRenMinUrl() + GET_DETAILDATA.replace("%@", articleId), NewsListData.class, null, false, callBack);
    }

    /**
     * 分享信息: type is "news", "live" or "ribao".
     */
    public void getNewShareJson(String articleId, String url, String type, String shareTitle, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(articleId)) {
            reqMap.put("articleId", articleId);
        }
        if (!TextUtils.isEmpty(url)) {
            reqMap.put("url", url);
        }
        reqMap.put("type", type);
        if (!TextUtils.isEmpty(shareTitle)) {
            reqMap.put("shareTitle", shareTitle);
        }
        request(true, getUserUrl() + GETNEWSHAREJSON, ShareData.class, reqMap, false, callBack);
    }

    /**
     * One request on the normal queue: code 0 goes to onSuccess, any other code and network errors
     * to onError. cache keeps the reply in Volley's cache.
     */
    private <T extends BaseData> void request(boolean get, String url, Class<T> clazz, final Map<String, String> reqMap,
                                              boolean cache, final NetWorkCallBack callBack) {
        Response.Listener<T> listener = new Response.Listener<T>() {
            @Override
            public void onResponse(T data) {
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
        request.setShouldCache(cache);
        if (cache) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext)
                .getNormalQueue()
                .add(request);
    }
}
