/*
 * Handles sign-in on one screen, by two routes. The first takes a username and password plus a
 * captcha, checked against the last fetched AuthCodeData. The second runs a third-party OAuth flow
 * through UMShareAPI. Both routes end in a UserSource network call. On success it writes the user
 * to LoginSharedpreferences and UcenterSharedpreferences, logs into CommentUtil through cyLogin
 * and posts a UserEvent on the EventBus. The third-party route chains two listeners:
 * umAuthListener stores thirdId and asks for the profile, then userInfoListener fills userName,
 * avatar and thirdType and calls thirdLoginType. Each failed login requests a new captcha.
 */
package cn.zalnetec.cloud.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.AuthCodeData;
import cn.zalnetec.cloud.net.data.BindData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LoginData;
import cn.zalnetec.cloud.net.data.ThirdLoginData;
import cn.zalnetec.cloud.net.data.ThirdLoginModel;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.LogoutUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.BindDialogView;
import cn.zalnetec.cloud.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the TextWatcher for all three input fields, so afterTextChanged can turn the login
 * button on and off.
 */
public class LoginActivity extends BaseTintActivity implements TextWatcher {
    private TitleBar titleBar;
    private EditText userNameEdit, passwordEdit, codeEdit;
    private Button login;
    private TextView regist, forget;
    private ImageView log_wx, log_wb, log_qq;
    private SimpleDraweeView codeImg;
    private AuthCodeData authCode;
    private UserSource source;
    private String device_token;
    private UMShareAPI mShareAPI;
    private ProgressDialog progressDialog;
    private CommentUtil commentUtil;
    private RelativeLayout third_root;
    /**
     * Read only from a saved Bundle in initData. When true, initView hides the third-party login
     * row. On a fresh start it stays false.
     */
    private boolean isHideThird;

