/*
 * Sends the app's points-related requests (adding and giving points, balance, exchanges, contact
 * details, goods, records, friend lists, rankings, grade rules, user search, follows and orders)
 * to the endpoints under getUserUrl() + "phone/". Each method builds its own parameter map or JSON
 * body, wraps it in a Volley request with caching turned off, and adds it to the normal queue from
 * VolleyManager. Apart from addScore, a reply with code 0 goes to callBack.onSuccess, and any
 * other code goes to onError as an ErrorConnectModel. Transport failures pass through
 * VolleyErrorUtil.disposeError first. addScore and sendScore also share the daily counters in
 * TodayScoreSharedPreferences, keyed by the logged-in user's id, so they can refuse a request
 * locally before any network call.
 */
package cn.zalnetec.cloud.net.source;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.BaseData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.net.data.OrderData;
import cn.zalnetec.cloud.net.data.ScoreExchangeData;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.data.ScoreGradeData;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;
import cn.zalnetec.cloud.net.data.TreeData;
import cn.zalnetec.cloud.net.data.UserContactData;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.volley.VolleyErrorUtil;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.ScoreEnum;
import cn.zalnetec.cloud.ui.sharedpreferences.TodayScoreSharedPreferences;
import cn.zalnetec.cloud.ui.util.StringUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分相关接口
 *
 */
public class TreeSource extends Source implements NetConstants {
    /**
     * Suffix appended to a user id before hashing into the "sign" field by addScore, sendScore and
     * exchangeScore; changing it changes every signature those requests send.
     */
    private final String GMWSCORE = "gmwscore";


    public TreeSource(Context context) {
        super(context);
    }

    /**
     * Awards points of the given type to the logged-in user as both giver and receiver, and
     * reports nothing back. It does nothing when no user id is stored or when today's local limit
     * for this type is reached. Server errors and Volley errors are both dropped silently.
     */
    public void addScore(final ScoreEnum scoreEnum, final String tip) {
        final String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {

            // Only the OPENAPP type can reset the daily counters, so the reset happens at most
            // once per first-of-day open.
            if (scoreEnum.getParam().equals(ScoreEnum.OPENAPP.getParam())) {

                // When isDayFirst reports true, the stored per-type counts for this user are wiped
                // and the day marker is saved, so the limit check below runs against fresh
                // counters.
                if (TodayScoreSharedPreferences.isDayFirst(mContext, userId)) {
                    TodayScoreSharedPreferences.deleteScoreInfo(mContext, userId);
                    TodayScoreSharedPreferences.saveDayFirst(mContext, userId);
                }
            }
            // The limit is judged from local preferences only; the server is not asked whether the
            // limit has been reached.
            boolean isLimit = TodayScoreSharedPreferences.isUptoLimitToday(mContext, scoreEnum, userId);
            if (!isLimit) {
                VolleyPostRequest<TreeData> request = null;
                // Example: user id "42" gives the pre-hash string "42gmwscore", and its
                // StringUtil.md5 digest becomes "sign".
                String preMd5 = userId + GMWSCORE;
                final Map<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", userId);
                reqMap.put("scoreType", scoreEnum.getParam());
                reqMap.put("sign", StringUtil.md5(preMd5));
                // giverId equals userId here. sendScore sends the same endpoint with two different
                // ids.
                reqMap.put("giverId", userId);

                // The same endpoint also serves sendScore; the two differ only in which ids fill
                // userId and giverId.
                request = new VolleyPostRequest<TreeData>(getUserUrl() + "phone/addScore",
                        TreeData.class,
                        new Response.Listener<TreeData>() {

                            @Override
                            public void onResponse(TreeData treeData) {
                                // The day marker is saved again on any parsed reply, whatever its
                                // code.
                                if (TodayScoreSharedPreferences.isDayFirst(mContext, userId)) {
                                    TodayScoreSharedPreferences.saveDayFirst(mContext, userId);
                                }

                                // Only a successful award is counted toward today's limit, so a
                                // rejected or failed request leaves the local count unchanged.
                                if (treeData.getCode() == 0) {
                                    TodayScoreSharedPreferences.saveScoreInfo(mContext, scoreEnum, userId);
                                }

                            }
                        }, new Response.ErrorListener() {

                    // Network and parse errors are ignored here; the caller gets no signal either
                    // way.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                }) {
                    // Supplies reqMap as the request parameters. reqMap is final and fully filled
                    // before the request is queued, so the map it returns is already complete.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return reqMap;
                    }
                };
                // Turns off the Volley response cache, so every call reaches the server and no
                // stored reply is replayed.
                request.setShouldCache(false);
                VolleyManager.getInstance(mContext)
                        .getNormalQueue()
                        .add(request);
            }

        }
    }

