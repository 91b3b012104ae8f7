/*
 * Connects a bridge-enabled web view to native Android features. addJsMethod registers named
 * handlers that JavaScript in the page can call. Each handler parses the JSON payload where
 * needed, then posts an EventBus event, starts an activity, shows a share or toast, or returns a
 * device or login value through its callback. The other public methods go the other way, calling
 * named JavaScript handlers and ignoring their replies. The one piece of changing state, mOutUrl,
 * is written by the secondNavToNative handler and read or cleared by the hosting code through
 * getmOutUrl and resetmOutUrl.
 */
package cn.zalnetec.cloud.ui.view.js;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.JsData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.activity.LoginActivity;
import cn.zalnetec.cloud.ui.activity.WebDetailActivity;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.event.ReloadEvent;
import cn.zalnetec.cloud.ui.event.TheoryEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ShareUtil;
import cn.zalnetec.cloud.ui.util.SpeechUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class JsReactUtil {

    /**
     * Web view whose bridge receives every handler registered here, and on which the outgoing
     * JavaScript calls are made.
     */
    private BaseJsWebView mWebView;

    /**
     * Used for resources, preferences, starting activities and toasts; several handlers act only
     * when it is an Activity.
     */
    private Context mContext;

    /**
     * Last URL received by secondNavToNative; it is empty until then and again after resetmOutUrl.
     */
    private String mOutUrl = "";

    /**
     * Each call builds a new instance, so handlers registered through one instance do not share
     * mOutUrl with another.
     */
    static JsReactUtil getInstance(Context context, BaseJsWebView webView) {
        return new JsReactUtil(context, webView);
    }

    private JsReactUtil(Context context, BaseJsWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    /**
     * Must run before the page calls any of these names, since the bridge only dispatches
     * JavaScript calls to registered handlers. Most handlers answer with an empty string so the
     * JavaScript caller's callback still fires.
     */
    void addJsMethod() {

        mWebView.registerHandler("nativeStartListen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug(data + "");
                // Event code 0 marks the start of listening; subscribers tell the listen events
                // apart by this code.
                EventBus.getDefault().post(new JsEvent(0, ""));
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeStopListen", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug(data + "");
                EventBus.getDefault().post(new JsEvent(1, ""));
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeReceive", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug(data + "");
                // The payload is parsed as JSON into JsData, and only its param value is
                // forwarded, with event code 2.
                JsData clientData = new Gson().fromJson(data, JsData.class);
                EventBus.getDefault().post(new JsEvent(2, clientData.getParam()));
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeStopPlay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug(data + "");
                // Stops playback directly rather than through an event.
                SpeechUtil.getInstance(mContext).stopPlay();
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeGetLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug(data + "");
                LogUtil.LogDebug("位置：" + PhoneUtil.getLocation(mContext.getApplicationContext()));
                // Answers with the string from PhoneUtil.getLocation, so JavaScript receives the
                // location value as the callback result.
                function.onCallBack(PhoneUtil.getLocation(mContext.getApplicationContext()));
            }
        });

        mWebView.registerHandler("nativeGetDeviceId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug(data + "");
                LogUtil.LogDebug("设备：" + PhoneUtil.getIMEI(mContext.getApplicationContext()));
                // Answers with the value of PhoneUtil.getIMEI as the callback result.
                function.onCallBack(PhoneUtil.getIMEI(mContext.getApplicationContext()));
            }
        });

        mWebView.registerHandler("nativeShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("nativeShare=" + data);
                // Copies title, url, descript and icon into a NewsItemData and posts it with event
                // code 4, together with the share type from the payload.
                JsData clientData = new Gson().fromJson(data, JsData.class);
                NewsItemData newsItemData = new NewsItemData();
                newsItemData.setSharetitle(clientData.getTitle());
                newsItemData.setArtUrl(clientData.getUrl());
                newsItemData.setSharedes(clientData.getDescript());
                newsItemData.setIconUrl(clientData.getIcon());
                EventBus.getDefault().post(new JsEvent(4,newsItemData,clientData.getShareType()));
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeAIshare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("nativeAIshare=" + data);
                // Unlike nativeShare, this reads getDescrip, also fills the plain title, and posts
                // event code 5 without a share type.
                JsData clientData = new Gson().fromJson(data, JsData.class);
                Log.e("share",clientData.getTitle() + "");
                Log.e("share",clientData.getUrl() + "");
                Log.e("share",clientData.getDescrip() + "");
                Log.e("share",clientData.getIcon() + "");
                NewsItemData newsItemData = new NewsItemData();
                newsItemData.setSharetitle(clientData.getTitle());
                newsItemData.setTitle(clientData.getTitle());
                newsItemData.setArtUrl(clientData.getUrl());
                newsItemData.setSharedes(clientData.getDescrip());
                newsItemData.setIconUrl(clientData.getIcon());
                EventBus.getDefault().post(new JsEvent(5, newsItemData));
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeNextPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("nativeNextPage=" + data);
                JsData clientData = new Gson().fromJson(data, JsData.class);
                NewsItemData newsItemData = new NewsItemData();
                newsItemData.setArticleId(clientData.getArticleId());
                newsItemData.setArtLoad(clientData.getArtLoad());

                // Null and any address containing http are used as given. A relative one such as
                // /a/1.html becomes the renmin_url string resource followed by /a/1.html.
                if (clientData.getArturl() == null || clientData.getArturl().contains("http")){
                    newsItemData.setArtUrl(clientData.getArturl());
                }else {
                    newsItemData.setArtUrl(mContext.getResources().getString(R.string.renmin_url)
                            +clientData.getArturl());
                }

                // Navigation is handed to GoActivityUtil with the built item.
                GoActivityUtil.goActivity(mContext,newsItemData);
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeIsApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("nativeIsApp=" + data);
                // Always answers the literal string 0, whatever the payload.
                function.onCallBack("0");
            }
        });

        mWebView.registerHandler("openShareView", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("openShareView=" + data);
                // ShareUtil needs an Activity, so with any other context nothing is shared, but
                // the callback is still answered.
                if (mContext instanceof Activity){
                    JsData clientData = new Gson().fromJson(data, JsData.class);
                    NewsItemData newsItemData = new NewsItemData();
                    newsItemData.setSharetitle(clientData.getShareTitle());
                    newsItemData.setArtUrl(clientData.getShareUrl());
                    newsItemData.setLink(clientData.getShareUrl());
                    ShareUtil shareUtil = new ShareUtil((Activity) mContext);
                    shareUtil.doShare(false,"",newsItemData);
                }
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeUserId", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("nativeUserId=" + data);
                // With no stored user id the page receives the literal text null, not an empty
                // string.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
                    function.onCallBack(LoginSharedpreferences.getUserId(mContext));
                }else{
                    function.onCallBack("null");
                }
            }
        });

        mWebView.registerHandler("nativeLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens the login screen only when no user id is stored; a logged-in user gets
                // just the empty reply.
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("innerShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("innerShare=" + data);
                // Here the payload is parsed straight into NewsItemData. Its link becomes the url
                // extra for WebDetailActivity, the whole item goes under share, and needShare is
                // set to true.
                NewsItemData newsItemData = new Gson().fromJson(data, NewsItemData.class);

                Intent intent = new Intent(mContext, WebDetailActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("share", newsItemData);
                intent.putExtras(b);
                intent.putExtra("url", newsItemData.getLink());
                intent.putExtra("needShare", true);
                mContext.startActivity(intent);
            }
        });

        mWebView.registerHandler("nativeShowMessage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty or null messages show no toast.
                if (!TextUtils.isEmpty(data)){
                    ToastUtil.showToast(mContext,data, Toast.LENGTH_SHORT);
                }
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("nativeIsReload", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtil.LogDebug("nativeIsReload=" + data);
                JsData clientData = new Gson().fromJson(data, JsData.class);
                // The payload's reload flag is carried on a ReloadEvent with code 0.
                ReloadEvent event = new ReloadEvent(0);
                event.setReload(clientData.isReload());
                EventBus.getDefault().post(event);
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("getShareDataLLH", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("getShareDataLLH=",data);
                JsData clientData = new Gson().fromJson(data, JsData.class);
                NewsItemData newsItemData = new NewsItemData();
                newsItemData.setSharetitle(clientData.getTitle());
                newsItemData.setArtUrl(clientData.getUrl());
                newsItemData.setLink(clientData.getUrl());
                newsItemData.setSharedes(clientData.getDescription());
                newsItemData.setIconUrl(clientData.getIcon());
                // Type is 1 when no share type is given, 2 otherwise, and 3 when the share type is
                // exactly copy. For example, copy first gives 2 and is then raised to 3.
                int type = (TextUtils.isEmpty(clientData.getShareType())) ? 1 : 2;
                if ("copy".equals(clientData.getShareType())){
                    type = 3;
                }
                // Only type 2 passes the share type string on to the TheoryEvent; types 1 and 3
                // carry an empty string.
                TheoryEvent event = new TheoryEvent(type,newsItemData,"");
                if (type == 1){
                    event = new TheoryEvent(type,newsItemData,"");
                }else if (type == 2){
                    event = new TheoryEvent(type,newsItemData,clientData.getShareType());
                }else if (type == 3){
                    event = new TheoryEvent(type,newsItemData,"");
                }

                EventBus.getDefault().post(event);
                function.onCallBack("");
            }
        });


        mWebView.registerHandler("checkUserLoginLLH", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Unlike nativeLogin, this opens the login screen whether or not a user id is
                // stored.
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("personBackToNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("secondNavToNative=",data==null?"":data);
                // Closes the hosting screen when the context is an Activity; otherwise only the
                // reply is sent.
                if (mContext instanceof Activity){
                    ((Activity)mContext).finish();
                }
                function.onCallBack("");
            }
        });

        mWebView.registerHandler("secondNavToNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.e("secondNavToNative=",data==null?"":data);
                JsData clientData = new Gson().fromJson(data, JsData.class);
                // Stores the URL for later retrieval through getmOutUrl instead of acting on it
                // here.
                mOutUrl = clientData.getUrl();
                function.onCallBack("");
            }
        });

    }

    /**
     * Returns the empty string until secondNavToNative has set a value.
     */
    public String getmOutUrl() {
        return mOutUrl;
    }

    /**
     * Clears the stored URL so a later read does not see a value from an earlier call.
     */
    public void resetmOutUrl() {
        mOutUrl = "";
    }

    public void stopListenCallBack(String t) {

        // Sends t to the page's jsStopListion handler; the reply is ignored.
        mWebView.callHandler("jsStopListion", t, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    public void shareSuccessToJS(){

        // Notifies the page with an empty payload; the reply is ignored.
        mWebView.callHandler("shareSuccessToJS", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Builds the login state as a JSON string and passes it to the page's sendUserDataLLH handler.
     */
    public void sendUserDataLLH(){
        String t = "";
        JSONObject o = new JSONObject();
        try {

            // When logged in, the payload carries the user id twice, under userId and _id, plus
            // type, name and avatar. When logged out it holds only logout set to true.
            if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                o.put("userId", LoginSharedpreferences.getUserId(mContext));
                o.put("_id", LoginSharedpreferences.getUserId(mContext));
                o.put("type", getLoginType(LoginSharedpreferences.getUserthirdtype(mContext)));
                o.put("userName", LoginSharedpreferences.getUsername(mContext));
                o.put("avatar", LoginSharedpreferences.getUseravatar(mContext));
            }else {
                o.put("logout",true);
            }
            t = o.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }

        Log.e("sendUserDataLLH=",t);
        mWebView.callHandler("sendUserDataLLH", t, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * Maps the stored third-party login code to the name the page expects: -1 gives gm, 0 wechat,
     * 1 weibo and 2 qq. Any other value, such as 5, keeps the default gm.
     */
    private String getLoginType(String ori){
        String target = "gm";
        switch (ori){
            case "-1":
                target = "gm";
                break;

            case "0":
                target = "wechat";
                break;

            case "1":
                target = "weibo";
                break;

            case "2":
                target = "qq";
                break;
        }

        return target;
    }

    /**
     * Shows a short toast through the plain Toast API rather than ToastUtil.
     */
    private void showTip(String s){
        Toast.makeText(mContext,s, Toast.LENGTH_SHORT).show();
    }


}
