/*
 * Sends every network call the app makes to its content, account and statistics servers. Each
 * method builds one Volley request, queues it on the normal queue from VolleyManager and returns
 * at once. Results arrive asynchronously: most methods pass a parsed reply with code 0 to the
 * caller's NetWorkCallBack.onSuccess, and send any other code, or a transport error that
 * VolleyErrorUtil has turned into an ErrorConnectModel, to onError. Hosts come from string
 * resources, except the statistics calls, which build a query-string URL through getGetUrl and
 * ignore the reply. Account fields are read from the UserInfo singleton and, after login or
 * registration, written through SharedPreferencesUtil.
 */
package cn.zalnetec.cloud.net.route;

import android.content.Context;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constant.NetConstant;
import cn.zalnetec.cloud.net.data.AppListData;
import cn.zalnetec.cloud.net.data.AuLoginModel;
import cn.zalnetec.cloud.net.data.AuthCodeData;
import cn.zalnetec.cloud.net.data.BaseData;
import cn.zalnetec.cloud.net.data.CollectionListData;
import cn.zalnetec.cloud.net.data.GuangMingLunShareData;
import cn.zalnetec.cloud.net.data.HtmlData;
import cn.zalnetec.cloud.net.data.IsLikeData;
import cn.zalnetec.cloud.net.data.IsLiveData;
import cn.zalnetec.cloud.net.data.LiveBackData;
import cn.zalnetec.cloud.net.data.LiveIconModel;
import cn.zalnetec.cloud.net.data.MessageListData;
import cn.zalnetec.cloud.net.data.NewsDetailData;
import cn.zalnetec.cloud.net.data.NewsItemDetailData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.data.NewsNavListData;
import cn.zalnetec.cloud.net.data.RibaoShareData;
import cn.zalnetec.cloud.net.data.ThirdPageData;
import cn.zalnetec.cloud.net.data.WeChatListData;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.volley.VolleyErrorUtil;
import cn.zalnetec.cloud.net.volley.VolleyGetRequest;
import cn.zalnetec.cloud.net.volley.VolleyPostRequest;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.util.SharedPreferencesUtil;
import cn.zalnetec.cloud.ui.util.UserInfo;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 安云网络请求分发类
 **/
public class NetWorkRoute implements NetConstant {
    //单例
    private static NetWorkRoute ourInstance = new NetWorkRoute();
    /**
     * Returns the single instance, created eagerly when the class loads. The object has no
     * instance fields, so every caller shares it without any setup.
     */
    public static NetWorkRoute getInstance() {
        return ourInstance;
    }

    /**
     * Private, so getInstance is the only way to reach an instance.
     */
    private NetWorkRoute() { }