    /**
     * Gives points from the logged-in user (the giver) to userId. The daily-reset and limit logic
     * is the same as in addScore, but it is keyed by the giver's id, so gifts count against the
     * giver's own daily limits. When the limit is already reached, the method returns without
     * calling callBack at all.
     */
    public void sendScore(final ScoreEnum scoreEnum, final String userId, final NetWorkCallBack callBack) {
        // The giver must be logged in; with an empty stored id, nothing is sent and callBack is
        // never invoked.
        final String giverId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(giverId)) {

            if (scoreEnum.getParam().equals(ScoreEnum.OPENAPP.getParam())) {

                if (TodayScoreSharedPreferences.isDayFirst(mContext, giverId)) {
                    TodayScoreSharedPreferences.deleteScoreInfo(mContext, giverId);
                    TodayScoreSharedPreferences.saveDayFirst(mContext, giverId);
                }
            }
            boolean isLimit = TodayScoreSharedPreferences.isUptoLimitToday(mContext, scoreEnum, giverId);
            if (!isLimit) {
                VolleyPostRequest<TreeData> request = null;
                // The signature is built from the recipient's id, not the giver's. Example: giver
                // "7" and recipient "42" give sign = md5("42gmwscore").
                String preMd5 = userId + GMWSCORE;
                final Map<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("giverId", giverId);
                reqMap.put("scoreType", scoreEnum.getParam());
                reqMap.put("sign", StringUtil.md5(preMd5));
                reqMap.put("userId", userId);
                request = new VolleyPostRequest<TreeData>(getUserUrl() + "phone/addScore",
                        TreeData.class,
                        new Response.Listener<TreeData>() {

                            @Override
                            public void onResponse(TreeData treeData) {
                                if (TodayScoreSharedPreferences.isDayFirst(mContext, giverId)) {
                                    TodayScoreSharedPreferences.saveDayFirst(mContext, giverId);
                                }

                                // The count is saved against the giver before onSuccess runs, so a
                                // callback that checks the limit already sees the new count.
                                if (treeData.getCode() == 0) {
                                    TodayScoreSharedPreferences.saveScoreInfo(mContext, scoreEnum, giverId);
                                    callBack.onSuccess(treeData);
                                } else {
                                    callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                                }

                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // disposeError turns the VolleyError into the model that the callback's
                        // onError expects.
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        return reqMap;
                    }
                };
                request.setShouldCache(false);
                VolleyManager.getInstance(mContext)
                        .getNormalQueue()
                        .add(request);
            }

        }
    }

