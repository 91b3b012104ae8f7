/*
 * Registers an account from five text fields and an image verification code. initActions loads the
 * code image first; tapping the image or a failed registration loads a new one. On submit,
 * postError checks the fields in order and stops at the first failure with a toast. The
 * confirmation field must then match the password before doRegister sends the request with the
 * device IMEI as token. On success the returned login data is stored in two preference stores,
 * listeners are notified over EventBus, a comment-service login is attempted, and the screen
 * closes. A TextWatcher keeps the register button disabled until every field has text.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.AuthCodeData;
import cn.zalnetec.cloud.net.data.BindData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LoginData;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.LogoutUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.StringUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class RegisActivity extends BaseTintActivity implements TextWatcher{

    private TitleBar titleBar;
    private Button register;
    private EditText userNameEdit, emailEdit, passwordEdit, ensureEdit, codeEdit;
    private SimpleDraweeView codeImg;
    private String device_token;
    private UserSource source;
    /**
     * Holds the last fetched verification code. It stays null until the first fetch succeeds, and
     * postError refuses to submit while it is null.
     */
    private AuthCodeData authCode;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_regis;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        source = new UserSource(this);
        device_token = PhoneUtil.getIMEI(getApplicationContext());
    }

    @Override
    public void initView() {
        titleBar = (TitleBar)findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("注册");
        register = (Button)findViewById(R.id.register);
        userNameEdit = (EditText)findViewById(R.id.user_edit);
        emailEdit = (EditText)findViewById(R.id.email_edit);
        passwordEdit = (EditText)findViewById(R.id.password_edit);
        ensureEdit = (EditText)findViewById(R.id.ensure_edit);
        codeEdit = (EditText)findViewById(R.id.code_edit);
        codeImg = (SimpleDraweeView)findViewById(R.id.code_img);
        userNameEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        ensureEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
    }

    @Override
    public void initActions() {
        getAuthCode();
        codeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAuthCode();
            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(postError()){
                    // Runs only after postError returns true. A mismatch clears just the
                    // confirmation field and keeps the password.
                    if(ensureEdit.getText().toString().equals(passwordEdit.getText().toString())){
                        doRegister();
                    }else{
                        ensureEdit.setText("");
                        Toast.makeText(RegisActivity.this,"两次输入的密码不同",Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }
    private void doRegister(){
        // Fields are read at send time, so the arguments are exactly what passed validation a
        // moment before.
        source.doRegister(userNameEdit.getText().toString(),passwordEdit.getText().toString(),emailEdit.getText().toString(),device_token, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogoutUtil.checkState(RegisActivity.this);
                LoginData loginData = (LoginData) data;
                // The login record is marked with type -1 before it is saved.
                loginData.setType(-1);
                LoginSharedpreferences.saveUserInfo(RegisActivity.this, loginData);

                // InfoBean is an inner class, so it needs an enclosing BindData instance to be
                // created. Here it copies the user id, avatar, name and live number and password
                // from the login result into the separate user-center store.
                BindData.InfoBean bindData = (new BindData()).new InfoBean();

                bindData.setuCenterId(loginData.getUserId());
                bindData.setAvatar(loginData.getAvatar());
                bindData.setUserName(loginData.getUserName());
                bindData.setLiveNum(loginData.getLiveNum());
                bindData.setLivePassword(loginData.getLivePassword());
                UcenterSharedpreferences.saveUserInfo(getApplicationContext(), bindData);

                EventBus.getDefault().post(new UserEvent(0));
                // cyLogin runs after the save above because it reads the user id, name and avatar
                // back from LoginSharedpreferences.
                cyLogin();
                ToastUtil.showToast(RegisActivity.this, "注册成功", Toast.LENGTH_LONG);

                RegisActivity.this.finish();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (TextUtils.isEmpty(error.getMessage())) {
                    ToastUtil.showToast(RegisActivity.this, "注册失败", Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToast(RegisActivity.this, error.getMessage(), Toast.LENGTH_LONG);
                }
                // Fetches a fresh code after any failure, so the next attempt has to be checked
                // against the new image.
                getAuthCode();
            }
        });
    }

    private void getAuthCode(){
        source.getAuthCode(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                authCode = (AuthCodeData) data;
                codeImg.setImageURI(Uri.parse(authCode.getImg()));
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
    /**
     * Returns true when all checks pass, in this order: username length 3 to 15, email format,
     * password length 6 to 12, a code has been fetched, and the typed code matches. The match
     * ignores case, so "aB3x" is accepted for "AB3X". Lengths count characters only; the toast's
     * rule about special symbols is not checked here.
     */
    private boolean postError(){
        if(!(userNameEdit.getText().length()>=3&&userNameEdit.getText().length()<=15)){
            Toast.makeText(RegisActivity.this,"用户名格式为3～15位不支持特殊符号",Toast.LENGTH_LONG).show();
            return false;
        }
        if(!StringUtil.isEmail(emailEdit.getText().toString())){
            Toast.makeText(RegisActivity.this,"请输入正确邮箱",Toast.LENGTH_LONG).show();
            return false;
        }
        if(!(passwordEdit.getText().length()>=6&&passwordEdit.getText().length()<=12)){
            Toast.makeText(RegisActivity.this,"密码格式为6-12位",Toast.LENGTH_LONG).show();
            return false;
        }
        if(authCode==null){
            Toast.makeText(RegisActivity.this,"请获取验证码",Toast.LENGTH_LONG).show();
            return false;
        }
        if(!codeEdit.getText().toString().equalsIgnoreCase(authCode.getVerCode())){
            Toast.makeText(RegisActivity.this,"验证码错误",Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after every edit in any of the five fields. For example, clearing only the code
        // field disables the button again, even if the other four are filled.
        if(isEnable()){
            register.setEnabled(true);
            register.setClickable(true);
        }else{
            register.setEnabled(false);
            register.setClickable(false);
        }
    }

    /**
     * Only checks that each field is non-empty; the real format rules are applied on click by
     * postError.
     */
    private boolean isEnable(){
        return userNameEdit.getText().length()>0&&emailEdit.getText().length()>0&&passwordEdit.getText().length()>0&&ensureEdit.getText().length()>0&&codeEdit.getText().length()>0;
    }
    private void  cyLogin(){
        Context ctx = getApplicationContext();
        // Skips the comment-service login when no user id was stored. Its success and failure
        // callbacks do nothing.
        if(!TextUtils.isEmpty(LoginSharedpreferences.getUserId(ctx))){
            CommentUtil.getInstance(this).login(LoginSharedpreferences.getUserId(ctx),LoginSharedpreferences.getUsername(ctx),LoginSharedpreferences.getUseravatar(ctx), new CommentUtil.LoginCallBack() {
                @Override
                public void success() {
                }

                @Override
                public void fail() {

                }
            });
        }
    }
}
