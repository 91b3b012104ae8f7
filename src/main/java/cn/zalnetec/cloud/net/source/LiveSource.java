package cn.zalnetec.cloud.net.source;

import android.content.Context;
import android.text.TextUtils;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.BaseData;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.net.data.LiveListData;
import cn.zalnetec.cloud.net.data.LiveTypeData;
import cn.zalnetec.cloud.net.data.ShareData;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播相关接口: live columns, a column's lives, a live's detail and feed, clicks and share data.
 * Lists page by cursor: the id of the last entry shown and the number of entries shown. Volley
 * keys a cached POST by its url alone, not its fields, so no reply here is cached and the callers'
 * cache flag has nothing to choose.
 */
public class LiveSource extends Source implements NetConstants {

    public LiveSource(Context mContext) {
        super(mContext);
    }

    /**
     * 直播栏目: every column, hidden ones with isHide 1.
     */
    public void loadNewsColumn(NetWorkCallBack callBack) {
        // An empty map, not null, so the request sends no form fields.
        request(false, getUserUrl() + "phone/getLiveType", LiveTypeData.class, new HashMap<String, String>(), false, callBack);
    }

    /**
     * 直播列表: lastFileId "0" and rowNumber 0 for the first page.
     */
    public void loadNewsList(String columnId, String lastFileId, int rowNumber, boolean cache, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("columnId", columnId);
        reqMap.put("lastFileId", lastFileId);
        // The row count travels as decimal text, e.g. 20 becomes "20".
        reqMap.put("rowNumber", "" + rowNumber);
        request(false, getUserUrl() + "phone/getLiveList", LiveListData.class, reqMap, false, callBack);
    }

    /**
     * 直播详情: the live's main info and one page of its feed, newest first, from startID ("0" for
     * the newest) and startRow.
     */
    public void loadNewsDetail(String linkID, String startID, int startRow, String fileID, boolean cache, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("linkID", linkID);
        reqMap.put("startID", startID);
        reqMap.put("startRow", "" + startRow);
        reqMap.put("fileID", fileID);
        request(false, getUserUrl() + "phone/getLiveDetail", LiveDetailData.class, reqMap, false, callBack);
    }

    /**
     * 直播点击: counts one view of the live.
     */
    public void doClick(String fileID, NetWorkCallBack callBack) {
        // The reply is plain BaseData, so only its code decides between onSuccess and onError.
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("fileID", fileID);
        request(false, getUserUrl() + "phone/doClick", BaseData.class, reqMap, false, callBack);
    }

    /**
     * Passes null title, description and url, so none of those fields is sent.
     */
    public void getLiveShareJson(boolean isWeb, String articleId, long topicId, String fileID, NetWorkCallBack callBack) {
        getLiveShareJson(isWeb, articleId, topicId, fileID, null, null, null, callBack);
    }

    /**
     * 直播分享: a web live shares its page url with the given title and description.
     */
    public void getLiveShareJson(boolean isWeb, String articleId, long topicId, String fileID, String title,
                                 String shareDes, String url, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        // isWeb travels as "true" or "false" and topicId as its decimal value. Both are always
        // present, even for a topicId of 0.
        reqMap.put("isWeb", "" + isWeb);
        reqMap.put("topicId", "" + topicId);
        reqMap.put("fileID", fileID);
        // Each optional field is left out of the form when it is null or empty, rather than sent
        // as an empty string.
        if (!TextUtils.isEmpty(articleId)) {
            reqMap.put("articleId", articleId);
        }
        if (!TextUtils.isEmpty(title)) {
            reqMap.put("title", title);
        }
        if (!TextUtils.isEmpty(shareDes)) {
            reqMap.put("shareDes", shareDes);
        }
        if (!TextUtils.isEmpty(url)) {
            reqMap.put("url", url);
        }
        request(false, getUserUrl() + "phone/getLiveShareJson", ShareData.class, reqMap, false, callBack);
    }
}
