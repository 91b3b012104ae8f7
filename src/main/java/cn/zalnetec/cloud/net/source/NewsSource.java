package cn.zalnetec.cloud.net.source;

import android.content.Context;
import android.text.TextUtils;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsTypeData;
import cn.zalnetec.cloud.net.data.ShareData;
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

    /**
     * renmin_url is the base for columns, lists, ads and details. Only sharing uses the user
     * centre URL.
     */
    private String getRenMinUrl() {
        return mContext.getResources().getString(R.string.renmin_url);
    }

    /**
     * 栏目列表: the tab index (MainConstants) picks the tab's column path.
     */
    public void loadNewsColumn(int index, NetWorkCallBack callBack) {
        String path;
        // Any index other than KANZB, XUELL or SHANGZP gets the SHUAXW path.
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
        // No params, so this POST carries no form fields.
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
        // "http" may appear anywhere in the string, so both http and https links are used exactly
        // as given.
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
        // Every "%@" in GET_DETAILDATA is replaced by the article id.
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
        // type is always put, unlike the optional fields around it.
        reqMap.put("type", type);
        if (!TextUtils.isEmpty(shareTitle)) {
            reqMap.put("shareTitle", shareTitle);
        }
        // Sent as GET, so these fields go in the URL query.
        request(true, getUserUrl() + GETNEWSHAREJSON, ShareData.class, reqMap, false, callBack);
    }
}