    //获取新闻列表分类
    public void getNewsType(Context mContext, final NetWorkCallBack callBack) {
        // Fetches the news category list from the content host read from resources. The listener
        // runs later, once Volley delivers the reply. A body whose code is 0 goes to onSuccess.
        // Any other code is wrapped in ErrorConnectModel and goes to onError. Nearly every method
        // below repeats this same split.
        VolleyPostRequest<NewsNavListData> postRequest = new VolleyPostRequest<NewsNavListData>(getRenMinUrl(mContext)+"/json/xw/",
                NewsNavListData.class, new Response.Listener<NewsNavListData>() {
            @Override
            public void onResponse(NewsNavListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures never reach onResponse. VolleyErrorUtil converts the
                // VolleyError into the same error model the callback gets for a non-zero code, so
                // callers handle one error type.
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        // Caching is switched on, and then the stored entry is soft-expired with invalidate(key,
        // false). In Volley, a soft-expired entry is delivered at once and a network refresh
        // follows, so onResponse can fire twice: first with stored data, then with fresh data.
        // When nothing is stored yet, the invalidate does nothing and only the network reply
        // arrives.
        postRequest.setShouldCache(true);
        // This needs the request to exist first, because the cache key comes from it. It also runs
        // before add, so the cache dispatcher finds the entry already soft-expired.
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        // The call returns as soon as the request is queued, so the caller must not expect the
        // callback to have run by then.
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }


    //获取新闻列表
    public void getNewsList(Context mContext, String id, int page, boolean isDoLocal, final NetWorkCallBack callBack) {
        // The URL template is filled by plain text replacement. First "@%" becomes the category
        // id, then "A%" becomes the page number, so id "12" and page 3 give
        // .../v2/newslist-12-3.json. This host is fixed in the code, not read from resources.
        VolleyPostRequest<NewsListData> postRequest = new VolleyPostRequest<NewsListData>("http://v5.cloudapi.newsapp.example/v2/newslist-@%-A%.json".replace("@%",id).replace("A%",""+page),
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        // isDoLocal decides whether the cache is used at all. True stores replies and soft-expires
        // the stored one, so cached data shows first and fresh data follows. False bypasses the
        // cache, and only the network reply arrives.
        postRequest.setShouldCache(isDoLocal);
        if(isDoLocal) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }


    //获取相关文章
    public void getRelate(Context mContext, String id, final NetWorkCallBack callBack) {
        // Related articles for one article id, substituted into the fixed-host template. For
        // example, id "88" gives newsRelateArticles-88.json. Like getNewsType, it uses the cache
        // and soft-expires it first.
        VolleyPostRequest<NewsListData> postRequest = new VolleyPostRequest<NewsListData>("http://v5.cloudapi.newsapp.example/newsRelateArticles-@%.json".replace("@%", id),
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        postRequest.setShouldCache(true);
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }


    // 微信列表
    public void getWeChatListData(Context mContext,final int type,final NetWorkCallBack callBack) {
        // A fixed URL with no parameters, so every call reads and refreshes the same single cache
        // entry.
        String url = "http://v5.cloudapi.newsapp.example/weixin.json";
        VolleyPostRequest<WeChatListData> postRequest = new VolleyPostRequest<WeChatListData>(url,
                WeChatListData.class, new Response.Listener<WeChatListData>() {
            @Override
            public void onResponse(WeChatListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        postRequest.setShouldCache(true);
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }


    //获取当天头条新闻
    public void getH5List(Context mContext, boolean isRefresh,int page,final NetWorkCallBack callBack) {
        // Paging counts from 0 for the caller. Page 0 loads the directory's default document with
        // no suffix, and page n loads index_(n+1).json, so page 1 fetches index_2.json and page 4
        // fetches index_5.json.
        String pageFlag = "";
        if (page!=0) {
            pageFlag = "index_"+(page+1)+".json";
        }
        VolleyPostRequest<NewsListData> request = new VolleyPostRequest<NewsListData>(getRenMinUrl(mContext)+"/json/xrtk/"+pageFlag,
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        // The flag works the opposite way to isDoLocal elsewhere. A refresh skips the cache
        // entirely, so only network data is shown. A normal load uses the soft-expired cache to
        // get a quick first result, followed by the network copy.
        request.setShouldCache(!isRefresh);
        if (!isRefresh) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 获取验证码
    public void getAuthCode(Context mContext, final NetWorkCallBack callBack) {
        // The map stays empty, so getParams supplies no form fields to this request.
        final HashMap<String, String> reqMap = new HashMap<>();
        VolleyPostRequest<AuthCodeData> request = new VolleyPostRequest<AuthCodeData>(getBaseUrl(mContext)+"phone/authCode",
                AuthCodeData.class, new Response.Listener<AuthCodeData>() {
            @Override
            public void onResponse(AuthCodeData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            // Volley calls getParams while building the request. Returning the captured map is the
            // only route by which these fields reach the server.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // Caching is off, so each code request goes to the network and is never answered from an
        // earlier stored reply.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    // 安云登陆
    public void doAuLogin(Context mContext, final String userName, String password, String deviceToken, final NetWorkCallBack callBack) {
        // Credentials and device token are put in a final map, so the anonymous getParams override
        // below can return them after this method has returned.
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("userName", userName);
        reqMap.put("password", password);
        reqMap.put("deviceToken", deviceToken);
        VolleyPostRequest<AuLoginModel> request = new VolleyPostRequest<AuLoginModel>(getBaseUrl(mContext)+"phone/login",
                AuLoginModel.class, new Response.Listener<AuLoginModel>() {
            @Override
            public void onResponse(AuLoginModel response) {
                if (response.getCode() == 0) {
                    // The typed user name is copied onto the response before saving, so the stored
                    // record holds that name next to the fields the server returned.
                    response.setUserName(userName);
                    // Saving happens before loadUser, and both happen before onSuccess. By the
                    // time the caller is notified, this login has been persisted and loadUser has
                    // already run over it.
                    SharedPreferencesUtil.saveUserInfo(mContext,response);
                    SharedPreferencesUtil.loadUser(mContext);
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 第三方登录
    public void loginThird(final Context mContext, int type, String deviceToken) {
        final HashMap<String, String> reqMap = new HashMap<>();
        // The id and name are read from UserInfo, not passed in, so they must be set there before
        // this call. A null id or name goes into the map unchanged.
        reqMap.put("userId", UserInfo.getIntance().userid);
        reqMap.put("userName", UserInfo.getIntance().username);
        reqMap.put("type", ""+type);
        reqMap.put("deviceToken", deviceToken);
        // The debug line mirrors the fields being sent, but labels the token device_token, while
        // the field actually sent is named deviceToken.
        LogUtil.LogDebug("userId="+UserInfo.getIntance().userid+"&userName="+UserInfo.getIntance().username+"&type="+type+"&device_token="+deviceToken);
        VolleyGetRequest<BaseData> request = new VolleyGetRequest<BaseData>(getBaseUrl(mContext)+"phone/otherLogin",
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                // Any reply, whatever its code, leads to the new-user statistics call. A failure
                // lands in the empty error listener and produces no further action, and no caller
                // is notified either way.
                appNewUser(mContext);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 获取应用推荐列表
    public void getRecommendApp(Context mContext, String count, boolean isDoLocal, final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        // The map stays empty, so every call asks the same Android recommendation URL with no
        // fields, and all calls share one cache entry.
        VolleyPostRequest<AppListData> request = new VolleyPostRequest<AppListData>(getRenMinUrl(mContext)+"/json/yytj/android/",
                AppListData.class, new Response.Listener<AppListData>() {
            @Override
            public void onResponse(AppListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(isDoLocal);
        if (isDoLocal) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    // 获取我的收藏
    public void getCollectionList(Context mContext, int count, boolean isDoLocal, final NetWorkCallBack callBack) {
        // Paging is by offset. skip is the number of items the caller already holds, and limit is
        // fixed at 10, so count 0 asks for the first ten and count 20 asks for items 21 to 30.
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", UserInfo.getIntance().userid);
        reqMap.put("skip", ""+count);
        reqMap.put("limit", "10");
        VolleyGetRequest<CollectionListData> request = new VolleyGetRequest<CollectionListData>(getBaseUrl(mContext)+"phone/newsCollection",
                CollectionListData.class, new Response.Listener<CollectionListData>() {
            @Override
            public void onResponse(CollectionListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // As in getNewsList, true serves the stored page first and then the network copy, and
        // false goes straight to the network.
        request.setShouldCache(isDoLocal);
        if (isDoLocal) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 添加收藏
    public void collection(Context mContext, NewsListItemData data, final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("newsId", data.getArticleId());
        reqMap.put("userId", UserInfo.getIntance().userid);
        reqMap.put("title", data.getTitle());
        // Besides the id and title, the whole item is serialised to JSON with Gson and sent as
        // content, so every field NewsListItemData holds travels with the request.
        reqMap.put("content", new Gson().toJson(data));
        VolleyGetRequest<BaseData> request = new VolleyGetRequest<BaseData>(getBaseUrl(mContext)+"phone/getCollection",
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                // The reply is parsed as BaseData, so callers learn only whether the status code
                // was 0.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // No caching, so a repeated add always reaches the server instead of replaying an earlier
        // reply.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 删除收藏
    public void cancelCollection(Context mContext, NewsListItemData data, final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        // Removal is keyed by the article id and the current UserInfo user id. An entry saved
        // under another user id is not matched.
        reqMap.put("newsId", data.getArticleId());
        reqMap.put("userId", UserInfo.getIntance().userid);
        VolleyGetRequest<BaseData> request = new VolleyGetRequest<BaseData>(getBaseUrl(mContext)+"phone/removeCollection",
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 删除多份收藏
    public void cancelCollections(Context mContext, String ids,  final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        // ids is sent unchanged as one field. The caller must already have joined the ids in the
        // form the server expects; nothing here splits or checks them.
        reqMap.put("newsIds", ids);
        reqMap.put("userId", UserInfo.getIntance().userid);
        VolleyGetRequest<BaseData> request = new VolleyGetRequest<BaseData>(getBaseUrl(mContext)+"phone/removeCollectionList",
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    // 是否收藏
    public void isCollection(Context mContext, NewsListItemData data, final NetWorkCallBack callBack) {
        // The check is per article and per user. Caching is off, so the answer reflects the latest
        // add or remove instead of a stored reply.
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("newsId", data.getArticleId());
        reqMap.put("userId", UserInfo.getIntance().userid);
        VolleyGetRequest<IsLikeData> request = new VolleyGetRequest<IsLikeData>(getBaseUrl(mContext)+"phone/isCollection",
                IsLikeData.class, new Response.Listener<IsLikeData>() {
            @Override
            public void onResponse(IsLikeData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 获取地址
    public void getHtmlUrl(final Context mContext, final NetWorkCallBack callBack) {
        VolleyPostRequest<HtmlData> request = new VolleyPostRequest<HtmlData>(getBaseUrl(mContext)+"phone/getHtml",
                HtmlData.class, new Response.Listener<HtmlData>() {
            @Override
            public void onResponse(HtmlData response) {
                // Only code 0 is handled here. The returned addresses are stored through
                // SharedPreferencesUtil first, then the caller is notified. A reply with another
                // code produces no callback at all.
                if (response.getCode() == 0) {
                    SharedPreferencesUtil.saveUrl(mContext,response);
                    callBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    //安云注册
    public void doAuRegister(Context mContext, final String userName, String password, String email, String deviceToken, final NetWorkCallBack callBack) {
        // The same flow as doAuLogin, with an extra email field in the posted map.
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("userName", userName);
        reqMap.put("password", password);
        reqMap.put("email", email);
        reqMap.put("deviceToken", deviceToken);
        VolleyPostRequest<AuLoginModel> request = new VolleyPostRequest<AuLoginModel>(getBaseUrl(mContext)+"phone/register",
                AuLoginModel.class, new Response.Listener<AuLoginModel>() {
            @Override
            public void onResponse(AuLoginModel response) {
                if (response.getCode() == 0) {
                    // On success, the account is named, saved and loaded in exactly the same order
                    // as in doAuLogin, so registration ends in the same stored state as a login.
                    response.setUserName(userName);
                    SharedPreferencesUtil.saveUserInfo(mContext,response);
                    SharedPreferencesUtil.loadUser(mContext);
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 获取原创项目列表
    public void getAppProjectNewsList(Context mContext, String link, int page, boolean isDoLocal, final NetWorkCallBack callBack) {
        // The paging rule matches getH5List, and the explicit page==0 branch only keeps pageFlag
        // empty. link is appended verbatim, so it must start with a slash and end with one for
        // index_N.json to land inside the directory. For example, link "/json/abc/" with page 2
        // gives /json/abc/index_3.json.
        String pageFlag = "";
        if (page==0) {
            pageFlag = "";
        } else {
            pageFlag = "index_"+(page+1)+".json";
        }
        VolleyPostRequest<NewsListData> postRequest = new VolleyPostRequest<NewsListData>(getRenMinUrl(mContext)+link+pageFlag,
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        // isDoLocal works as in getNewsList: true shows the stored page first, false fetches only
        // from the network.
        postRequest.setShouldCache(isDoLocal);
        if (isDoLocal) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }



    // 获取原创时间轴列表
    public void getAppNewsTimeList(Context mContext, String link, int page, boolean isDoLocal, final NetWorkCallBack callBack) {
        // URL building and cache handling are identical to getAppProjectNewsList; only the link
        // the caller passes differs.
        String pageFlag = "";
        if (page==0) {
            pageFlag = "";
        } else {
            pageFlag = "index_"+(page+1)+".json";
        }
        VolleyPostRequest<NewsListData> postRequest = new VolleyPostRequest<NewsListData>(getRenMinUrl(mContext)+link+pageFlag,
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        postRequest.setShouldCache(isDoLocal);
        if (isDoLocal) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }



    //获取光明活动列表
    public void getGMActivity(Context mContext, final NetWorkCallBack callBack) {
        // The reply is parsed with the WeChat list model, so this endpoint must return JSON in the
        // same shape as weixin.json for the fields to fill in.
        VolleyPostRequest<WeChatListData> request = new VolleyPostRequest<WeChatListData>(getRenMinUrl(mContext)+"/json/hd",
                WeChatListData.class, new Response.Listener<WeChatListData>() {
            @Override
            public void onResponse(WeChatListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        request.setShouldCache(true);
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    //获取百场纪分类列表
    public void getBaiChangTypeList(Context mContext, final NetWorkCallBack callBack) {
        // Parsed as NewsNavListData like getNewsType, so the reply must have the same
        // category-list shape. Its entries can then be passed as link to getBaiChangListData.
        VolleyPostRequest<NewsNavListData> postRequest = new VolleyPostRequest<NewsNavListData>(getRenMinUrl(mContext)+"/json/bcjt/",
                NewsNavListData.class, new Response.Listener<NewsNavListData>() {
            @Override
            public void onResponse(NewsNavListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        postRequest.setShouldCache(true);
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }


    //获取百场纪某分类的数据列表
    public void getBaiChangListData(Context mContext, String link, int page, boolean isDoLocal, final NetWorkCallBack callBack) {
        // Same paging and verbatim link rule as getAppProjectNewsList: page 0 means no suffix, and
        // page n means index_(n+1).json.
        String pageFlag = "";
        if (page==0) {
            pageFlag = "";
        } else {
            pageFlag = "index_"+(page+1)+".json";
        }
        VolleyPostRequest<NewsListData> postRequest = new VolleyPostRequest<NewsListData>(getRenMinUrl(mContext)+link+pageFlag,
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        postRequest.setShouldCache(isDoLocal);
        if (isDoLocal) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(postRequest.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }





    // 获取直播回看视屏
    public void getLiveVideo(Context mContext, final NetWorkCallBack callBack) {
        // Replay data for live streams is fetched fresh every time, with the cache switched off.
        VolleyPostRequest<LiveBackData> postRequest = new VolleyPostRequest<LiveBackData>(getBaseUrl(mContext)+"phone/getLiveInformation",
                LiveBackData.class, new Response.Listener<LiveBackData>() {
            @Override
            public void onResponse(LiveBackData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        postRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(postRequest);
    }



    // 根据地址获取详情数据
    public void getDetail(Context mContext, String url, final NetWorkCallBack callBack) {
        // The article address is appended to the query string exactly as passed, with no encoding
        // here, so how it is escaped depends on the caller. Each distinct address gives a distinct
        // request URL with its own soft-expired cache handling.
        VolleyPostRequest<NewsDetailData> request = new VolleyPostRequest<NewsDetailData>(getBaseUrl(mContext)+"phone/download?url="+url,
                NewsDetailData.class, new Response.Listener<NewsDetailData>() {
            @Override
            public void onResponse(NewsDetailData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        request.setShouldCache(true);
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 获取新闻详情
    public void getNewsById(Context mContext, String id, final NetWorkCallBack callBack) {
        // The article id goes into the query string as passed. Caching is off, so details always
        // come from the network.
        VolleyPostRequest<NewsItemDetailData> request = new VolleyPostRequest<NewsItemDetailData>(getRenMinUrl(mContext)+"/zcms/getArticleInfo?articleId="+id,
                NewsItemDetailData.class, new Response.Listener<NewsItemDetailData>() {
            @Override
            public void onResponse(NewsItemDetailData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    // 获取消息列表
    public void getMessageList(Context mContext, int count, boolean refresh, final NetWorkCallBack callBack) {
        // Same offset paging as getCollectionList: skip equals the number already loaded, in pages
        // of 10.
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("skip", ""+count);
        reqMap.put("limit", "10");
        VolleyGetRequest<MessageListData> request = new VolleyGetRequest<MessageListData>(getBaseUrl(mContext)+"phone/getPushList",
                MessageListData.class, new Response.Listener<MessageListData>() {
            @Override
            public void onResponse(MessageListData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        // Here a true refresh turns caching on, the opposite of getH5List's isRefresh. A refresh
        // therefore shows stored messages first and then the network copy, while false fetches
        // only from the network.
        request.setShouldCache(refresh);
        if(refresh) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    // 判断直播是否结束
    public void isLiveStatus(Context mContext, String liveId, final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("liveId", liveId);
        // The live id is passed through getParams. Caching is off, so the ended-or-not state is
        // never read from a stored reply.
        VolleyGetRequest<IsLiveData> request = new VolleyGetRequest<IsLiveData>(getBaseUrl(mContext)+"phone/isLiveEnd",
                IsLiveData.class, new Response.Listener<IsLiveData>() {
            @Override
            public void onResponse(IsLiveData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    // 获取分享数据
    public void getShareContent(final Context mContext, String url, final NetWorkCallBack callBack) {
        // The page address is appended unencoded to the query string, as in getDetail. The reply
        // is cached and soft-expired, so a repeat share of the same address can show stored data
        // first.
        VolleyPostRequest<RibaoShareData> request = new VolleyPostRequest<RibaoShareData>(getBaseUrl(mContext)+"phone/getShareWeiXinJson?url="+url,
                RibaoShareData.class, new Response.Listener<RibaoShareData>() {
            @Override
            public void onResponse(RibaoShareData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        request.setShouldCache(true);
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 获取某一天的日报数据
    public void getPages(final Context mContext, final String year,final String month,final String day, final boolean doMore, final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("year", year);
        reqMap.put("month", month);
        reqMap.put("day", day);
        // The date parts go into the query string exactly as passed. Any zero padding or range
        // checking is up to the caller.
        String url = getBaseUrl(mContext)+"phone/ribao?year="+year+"&month="+month+"&day="+day;
        VolleyPostRequest<ThirdPageData> request = new VolleyPostRequest<ThirdPageData>(url,
                ThirdPageData.class, new Response.Listener<ThirdPageData>() {
            @Override
            public void onResponse(ThirdPageData response) {
                if (response.getCode() == 0) {
                    // A zero code with no data triggers one retry. The repeat call passes
                    // doMore=false, so a second empty reply goes to onError instead of recursing
                    // again. A non-zero code never retries.
                    if (response.getData() == null) {
                        if (doMore) {
                            getPages(mContext, year, month, day,false, callBack);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    } else {
                        callBack.onSuccess(response);
                    }
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        // The first attempt (doMore true) skips the cache. The retry caches and soft-expires its
        // entry, so it may answer from a stored copy for the same day before its network reply
        // arrives. invalidate runs in both cases and does nothing when no entry exists.
        request.setShouldCache(!doMore);
        VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    // 统计接口
    public void appLaunch(Context context) {
        final HashMap<String, String> reqMap = new HashMap<>();
        // The id is logged only when logged in, but it is sent either way. getGetUrl encodes every
        // value, so userid must be non-null or URLEncoder.encode throws.
        if(UserInfo.getIntance().isLogin())
            LogUtil.LogDebug(">>>>>>>>>>"+UserInfo.getIntance().userid);
        reqMap.put("userId", UserInfo.getIntance().userid);
        LogUtil.LogDebug(">>>>>>>appLaunch");
        // The fields travel in the URL that getGetUrl builds on the fixed statistics host, even
        // though the request object is a VolleyPostRequest. The reply body is ignored.
        VolleyPostRequest<BaseData> request = new VolleyPostRequest<BaseData>(getGetUrl(context,"/app/appLaunch",reqMap),
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed launch report is only written to the debug log. Nothing is retried and
                // no caller is told.
                LogUtil.LogDebug(">>onErrorResponse>>>>"+error.getMessage());
            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(context).getNormalQueue().add(request);
    }

    // 统计新用户接口
    public void appNewUser(Context context) {
        final HashMap<String, String> reqMap = new HashMap<>();
        // Unlike appLaunch, userId is added only for a logged-in user. An anonymous call sends an
        // empty map, so the URL ends in a bare "?".
        if(UserInfo.getIntance().isLogin())
            reqMap.put("userId", UserInfo.getIntance().userid);
        VolleyPostRequest<BaseData> request = new VolleyPostRequest<BaseData>(getGetUrl(context,"/app/appNewUser",reqMap),
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(context).getNormalQueue().add(request);
    }


    // 统计评论接口
    public void appComments(Context context, String newsId, String title, String banner, String bannerId) {
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("userId", UserInfo.getIntance().userid);
        reqMap.put("newsId", newsId);
        // ASCII spaces in title and banner become full-width spaces before encoding, so URLEncoder
        // percent-encodes them as that character instead of turning them into +. title and banner
        // must be non-null, since replace is called on them.
        reqMap.put("title", title.replace(" ","　"));
        reqMap.put("banner", banner.replace(" ","　"));
        reqMap.put("bannerId", bannerId);
        VolleyPostRequest<BaseData> request = new VolleyPostRequest<BaseData>(getGetUrl(context,"/app/appComments",reqMap),
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(context).getNormalQueue().add(request);
    }



    // 统计文章阅读接口
    public void appNewsScan(Context context, String newsId, String title, String banner, String bannerId) {
        final HashMap<String, String> reqMap = new HashMap<>();
        // The same fields as appComments except userId, so article reads are reported without the
        // current user id. The same space replacement and non-null rule apply.
        reqMap.put("newsId", newsId);
        reqMap.put("title", title.replace(" ","　"));
        reqMap.put("banner", banner.replace(" ","　"));
        reqMap.put("bannerId", bannerId);
        VolleyPostRequest<BaseData> request = new VolleyPostRequest<BaseData>(getGetUrl(context,"/app/appNewsScan",reqMap),
                BaseData.class, new Response.Listener<BaseData>() {
            @Override
            public void onResponse(BaseData response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(context).getNormalQueue().add(request);
    }


    // 获取直播图标
    public void getLiveIcon(Context mContext, final NetWorkCallBack callBack) {
        // The live icon data comes from the content host and is never cached, so every call
        // reflects the server's current answer.
        VolleyPostRequest<LiveIconModel> request = new VolleyPostRequest<LiveIconModel>(getRenMinUrl(mContext)+"/json/zb",
                LiveIconModel.class, new Response.Listener<LiveIconModel>() {
            @Override
            public void onResponse(LiveIconModel response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        });
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    //获取分享
    public void getShareJson(Context mContext, String url, final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("url", url);
        // The page address goes through getParams as the url field, unlike getShareContent, which
        // puts it in the query string.
        VolleyGetRequest<GuangMingLunShareData> request = new VolleyGetRequest<GuangMingLunShareData>(getBaseUrl(mContext)+"phone/getShareJson",
                GuangMingLunShareData.class, new Response.Listener<GuangMingLunShareData>() {
            @Override
            public void onResponse(GuangMingLunShareData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    //获取分享
    public void getNewShareJson(Context mContext, String type, String url, String shareTitle, final NetWorkCallBack callBack) {
        final HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("url", url);
        reqMap.put("type", type);
        reqMap.put("shareTitle", shareTitle);
        // Like getShareJson, but also sends a type and a share title. Caching is off, so each call
        // reaches the server.
        VolleyGetRequest<GuangMingLunShareData> request = new VolleyGetRequest<GuangMingLunShareData>(getBaseUrl(mContext)+"phone/getNewShareJson",
                GuangMingLunShareData.class, new Response.Listener<GuangMingLunShareData>() {
            @Override
            public void onResponse(GuangMingLunShareData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }



    //  安云
    private String getRenMinUrl(Context context) {
        // Content host for the /json/... paths. Those paths start with a slash, so the resource
        // value should end without one to avoid a double slash.
        return context.getResources().getString(R.string.renmin_url);
    }
    /**
     * Account and service host. Paths added to it begin without a slash (phone/login), so the
     * resource value must end with one for a well-formed URL.
     */
    public String getBaseUrl(Context context) {
        return context.getResources().getString(R.string.base_url);
    }
    /**
     * The caller appends the target address to this prefix; nothing here encodes it.
     */
    public String getWebSetUrl(Context context) {
        return getBaseUrl(context)+"phone/setUrl?url=";
    }
    /**
     * Read from resources, while getGetUrl builds statistics URLs from a host written in the code.
     */
    public String getStatsUrl(Context context) {
        return context.getResources().getString(R.string.stats_url);
    }


    public String getGetUrl(Context context,String request,HashMap<String,String> req) {
        String url = "http://stats.newsapp.example/stats"+request+"?";
        for (String key : req.keySet()) {
            // Only values are encoded, not keys. URLEncoder.encode(String) uses the platform
            // default charset and form encoding, turning an ASCII space into +. A null value
            // throws NullPointerException.
            url += key+"="+ URLEncoder.encode(req.get(key)) +"&";
        }
        return url;
    }


}
