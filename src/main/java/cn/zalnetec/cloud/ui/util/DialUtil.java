/*
 * Holds the app's single Galnefen calling-SDK client and the status codes it reports, and launches
 * IpCallActivity for outgoing and incoming calls. creatClient must run first, because init,
 * setVideoAbility, the token login and logout act on the client it stores and otherwise do nothing
 * or give -1. Login has two steps: a dial token is fetched over the network, then the SDK's
 * LoginWithToken is called. A successful result reaches loginResult only when setLoginResult is
 * called later. Logout returns all three codes to -1 through resetState.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.DialTokenData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.source.VideoSource;
import cn.zalnetec.cloud.ui.activity.IpCallActivity;
import cn.zalnetec.cloud.ui.app.GuangMingApplication;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;

import com.galnefen.connectevent.api.CommonGalnefenConnSDKAPI_V2_4;
import com.galnefen.connectevent.api.ICommonGalnefenConnCB_V2_4;
import com.galnefen.connectevent.api.ICommonGalnefenConn_V2_4;
import com.galnefen.connectevent.base.ManageLog;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;
import com.galnefen.connectevent.utils.CallAudioPlayer;

public class DialUtil {

    private final String TAG = "DialUtil";

    /**
     * Created eagerly, so the null check in getInstance creates an instance only if this field has
     * been cleared.
     */
    private static DialUtil dialUtil = new DialUtil();

    private ICommonGalnefenConn_V2_4 mCommonBtlConnAPIObj_V2_4 = null;

    public static String mNumber = "";
    public static String mPassword = "";

    // 此项目打电话专有的key
    public static String mAppKey = "YOUR_APP_KEY";

    /**
     * -1 means the step has not succeeded yet. Other codes are stored through the setters below.
     */
    private int initResult = -1;
    private int loginResult = -1;
    private int setAbilityResult = -1;

    private boolean isFirst = true;

    private LoginCallback callback;

    private DialUtil() {

    }

    public static DialUtil getInstance() {

        if (dialUtil == null) {
            dialUtil = new DialUtil();
        }

        return dialUtil;
    }

    /**
     * 退出拨号登录，将部分参数重置
     */
    private void resetState() {
        setAbilityResult = -1;
        loginResult = -1;
        initResult = -1;
        isFirst = true;
    }

    public int logout() {
        resetState();
        // State is cleared before the SDK call, so it is reset even when no client exists and -1
        // is returned.
        return mCommonBtlConnAPIObj_V2_4 != null ? mCommonBtlConnAPIObj_V2_4.Logout() : -1;
    }

    /**
     * 用token登录
     *
     * @param context
     */
    public void login(Context context) {
        loginWithToken(context);
    }

    /**
     * 获取token后登录
     *
     * @param context
     */
    private void loginWithToken(Context context) {

        // Credentials from shared preferences go into the public static fields, and the success
        // callback below reuses them as the login account.
        mNumber = UcenterSharedpreferences.getUserlivenum(context);
        mPassword = UcenterSharedpreferences.getUserlivepassword(context);

        VideoSource videoSource = new VideoSource(context);
        videoSource.getDialToken(mNumber, mPassword, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {

                DialTokenData dialTokenData = (DialTokenData) object;

                // The token is used only if creatClient has run. loginResult is not set on this
                // path, so the log prints the value from before this attempt.
                if (mCommonBtlConnAPIObj_V2_4 != null) {
                    mCommonBtlConnAPIObj_V2_4.LoginWithToken(mAppKey, dialTokenData.getUser().getAccessToken(), mNumber, "",
                            "1");
                    ManageLog.D(TAG, "Login，resultlogin = " + loginResult);
                } else {
                    loginResult = -1;
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {
                loginResult = -1;
            }
        });

    }

    /**
     * 初始化
     *
     * @return
     */
    public int init() {
        // Without a client, returns -1 without calling the SDK. The result is stored either way
        // for getInitResult.
        int result = -1;
        if (mCommonBtlConnAPIObj_V2_4 != null) {
            result = mCommonBtlConnAPIObj_V2_4.Init("");
        }

        initResult = result;
        return result;
    }

    /**
     * 设置视频能力
     */
    public void setVideoAbility() {
        // Does nothing before creatClient, so setAbilityResult keeps its previous value.
        if (mCommonBtlConnAPIObj_V2_4 != null)
            setAbilityResult = mCommonBtlConnAPIObj_V2_4.SetVideoAbility(16);
    }

    /**
     * 启动音频服务
     *
     * @param context
     */
    public void bindPlayAudioSvc(Context context) {
        CallAudioPlayer.getInstance().bindPlayAudioSvc(context);
    }

    /**
     * 创建porting层协议交互
     *
     * @param context
     * @param comCb
     */
    public ICommonGalnefenConn_V2_4 creatClient(Context context, ICommonGalnefenConnCB_V2_4 comCb) {
        // Replaces any earlier client. The SDK gets the application context, not the caller's
        // context.
        mCommonBtlConnAPIObj_V2_4 = CommonGalnefenConnSDKAPI_V2_4.CreateCommonGalnefenConn(
                context.getApplicationContext(), comCb);
        return mCommonBtlConnAPIObj_V2_4;
    }

    /**
     * A closing call screen hands the SDK's callbacks back to the application's sink, unless a
     * newer screen has taken them.
     */
    public void releaseClient(ICommonGalnefenConnCB_V2_4 screen) {
        // The check compares object identity: only the exact callback object currently registered
        // triggers the handover.
        if (GalnefenConnEvtAdapter.iCommonCB == screen) {
            GalnefenConnEvtAdapter.SetCommonCB(GuangMingApplication.CALL_SINK);
        }
    }

    /**
     * 拨打电话
     *
     * @param mContext
     * @param dialNumber
     */
    public void makeCall(Context mContext, String dialNumber) {
        // Both name and number carry dialNumber. The type is 102, the value onNewCall uses for
        // callType 2, and call_state_type is 0, where onNewCall sets 1.
        Intent ipCallIntent = new Intent(mContext, IpCallActivity.class);
        Bundle ipCallBundle = new Bundle();
        ipCallBundle.putString("com.galnefen.p2p.standard.ui.activity.ipcall.name", dialNumber);
        ipCallBundle.putString("com.galnefen.p2p.standard.ui.activity.ipcall.number", dialNumber);
        ipCallBundle.putInt("com.galnefen.p2p.standard.ui.activity.ipcall.type", 102);
        ipCallBundle.putInt("call_state_type", 0);
        ipCallIntent.putExtras(ipCallBundle);
        mContext.startActivity(ipCallIntent);
    }

    /**
     * 收到新来电
     *
     * @param context
     * @param szCallerNum
     * @param szCallerNickname
     * @param Sid
     * @param callType
     * @param szExtendSignalInfo
     */
    public void onNewCall(Context context, String szCallerNum, String szCallerNickname, String Sid, int callType,
                          String szExtendSignalInfo) {

        Intent Intent = new Intent(context, IpCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.galnefen.p2p.standard.ui.activity.ipcall.name", szCallerNickname);
        bundle.putString("com.galnefen.p2p.standard.ui.activity.ipcall.number", szCallerNum);
        // 2 为视频来电
        if (2 == callType) {
            bundle.putInt("com.galnefen.p2p.standard.ui.activity.ipcall.type", 102);
        } else {
            // Every callType other than 2, including unknown values, maps to 101.
            bundle.putInt("com.galnefen.p2p.standard.ui.activity.ipcall.type", 101);
        }
        bundle.putInt("call_state_type", 1);
        Intent.putExtras(bundle);
        context.startActivity(Intent);
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    public void setInitResult(int initResult) {
        this.initResult = initResult;
    }

    /**
     * Codes 0 and -3 both count as logged in, the same test isDialLogin uses. The callback fires
     * on every such call, not only the first.
     */
    public void setLoginResult(int loginResult) {
        this.loginResult = loginResult;
        if (callback != null && (loginResult == 0 || loginResult == -3)) {
            callback.onLoginSuccess();
        }
    }

    public void setVideoResult(int setAbilityResult) {
        this.setAbilityResult = setAbilityResult;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public int getInitResult() {
        return initResult;
    }

    public int getLoginResult() {
        return loginResult;
    }

    public int getVideoResult() {
        return setAbilityResult;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isDialLogin() {
        return loginResult == 0 || loginResult == -3;
    }

    public interface LoginCallback {
        void onLoginSuccess();
    }
}
