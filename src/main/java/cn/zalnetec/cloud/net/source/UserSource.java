/*
 * Builds the form parameters for each user-centre request and passes them to the inherited request
 * method, together with a path under getUserUrl() and the reply class; each result goes to the
 * NetWorkCallBack given. The collection and like calls start from userMap, which always carries
 * the news id and adds the stored user id only when one exists. Optional fields such as userName,
 * avatar, thirdName and title are put only when non-empty, so the server gets them absent rather
 * than blank.
 */
package cn.zalnetec.cloud.net.source;

import android.content.Context;
import android.text.TextUtils;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.AuthCodeData;
import cn.zalnetec.cloud.net.data.BaseData;
import cn.zalnetec.cloud.net.data.BindData;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.LoginData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.ThirdLoginData;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.PhoneUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户相关接口: captcha, login, register, third-party login and binding, likes and collections.
 */
public class UserSource extends Source implements NetConstants {
    /**
     * Used as both the page length and the step of the skip offset in getCollectList.
     */
    private static final int COLLECT_PAGE_SIZE = 10;

    public UserSource(Context mContext) {
        super(mContext);
    }

    /**
     * 获取验证码: the image address and the code it shows.
     */
    public void getAuthCode(NetWorkCallBack callBack) {
        // The request sends no parameters, so an empty map is passed rather than null.
        request(false, getUserUrl() + "phone/authCode", AuthCodeData.class, new HashMap<String, String>(), false, callBack);
    }

    public void doLogin(String userName, String password, String deviceToken, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("userName", userName);
        reqMap.put("password", password);
        reqMap.put("deviceToken", deviceToken);
        // Login and register both pass LoginData.class as the reply type.
        request(false, getUserUrl() + "phone/login", LoginData.class, reqMap, false, callBack);
    }

    public void doRegister(String userName, String password, String email, String deviceToken, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("userName", userName);
        reqMap.put("password", password);
        reqMap.put("email", email);
        reqMap.put("deviceToken", deviceToken);
        request(false, getUserUrl() + "phone/register", LoginData.class, reqMap, false, callBack);
    }

    /**
     * 第三方登录: type 0 WeChat, 1 Sina, 2 QQ; the reply says whether the account is bound to the
     * user centre.
     */
    public void loginThird(int type, String deviceToken, String thirdId, String userName, String avatar, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        // The third-party id goes under the key userId here, while doBind sends the same value
        // under thirdId.
        reqMap.put("userId", thirdId);
        // The int type is sent as its decimal text, for example 2 becomes "2".
        reqMap.put("type", "" + type);
        reqMap.put("deviceToken", deviceToken);
        if (!TextUtils.isEmpty(userName)) {
            reqMap.put("userName", userName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            reqMap.put("avatar", avatar);
        }
        request(true, getUserUrl() + "phone/otherLogin", ThirdLoginData.class, reqMap, false, callBack);
    }

    /**
     * 绑定用户中心账号: binds the third-party account to the user centre account userName.
     */
    public void doBind(String userName, String thirdName, String password, String deviceToken, String thirdId,
                       int type, String avatar, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("userName", userName);
        reqMap.put("password", password);
        reqMap.put("deviceToken", deviceToken);
        reqMap.put("thirdId", thirdId);
        reqMap.put("type", "" + type);
        if (!TextUtils.isEmpty(thirdName)) {
            reqMap.put("thirdName", thirdName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            reqMap.put("avatar", avatar);
        }
        request(false, getUserUrl() + "phone/doBind", BindData.class, reqMap, false, callBack);
    }

    /**
     * 收藏列表: page from 0, each entry the collected item as JSON.
     */
    public void getCollectList(String userId, int page, NetWorkCallBack callBack) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("userId", userId);
        // skip is a record offset, not a page number: page 2 gives skip 20 with limit 10, and page
        // 0 starts at the first record.
        reqMap.put("skip", "" + page * COLLECT_PAGE_SIZE);
        reqMap.put("limit", "" + COLLECT_PAGE_SIZE);
        request(true, getUserUrl() + "phone/newsCollection", CollectData.class, reqMap, false, callBack);
    }

    public void doCollect(NewsItemData data, NetWorkCallBack callBack) {
        // newsId comes from the article id, and the user id is added only when logged in.
        Map<String, String> reqMap = userMap(data.getArticleId());
        if (!TextUtils.isEmpty(data.getTitle())) {
            reqMap.put("title", data.getTitle());
        }
        // The whole NewsItemData is serialised with Gson, so any field added to that class is also
        // sent in content.
        reqMap.put("content", new Gson().toJson(data));
        request(true, getUserUrl() + "phone/getCollection", BaseData.class, reqMap, false, callBack);
    }

    public void cancelCollect(String newsId, NetWorkCallBack callBack) {
        request(true, getUserUrl() + "phone/removeCollection", BaseData.class, userMap(newsId), false, callBack);
    }

    public void getIsCollect(String newsId, NetWorkCallBack callBack) {
        request(true, getUserUrl() + "phone/isCollection", CollectData.class, userMap(newsId), false, callBack);
    }

    /**
     * 点赞: by the logged-in user, else by this device.
     */
    public void doDianzan(String newsId, NetWorkCallBack callBack) {
        Map<String, String> reqMap = userMap(newsId);
        // The IMEI is sent with every like request, logged in or not, next to any user id from
        // userMap.
        reqMap.put("deviceToken", PhoneUtil.getIMEI(mContext));
        request(false, getUserUrl() + "phone/doDianzan", CollectData.class, reqMap, false, callBack);
    }

    public void getDianzan(String newsId, NetWorkCallBack callBack) {
        Map<String, String> reqMap = userMap(newsId);
        reqMap.put("deviceToken", PhoneUtil.getIMEI(mContext));
        request(false, getUserUrl() + "phone/getDianzan", CollectData.class, reqMap, false, callBack);
    }

    /**
     * Shared by the collection and like calls; a guest sends only newsId, because an empty stored
     * id leaves the userId key out.
     */
    private Map<String, String> userMap(String newsId) {
        Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("newsId", newsId);
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {
            reqMap.put("userId", userId);
        }
        return reqMap;
    }
}
