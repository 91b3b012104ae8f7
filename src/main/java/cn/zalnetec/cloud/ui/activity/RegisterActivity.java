/*
 * Creates an account from a username, an email, a password typed twice and an image verification
 * code. The form watches all five fields and enables the register button only once each has
 * minimum input. A click then runs postError's full checks and the password match before
 * doRegister. A verification image and its expected code are fetched on start and on each tap of
 * the image. On success the activity broadcasts a NewsTouchEvent, notifies the server of the new
 * user, logs the returned user into the comment SDK and closes.
 */
package cn.zalnetec.cloud.ui.activity;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.AuLoginModel;
import cn.zalnetec.cloud.net.data.AuthCodeData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.sdk.comment.CommentSdkUtil;
import cn.zalnetec.cloud.ui.event.NewsTouchEvent;
import cn.zalnetec.cloud.ui.view.TopBackBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends BaseLoadingActivity implements TextWatcher{

    TopBackBar topBar;
    EditText userNameEdit,emailEdit,passwordEdit,ensureEdit,codeEdit;
    SimpleDraweeView codeImg;
    Button register;
    String device_token;
    /**
     * Latest verification response, holding both the image address and the code the input is
     * compared against. It stays null until a fetch succeeds.
     */
    AuthCodeData authCode;
    CyanSdk sdk;
    CommentSdkUtil sdkUtil;
    AuLoginModel alm;

    @Override
    public void initData() {
        initLoadingDialog();
        sdk = CyanSdk.getInstance(this);
        sdkUtil = CommentSdkUtil.getInstance(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        topBar = (TopBackBar)findViewById(R.id.titleview);
        topBar.setTitleText(getResources().getString(R.string.register));
        register = (Button)findViewById(R.id.register);
        // Disabled until afterTextChanged sees every field filled enough.
        register.setEnabled(false);
        register.setClickable(false);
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
        // Device registration id that is sent along with the registration request.
        device_token = UmengRegistrar.getRegistrationId(this);
        Log.e("regisdevice=========", device_token);
    }

    @Override
    public void initActions() {
        // Fetches the first code image as the screen opens.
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
                    if(ensureEdit.getText().toString().equals(passwordEdit.getText().toString())){
                        doRegister();
                    }else{
                        // On a mismatch only the confirmation field is cleared and the password is
                        // kept.
                        ensureEdit.setText("");
                        Toast.makeText(RegisterActivity.this,"两次密码不一致，请重新输入！",Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void doRegister(){
        showDialog();
        NetWorkRoute.getInstance().doAuRegister(this, userNameEdit.getText().toString(), passwordEdit.getText().toString(), emailEdit.getText().toString(), device_token, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The event and appNewUser use only the fact of success, not the response data.
                EventBus.getDefault().post(new NewsTouchEvent(11,true));
                NetWorkRoute.getInstance().appNewUser(RegisterActivity.this);
                alm = (AuLoginModel)data;
                // Logs the new user into the comment SDK with the id, name and avatar from the
                // response, then closes the screen.
                sdkUtil.loginSdk(sdk,alm.getUserId(),alm.getUserName(),alm.getAvatar());
                RegisterActivity.this.finish();
                dismissDialog();

            }

            @Override
            public void onError(ErrorConnectModel error) {
                Toast.makeText(RegisterActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                dismissDialog();
            }
        });
    }

    private void getAuthCode(){
        NetWorkRoute.getInstance().getAuthCode(this, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                authCode = (AuthCodeData)data;
                codeImg.setImageURI(Uri.parse(authCode.getImg()));
            }

            // A failed fetch is ignored: authCode keeps its previous value and the user can tap
            // the image to retry.
            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * Returns true when the input may be submitted. Checks run in order and only the first failure
     * is toasted; for example, an empty email with an empty code reports only the email.
     */
    private boolean postError(){
        boolean can = true;
        if(userNameEdit.getText().length()==0){
            can = false;
            Toast.makeText(this,"请输入用户名",Toast.LENGTH_LONG).show();
        }else if(emailEdit.getText().length()==0){
            can = false;
            Toast.makeText(this,"请输入邮箱",Toast.LENGTH_LONG).show();
        }else if(passwordEdit.getText().length()==0){
            can = false;
            Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
        }else if (ensureEdit.getText().length()==0){
            can = false;
            Toast.makeText(this,"请再次输入密码",Toast.LENGTH_SHORT).show();
        }else if (passwordEdit.getText().length()<6){
            can = false;
            Toast.makeText(this,"您输入的密码长度少于6位",Toast.LENGTH_LONG).show();
        }else if (authCode==null){
            can = false;
            Toast.makeText(this,"请获取验证码",Toast.LENGTH_LONG).show();
        }else if(codeEdit.getText().length()==0){
            can = false;
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_LONG).show();
        }else if(!codeEdit.getText().toString().equals(authCode.getVerCode())){
            can = false;
            Toast.makeText(this,"请输入正确的验证码",Toast.LENGTH_LONG).show();
        }
        return can;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs after any edit in any of the five watched fields, so the button state reflects all of
     * them together.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if(isEnable()){
            register.setEnabled(true);
            register.setClickable(true);
        }else{
            register.setEnabled(false);
            register.setClickable(false);
        }
    }

    /**
     * Name, email and code must be non-empty and both password fields longer than 4 characters. It
     * does not check that the two passwords match.
     */
    private boolean isEnable(){
        if(userNameEdit.getText().length()>0&&
                emailEdit.getText().length()>0&&
                passwordEdit.getText().length()>4&&
                ensureEdit.getText().length()>4&&
                codeEdit.getText().length()>0){
            return true;
        }else{
            return false;
        }
    }
}