    /**
     * Filled across the two OAuth callbacks and read later by thirdLoginType and its success
     * handler. They start empty and are not reset between attempts.
     */
    String thirdId = "", userName = "", avatar = "";
    /**
     * Stays -1 until userInfoListener sets 0, 1 or 2 for WEIXIN, SINA or QQ. doLogin also uses -1
     * to mark a password login. BindActivity receives this value as the extra "type".
     */
    int thirdType = -1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle saveInstance) {
        // A null Bundle on first launch leaves isHideThird false.
        if (saveInstance != null)
            isHideThird = saveInstance.getBoolean("isHideThird");
        source = new UserSource(this);
        // The IMEI is sent as device_token in both the password and the third-party login
        // requests.
        device_token = PhoneUtil.getIMEI(getApplicationContext());
        mShareAPI = UMShareAPI.get(this);
        Config.dialog = null;
        commentUtil = CommentUtil.getInstance(this);
        // A single ProgressDialog is shared by startThirdLogin and thirdLoginType, and the
        // third-party callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("登录");
        login = (Button) findViewById(R.id.login);
        userNameEdit = (EditText) findViewById(R.id.user_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        regist = (TextView) findViewById(R.id.regist);
        forget = (TextView) findViewById(R.id.forget);
        log_wx = (ImageView) findViewById(R.id.log_wx);
        log_wb = (ImageView) findViewById(R.id.log_wb);
        log_qq = (ImageView) findViewById(R.id.log_qq);
        third_root = (RelativeLayout) findViewById(R.id.third_root);
        // This works only because initData has already restored the flag before initView runs.
        if (isHideThird)
            third_root.setVisibility(View.GONE);
        userNameEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        codeImg = (SimpleDraweeView) findViewById(R.id.code_img);
    }

    @Override
    public void initActions() {
        // Fetches the first captcha as soon as the screen starts. Tapping the image requests a
        // fresh one.
        getAuthCode();
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAuthCode();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captcha is checked locally before any network call, and doLogin runs only
                // when postErro returns true.
                if (postErro()) doLogin();
            }
        });
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisActivity.class);
                startActivity(intent);
                // Finishing here means going back from registration does not return to this
                // screen.
                finish();
            }
        });

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(LoginActivity.this)
                        .setTitle("提示").setMessage("请发送邮件到help@mail.example")
                        .setPositiveButton("　　确定　　", null)
                        .show();
            }
        });

        log_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only WEIXIN is checked for an installed client. SINA and QQ go straight to
                // OAuth.
                if (!mShareAPI.isInstall(LoginActivity.this,SHARE_MEDIA.WEIXIN)){
                    ToastUtil.showToast(LoginActivity.this,"请安装微信",Toast.LENGTH_SHORT);
                }else{
                    startThirdLogin(SHARE_MEDIA.WEIXIN);
                }
            }
        });
        log_wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startThirdLogin(SHARE_MEDIA.SINA);
            }
        });
        log_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startThirdLogin(SHARE_MEDIA.QQ);
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, then starts OAuth. The dialog stays up until an
     * error or cancel callback, or the server reply in thirdLoginType, dismisses it.
     */
    private void startThirdLogin(SHARE_MEDIA shareMedia) {
        progressDialog.setTitle("登录中");
        progressDialog.setCancelable(false);
        progressDialog.show();
        mShareAPI.doOauthVerify(this, shareMedia, umAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each activity result to UMShareAPI, which needs it to finish OAuth flows that
        // come back through onActivityResult.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true only when a captcha has been fetched and the typed text matches its
     * getVerCode() ignoring case. For example, typed "ab3k" passes against "AB3K". Otherwise it
     * shows a toast and returns false.
     */
    private boolean postErro() {
        boolean flag = false;
        if (authCode == null) {
            Toast.makeText(this, "请获取验证码", Toast.LENGTH_LONG).show();
        } else if (!(codeEdit.getText().toString()).equalsIgnoreCase(authCode.getVerCode())) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Disables login while any of the three fields is empty. For example, a filled username
        // and password with an empty captcha field keep the button disabled.
        if (codeEdit.getText().length() == 0 ||
                userNameEdit.getText().length() == 0 ||
                passwordEdit.getText().length() == 0)
            login.setEnabled(false);
        else login.setEnabled(true);
    }


    /**
     * Sends the collected third-party identity to the server. On success it saves a LoginData
     * built from the cached fields, not from the reply. It then either stores the bound account
     * and finishes, or posts UserEvent(0) and offers binding through showBindDialog.
     */
    private void thirdLoginType(final int type){
        // The dialog is normally still showing from startThirdLogin, and this check avoids showing
        // it a second time.
        if (!progressDialog.isShowing()) progressDialog.show();
        source.loginThird(type,device_token,thirdId,userName,avatar, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogoutUtil.checkState(LoginActivity.this);
                progressDialog.dismiss();
                LoginData data = new LoginData();
                data.setUserId(thirdId);
                data.setUserName(userName);
                data.setAvatar(avatar);
                data.setType(thirdType);

                // Saved before cyLogin because cyLogin reads the user id, name and avatar back
                // from LoginSharedpreferences.
                LoginSharedpreferences.saveUserInfo(getApplicationContext(), data);
                cyLogin();
                ToastUtil.showToast(LoginActivity.this,"登录成功",Toast.LENGTH_SHORT);
                // The reply is cast to ThirdLoginData, and isBindUC decides whether a linked
                // account already exists.
                ThirdLoginData thirdLoginData = (ThirdLoginData) object;
                if (thirdLoginData.isBindUC()){
                    BindData bindData = new BindData();
                    BindData.InfoBean infoBean = bindData.new InfoBean();
                    infoBean.setuCenterId(thirdLoginData.getInfo().getuCenterId());
                    infoBean.setAvatar(thirdLoginData.getInfo().getAvatar());
                    infoBean.setUserName(thirdLoginData.getInfo().getUserName());
                    infoBean.setLiveNum(thirdLoginData.getLiveNum());
                    infoBean.setLivePassword(thirdLoginData.getLivePassword());
                    // Stores the same account record that doLogin stores, here taking the id, name
                    // and avatar from the reply's info.
                    UcenterSharedpreferences.saveUserInfo(getApplicationContext(), infoBean);
                    EventBus.getDefault().post(new UserEvent(4));
                    LoginActivity.this.finish();
                }else {
                    EventBus.getDefault().post(new UserEvent(0));
                    // The activity stays open here, and the bind dialog decides whether to open
                    // BindActivity or finish.
                    showBindDialog();
                }

            }

            @Override
            public void onError(ErrorConnectModel error) {
                progressDialog.dismiss();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastUtil.showToast(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                }
                // A failed third-party login also refreshes the captcha, even though this route
                // does not check it.
                getAuthCode();
            }
        });
    }


    /**
     * Builds a cancelable dialog around BindDialogView. onbinding dismisses it and opens
     * BindActivity with thirdType while this activity stays open. hide dismisses it and finishes
     * this activity. Cancelling with back only closes the dialog.
     */
    private void showBindDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.confirm_dialog);
        BindDialogView view = new BindDialogView(this);
        dialog.setView(view);
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setCancelable(true);
        view.setOnBindListener(new BindDialogView.OnBindListener() {
            @Override
            public void onbinding() {
                // The isShowing check skips dismissing a dialog that is no longer on screen.
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                Intent intent = new Intent(LoginActivity.this, BindActivity.class);
                intent.putExtra("type",thirdType);
                startActivity(intent);
            }

            @Override
            public void hide() {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                finish();
            }
        });

        alertDialog.show();
    }


    /**
     * Replaces authCode and the image together on success. On failure the previous code remains,
     * or null if no fetch has succeeded yet, which postErro reports as a missing captcha.
     */
    private void getAuthCode() {
        source.getAuthCode(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                authCode = (AuthCodeData) object;
                codeImg.setImageURI(Uri.parse(authCode.getImg()));
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * Builds the account records from the server's LoginData. It overrides the reply's user name
     * with the typed one and its type with -1 to mark a password login, then finishes.
     */
    private void doLogin() {
        final String username = userNameEdit.getText().toString();
        source.doLogin(username, passwordEdit.getText().toString(), device_token, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                LogoutUtil.checkState(LoginActivity.this);
                LoginData data = (LoginData) object;
                data.setUserName(username);
                data.setType(-1);
                // Saved before cyLogin for the same reason as in the third-party route: cyLogin
                // reads these values back from storage.
                LoginSharedpreferences.saveUserInfo(LoginActivity.this, data);

                BindData bindData = new BindData();
                BindData.InfoBean infoBean = bindData.new InfoBean();
                infoBean.setuCenterId(data.getUserId());
                infoBean.setAvatar(data.getAvatar());
                infoBean.setUserName(username);
                infoBean.setLiveNum(data.getLiveNum());
                infoBean.setLivePassword(data.getLivePassword());
                UcenterSharedpreferences.saveUserInfo(getApplicationContext(), infoBean);

                // A password login posts UserEvent(0), while the bound third-party route posts
                // UserEvent(4).
                EventBus.getDefault().post(new UserEvent(0));
                cyLogin();
                ToastUtil.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_LONG);
                finish();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (!TextUtils.isEmpty(error.getMessage())) {
                    ToastUtil.showToast(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT);
                }
                getAuthCode();
            }
        });
    }


    /**
     * Logs the saved user into CommentUtil and skips the call when no user id has been stored.
     * Both callbacks ignore the outcome.
     */
    private void cyLogin() {
        Context context = getApplicationContext();
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
            commentUtil.login(LoginSharedpreferences.getUserId(context),
                    LoginSharedpreferences.getUsername(context),
                    LoginSharedpreferences.getUseravatar(context),
                    new CommentUtil.LoginCallBack() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void fail() {

                        }
                    });
        }
    }


    /**
     * First OAuth step. It records the platform's user id, using unionid for WEIXIN and uid for
     * SINA and QQ, then requests the profile, whose result goes to userInfoListener.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (platform == SHARE_MEDIA.SINA) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thirdId = data.get("unionid");
            }
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, userInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            progressDialog.dismiss();
            t.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            progressDialog.dismiss();
        }
    };

    /**
     * Second OAuth step. It maps each platform's profile keys onto userName and avatar, sets
     * thirdType, then sends the login through thirdLoginType.
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> data) {
            // A missing or empty profile returns here without sending a login.
            if (data == null || data.size() == 0)
                return;
            if (platform == SHARE_MEDIA.WEIXIN) {
                thirdType = 0;
                userName = data.get("nickname");
                avatar = data.get("headimgurl");
            } else if (platform == SHARE_MEDIA.SINA) {
                thirdType = 1;
                // SINA returns its profile as one JSON string under "result", which Gson parses
                // into ThirdLoginModel. A null model leaves the previous userName and avatar in
                // place.
                String result = data.get("result");
                Gson gson = new Gson();
                ThirdLoginModel model = gson.fromJson(result, ThirdLoginModel.class);
                if (model != null) {
                    userName = model.getScreen_name();
                    avatar = model.getAvatar_large();
                }
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdType = 2;
                userName = data.get("screen_name");
                avatar = data.get("profile_image_url");
            }
            thirdLoginType(thirdType);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {
            progressDialog.dismiss();
            Toast.makeText(LoginActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int i) {
            progressDialog.dismiss();
        }
    };



}