    /**
     * 获取累计积分接口
     *
     * @param callBack
     */
    public void getUserScore(final NetWorkCallBack callBack) {
        // Fetches the logged-in user's accumulated points as UserScoreData. Without a stored user
        // id, it returns without a request and without invoking callBack.
        final String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {
            VolleyPostRequest<UserScoreData> request = null;
            final Map<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("userId", userId);

            request = new VolleyPostRequest<UserScoreData>(getUserUrl() + "phone/getUserScore",
                    UserScoreData.class,
                    new Response.Listener<UserScoreData>() {

                        @Override
                        public void onResponse(UserScoreData treeData) {
                            // The parameter named treeData is a UserScoreData; the code check is
                            // the same one used by every handler in this class.
                            if (treeData.getCode() == 0) {
                                callBack.onSuccess(treeData);
                            } else {
                                callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return reqMap;
                }
            };
            request.setShouldCache(false);
            VolleyManager.getInstance(mContext)
                    .getNormalQueue()
                    .add(request);
        }
    }

    /**
     * 兑换
     *
     * @param receiver
     * @param phone
     * @param address
     * @param goodsId
     * @param callBack
     */

    public void exchangeScore(String receiver,
                              long phone,
                              String address,
                              String goodsId, final NetWorkCallBack callBack) {
        // Exchanges points for goodsId and ships it to the given contact. The request is skipped
        // entirely when no user is logged in.
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {

            // This endpoint takes a JSON body instead of form parameters: jsonObject holds the
            // contact, and object is the outer body that wraps it.
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            try {
                jsonObject.put("receiver", receiver);
                // phone is a long here, so it is sent as a JSON number. updateUserContact sends
                // phone as a string form field.
                jsonObject.put("phone", phone);
                jsonObject.put("address", address);
                object.put("userId", userId);
                object.put("goodsId", goodsId);
                // The contact is nested as a JSON object under "contact" instead of being
                // flattened into the outer body.
                object.put("contact", jsonObject);
                // The signature uses the same userId + GMWSCORE scheme as addScore, for example
                // md5("42gmwscore") for user "42".
                object.put("sign", StringUtil.md5(userId + GMWSCORE));

            } catch (JSONException e) {
                // If a put throws, only the stack trace is printed. The request is still sent with
                // whatever fields were added before the failure.
                e.printStackTrace();
            }

            // A plain Volley JsonObjectRequest is used here, so the reply arrives as a raw
            // JSONObject and has to be mapped by hand.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, getUserUrl() + "phone/exchangeScore", object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Gson maps the raw JSON onto ScoreExchangeData, so its getCode and getMessage
                    // can be checked like the typed replies elsewhere.
                    ScoreExchangeData scoreDataData = new Gson().fromJson(jsonObject.toString(), ScoreExchangeData.class);
                    if (scoreDataData.getCode() == 0) {
                        callBack.onSuccess(scoreDataData);
                    } else {
                        callBack.onError(new ErrorConnectModel(scoreDataData.getCode(), scoreDataData.getMessage()));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                }
            });
            jsonRequest.setShouldCache(false);
            VolleyManager.getInstance(mContext)
                    .getNormalQueue()
                    .add(jsonRequest);
        }
    }

