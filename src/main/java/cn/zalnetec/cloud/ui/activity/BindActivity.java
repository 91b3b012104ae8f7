/*
 * Links the locally stored login account to another account entered on a form that is guarded by
 * an image captcha. A captcha is fetched when the actions are wired up and again on each tap of
 * its image, and the returned AuthCodeData is kept in authCode so the typed code can be checked on
 * the device before any bind request goes out. The three text fields share one watcher that
 * enables or disables the login button. A successful bind saves the returned user info, posts a
 * UserEvent and closes the screen.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.AuthCodeData;
import cn.zalnetec.cloud.net.data.BindData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.PhoneUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class BindActivity extends BaseTintActivity implements TextWatcher{
    TitleBar titleBar;
    Button login;


    EditText userNameEdit;
    EditText passwordEdit;
    EditText codeEdit;

    TextView regist;
    TextView forget;
    SimpleDraweeView codeImg;

    UserSource source;
    String device_token;
    /**
     * Captcha from the last successful getAuthCode call. It is null until one arrives, and a
     * failed fetch leaves the previous value in place.
     */
    AuthCodeData authCode;
    /**
     * Bind type passed to doBind. It is only restored from savedInstanceState, so on a fresh
     * launch it stays 0.
     */
    private int type;
    private CommentUtil commentUtil;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if(null != savedInstanceState){
            type = savedInstanceState.getInt("type");
        }
        source = new UserSource(BindActivity.this);
        // Sent as device_token with every bind request.
        device_token = PhoneUtil.getIMEI(getApplicationContext());
        commentUtil = CommentUtil.getInstance(BindActivity.this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("绑定");
        titleBar.setRightImgGone();
        login = (Button) findViewById(R.id.login);
        userNameEdit = (EditText) findViewById(R.id.user_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        regist = (TextView) findViewById(R.id.regist);
        forget = (TextView) findViewById(R.id.forget);
        // All three fields share this activity as their watcher, so afterTextChanged re-checks
        // every field whichever one changed.
        userNameEdit.addTextChangedListener(this);
        codeEdit.addTextChangedListener(this);
        passwordEdit.addTextChangedListener(this);
        codeImg = (SimpleDraweeView) findViewById(R.id.code_img);
    }

    @Override
    public void initActions() {
        // Loads the first captcha. Tapping the image below requests a new one, which replaces
        // authCode.
        getAuthCode();
        codeImg.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                getAuthCode();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(postErro()){
                    doBind();
                }
            }
            // Checks the fields in order and shows a toast for the first failure only. It returns
            // true only when every check passes, and only then is doBind called.
            private boolean postErro(){
                boolean isSuecces = false;
                if(userNameEdit.getText().length() == 0){
                    Toast.makeText(BindActivity.this,"请输入用户名",Toast.LENGTH_LONG).show();
                }else if(passwordEdit.getText().length() == 0){
                    Toast.makeText(BindActivity.this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else if(authCode == null){
                    Toast.makeText(BindActivity.this,"请获取验证码",Toast.LENGTH_LONG).show();
                }else{
                    if(codeEdit.getText().length() == 0){
                        Toast.makeText(BindActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
                    }else if(!codeEdit.getText().toString().equalsIgnoreCase(authCode.getVerCode())){
                        Toast.makeText(BindActivity.this,"请输入正确的验证码",Toast.LENGTH_LONG).show();
                    }else{
                        isSuecces = true;
                    }
                }
                return isSuecces;
            }
        });
        regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindActivity.this,RegisActivity.class);
                startActivity(intent);
                // Finishes this screen so that going back from registration does not return here.
                finish();
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new android.support.v7.app.AlertDialog.Builder(BindActivity.this)
                        .setTitle("提示")
                        .setMessage("请发送邮件到feedback@support.example")
                        .setPositiveButton("　　确定　　",null)
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Login is enabled only with a non-empty code, a non-empty user name and a password of at
        // least five characters, so a four-character password keeps it disabled. The captcha value
        // itself is checked by postErro on tap, not here.
        if(codeEdit.getText().length() == 0 || userNameEdit.getText().length() == 0 || passwordEdit.getText().length() <= 4){
            login.setEnabled(false);
        }else{
            login.setEnabled(true);
        }
    }

    private void getAuthCode() {
        source.getAuthCode(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                authCode = (AuthCodeData)data;
                // The captcha image is loaded from the URL in the response. Errors are ignored, so
                // the old image and authCode stay.
                codeImg.setImageURI(Uri.parse(authCode.getImg()));
            }
            @Override
            public void onError(ErrorConnectModel error) {
            }
        });
    }

    private void doBind() {
        // Sends the typed user name and password together with the stored login user name, user id
        // and avatar, the device token and type.
        source.doBind(
                userNameEdit.getText().toString(),
                LoginSharedpreferences.getUsername(this),
                passwordEdit.getText().toString(),
                device_token,
                LoginSharedpreferences.getUserId(this),
                type,
                LoginSharedpreferences.getUseravatar(this),
                new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                BindData bindData = (BindData)data;
                // Live number and password arrive at the top level of the response, so they are
                // copied into the info object and the saved user info includes them.
                bindData.getInfo().setLiveNum(bindData.getLiveNum());
                bindData.getInfo().setLivePassword(bindData.getLivePassword());
                UcenterSharedpreferences.saveUserInfo(getApplicationContext(),bindData.getInfo());
                // Info is saved before the event is posted, so a subscriber that reads it back
                // gets the bound account.
                EventBus.getDefault().post(new UserEvent(4));
                ToastUtil.showToast(BindActivity.this,"绑定成功",Toast.LENGTH_LONG);
                finish();
            }
            @Override
            public void onError(ErrorConnectModel error) {
                // On failure the form stays open with its input for a retry, and the captcha is
                // not refreshed.
                ToastUtil.showToast(BindActivity.this,"绑定失败",Toast.LENGTH_LONG);
            }
        });
    }
}