    /**
     * Fetches the stored delivery contact for the logged-in user as UserContactData. With no
     * stored user id, no request is made and callBack is not invoked.
     */
    public void getUserContact(final NetWorkCallBack callBack) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {

            VolleyPostRequest<UserContactData> request = null;
            final Map<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("userId", userId);
            request = new VolleyPostRequest<UserContactData>(getUserUrl() + "phone/getUserContact",
                    UserContactData.class,
                    new Response.Listener<UserContactData>() {

                        @Override
                        public void onResponse(UserContactData treeData) {
                            if (treeData.getCode() == 0) {
                                callBack.onSuccess(treeData);
                            } else {
                                callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return reqMap;
                }
            };
            request.setShouldCache(false);
            VolleyManager.getInstance(mContext)
                    .getNormalQueue()
                    .add(request);

        }
    }

    /**
     * Updates the logged-in user's delivery contact. Blank fields are left out, so only the values
     * actually provided are sent.
     */
    public void updateUserContact(String receiver, String phone, String address, final NetWorkCallBack callBack) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {
            VolleyPostRequest<BaseData> request = null;
            final Map<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("userId", userId);
            // Each field goes into the map only when it is non-empty. Example: receiver "A", phone
            // "" and address null produce the map {userId, receiver=A}.
            if (!TextUtils.isEmpty(receiver)) {
                reqMap.put("receiver", receiver);
            }
            if (!TextUtils.isEmpty(phone)) {
                reqMap.put("phone", phone);
            }
            if (!TextUtils.isEmpty(address)) {
                reqMap.put("address", address);
            }

            // The reply is read as BaseData, which carries only the code and message checked
            // below.
            request = new VolleyPostRequest<BaseData>(getUserUrl() + "phone/updateUserContact",
                    BaseData.class,
                    new Response.Listener<BaseData>() {

                        @Override
                        public void onResponse(BaseData treeData) {
                            if (treeData.getCode() == 0) {
                                callBack.onSuccess(treeData);
                            } else {
                                callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return reqMap;
                }
            };
            request.setShouldCache(false);
            VolleyManager.getInstance(mContext)
                    .getNormalQueue()
                    .add(request);


        }
    }

    /**
     * 获取商品列表
     *
     * @param goodsType
     * @param goodsId
     * @param skip
     * @param callBack
     */
    public void getGoodsList(String goodsType, String skip, String goodsId, final NetWorkCallBack callBack) {
        // Delegates with isDetail false, so no user id is attached.
        getGoodsList(false,goodsType, skip, goodsId, callBack);
    }
    /**
     * Lists goods, optionally filtered by type and id and offset by skip. Unlike most methods
     * here, it does not require a logged-in user. Example: goodsType "1", skip "" and goodsId null
     * send only goodsType=1.
     */
    public void getGoodsList(boolean isDetail,String goodsType, String skip, String goodsId, final NetWorkCallBack callBack) {
        final Map<String, String> reqMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(goodsType)) {
            reqMap.put("goodsType", goodsType);
        }
        if (!TextUtils.isEmpty(skip)) {
            reqMap.put("skip", skip);
        }
        if (!TextUtils.isEmpty(goodsId)) {
            reqMap.put("goodsId", goodsId);
        }
        // Only the detail view adds the user id. It is added without the emptiness check used
        // elsewhere, so the request goes out even when no user is logged in.
        if (isDetail) {

            String userId = LoginSharedpreferences.getUserId(mContext);
            reqMap.put("userId", userId);
        }
        VolleyPostRequest<GoodsListData> request =
                new VolleyPostRequest<GoodsListData>(
                        getUserUrl() + "phone/getGoodsList",
                        GoodsListData.class,
                        new Response.Listener<GoodsListData>() {
                            @Override
                            public void onResponse(GoodsListData treeData) {
                                if (treeData.getCode() == 0) {
                                    callBack.onSuccess(treeData);
                                } else {
                                    callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext)
                .getNormalQueue()
                .add(request);
    }

    //获取积分记录
    public void getScoreRecords(String skip, final String type, final NetWorkCallBack callBack) {
        // Pages through the logged-in user's points records of the given type, starting at skip.
        // Nothing is sent when no user id is stored.
        final String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {
            VolleyPostRequest<ScoreRecordsData> request = null;
            final Map<String, String> reqMap = new HashMap<String, String>();
            // type and skip are put into the map as given, without the emptiness filtering that
            // getGoodsList applies.
            reqMap.put("type", type);
            reqMap.put("skip", skip);
            reqMap.put("userId", userId);
            request = new VolleyPostRequest<ScoreRecordsData>(getUserUrl() + "phone/getScoreRecords",
                    ScoreRecordsData.class,
                    new Response.Listener<ScoreRecordsData>() {

                        @Override
                        public void onResponse(ScoreRecordsData treeData) {
                            if (treeData.getCode() == 0) {
                                callBack.onSuccess(treeData);
                            } else {
                                callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return reqMap;
                }
            };
            request.setShouldCache(false);
            VolleyManager.getInstance(mContext)
                    .getNormalQueue()
                    .add(request);
        }
    }

    //赠豆好友动态列表
    public void getFriendslist(String skip, final NetWorkCallBack callBack) {
        // Pages through the gift activity feed for the logged-in user's friends as
        // ScoreFriendsData, starting at skip. Nothing is sent without a stored user id.
        final String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {
            VolleyPostRequest<ScoreFriendsData> request = null;
            final Map<String, String> reqMap = new HashMap<String, String>();
            reqMap.put("skip", skip);
            reqMap.put("userId", userId);
            request = new VolleyPostRequest<ScoreFriendsData>(getUserUrl() + "phone/getFriendslist",
                    ScoreFriendsData.class,
                    new Response.Listener<ScoreFriendsData>() {

                        @Override
                        public void onResponse(ScoreFriendsData treeData) {
                            if (treeData.getCode() == 0) {
                                callBack.onSuccess(treeData);
                            } else {
                                callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return reqMap;
                }
            };
            request.setShouldCache(false);
            VolleyManager.getInstance(mContext)
                    .getNormalQueue()
                    .add(request);
        }
    }

    /**
     * 赠豆排行榜
     *
     * @param skip
     * @param callBack
     */
    public void getScoreRanklist(String skip, final NetWorkCallBack callBack) {
        // Fetches one page of the gift ranking list. It is parsed into the same ScoreFriendsData
        // type as the friends feed and search results.
        VolleyPostRequest<ScoreFriendsData> request = null;
        final Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("skip", skip);
        // No login check is made here; the stored user id, empty or not, is sent along with skip.
        String userId = LoginSharedpreferences.getUserId(mContext);
        reqMap.put("userId", userId);

        request = new VolleyPostRequest<ScoreFriendsData>(getUserUrl() + "phone/getScoreRanklist",
                ScoreFriendsData.class,
                new Response.Listener<ScoreFriendsData>() {

                    @Override
                    public void onResponse(ScoreFriendsData treeData) {
                        if (treeData.getCode() == 0) {
                            callBack.onSuccess(treeData);
                        } else {
                            callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext)
                .getNormalQueue()
                .add(request);

    }

    /**
     * 等级规则
     *
     * @param callBack
     */
    public void getClassRules(String skip, final NetWorkCallBack callBack) {
        // Sends only skip, with no user id, so the grade rules returned do not depend on who is
        // logged in.
        VolleyPostRequest<ScoreGradeData> request = null;
        final Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("skip", skip);
        request = new VolleyPostRequest<ScoreGradeData>(getUserUrl() + "phone/getClassRules",
                ScoreGradeData.class,
                new Response.Listener<ScoreGradeData>() {

                    @Override
                    public void onResponse(ScoreGradeData treeData) {
                        if (treeData.getCode() == 0) {
                            callBack.onSuccess(treeData);
                        } else {
                            callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext)
                .getNormalQueue()
                .add(request);
    }

    /**
     * Searches users by keyWord and returns the matches as ScoreFriendsData. The stored user id is
     * sent without a login check, and keyWord is sent as given.
     */
    public void doSearch(String keyWord, final NetWorkCallBack callBack) {
        VolleyPostRequest<ScoreFriendsData> request = null;
        final Map<String, String> reqMap = new HashMap<String, String>();
        reqMap.put("keyWord", keyWord);
        String userId = LoginSharedpreferences.getUserId(mContext);
        reqMap.put("userId", userId);
        request = new VolleyPostRequest<ScoreFriendsData>(getUserUrl() + "phone/searchUser",
                ScoreFriendsData.class,
                new Response.Listener<ScoreFriendsData>() {

                    @Override
                    public void onResponse(ScoreFriendsData treeData) {
                        if (treeData.getCode() == 0) {
                            callBack.onSuccess(treeData);
                        } else {
                            callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext)
                .getNormalQueue()
                .add(request);
    }

    /**
     * 加为关注
     *
     * @param friendId
     * @param callBack
     */
    public void addFriend(String friendId, final NetWorkCallBack callBack) {
        // Follows friendId on behalf of the logged-in user. Nothing is sent, and callBack is not
        // invoked, when no user id is stored.
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (!TextUtils.isEmpty(userId)) {
            VolleyPostRequest<BaseData> request = null;
            final Map<String, String> reqMap = new HashMap<String, String>();
            // friendId is not checked, so an empty or null id is passed through to the request as
            // given.
            reqMap.put("friendId", friendId);
            reqMap.put("userId", userId);

            request = new VolleyPostRequest<BaseData>(getUserUrl() + "phone/addFriend",
                    BaseData.class,
                    new Response.Listener<BaseData>() {

                        @Override
                        public void onResponse(BaseData treeData) {
                            if (treeData.getCode() == 0) {
                                callBack.onSuccess(treeData);
                            } else {
                                callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return reqMap;
                }
            };
            request.setShouldCache(false);
            VolleyManager.getInstance(mContext)
                    .getNormalQueue()
                    .add(request);
        }
    }

    /**
     * Looks up orders by the given id alone. No user id or login check is involved, so the result
     * depends only on the id passed in.
     */
    public void getOrderList(String id, final NetWorkCallBack callBack) {
        VolleyPostRequest<OrderData> request = null;
        final Map<String, String> reqMap = new HashMap<String, String>();
        // The method parameter id is sent under the key "orderId".
        reqMap.put("orderId", id);

        request = new VolleyPostRequest<OrderData>(getUserUrl() + "phone/getOrderList",
                OrderData.class,
                new Response.Listener<OrderData>() {

                    @Override
                    public void onResponse(OrderData treeData) {
                        if (treeData.getCode() == 0) {
                            callBack.onSuccess(treeData);
                        } else {
                            callBack.onError(new ErrorConnectModel(treeData.getCode(), treeData.getMessage()));
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext)
                .getNormalQueue()
                .add(request);
    }
}
