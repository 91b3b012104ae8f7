/*
 * Lets the user edit delivery contact details (receiver, phone and address), shown under the
 * stored avatar and username. initActions wires the save button, then creates and starts
 * UserInfoSetPresenter. The View callbacks setUserContact and setGrade fill the screen and leave
 * fields as they are for empty values. Save checks the trimmed input locally and hands it to the
 * presenter only when every check passes.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.contract.UserInfoSetContract;
import cn.zalnetec.cloud.ui.presenter.UserInfoSetPresenter;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.StringUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;
import cn.zalnetec.cloud.ui.view.TitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用户信息设置
 */
public class UserInfoSetActivity extends BaseTintActivity implements UserInfoSetContract.View {

    private TitleBar titleBar;
    private EditText receiver_edit, phone_edit, address_edit;
    private Button save;
    private SimpleDraweeView avatar;
    private TextView username, grade_str;
    private UserInfoSetPresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_userinfoset;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        username = (TextView) findViewById(R.id.username);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);

        save = (Button) findViewById(R.id.save);
        grade_str = (TextView) findViewById(R.id.grade_str);
        receiver_edit = (EditText) findViewById(R.id.receiver_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        address_edit = (EditText) findViewById(R.id.address_edit);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();

        // Starts unfocused; the listener below then shows the cursor only while the receiver field
        // holds focus.
        receiver_edit.clearFocus();
        receiver_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    receiver_edit.setCursorVisible(true);
                } else {
                    receiver_edit.setCursorVisible(false);
                }
            }
        });
    }

    @Override
    public void initActions() {
        // Avatar and username come straight from LoginSharedpreferences, not from the presenter.
        avatar.setImageURI(LoginSharedpreferences.getUseravatar(getApplicationContext()));
        username.setText(LoginSharedpreferences.getUsername(getApplicationContext()));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before the checks, so input of only spaces counts as empty.
                String new_receiver = StringUtil.trim(receiver_edit.getText().toString());
                String new_phone = StringUtil.trim(phone_edit.getText().toString());
                String new_address = StringUtil.trim(address_edit.getText().toString());
                if(TextUtils.isEmpty(new_receiver)){
                    ToastUtil.showToast(UserInfoSetActivity.this, "请填写收货人", Toast.LENGTH_SHORT);
                }
                else if(TextUtils.isEmpty(new_phone) || new_phone.length()!=11){
                    ToastUtil.showToast(UserInfoSetActivity.this, "请填写11位手机号码", Toast.LENGTH_SHORT);
                }
                else if(TextUtils.isEmpty(new_address)){
                    ToastUtil.showToast(UserInfoSetActivity.this, "请填写收货地址", Toast.LENGTH_SHORT);
                }
                else{
                    presenter.updateUserContact(new_receiver, new_phone, new_address);
                }
            }
        });

        // Created after the listener is set; the handler only reads presenter when the button is
        // clicked.
        presenter = new UserInfoSetPresenter(this, this);
        presenter.start();
    }

    @Override
    public void pageStart() {

    }

    @Override
    public void pageComplete() {

    }

    @Override
    public void pageError() {

    }

    @Override
    public void setUserContact(String receiver, long phone, String address) {
        // Each field is set only when a value is present, so empty data keeps whatever is already
        // shown.
        if(!TextUtils.isEmpty(receiver)){
            receiver_edit.setText(receiver);
        }
        // The phone arrives as a long, with 0 meaning no number; 13800138000, for example, is
        // shown as "13800138000".
        if(phone!=0){
            phone_edit.setText(phone+"");
        }
        if(!TextUtils.isEmpty(address)){
            address_edit.setText(address);
        }
    }

    @Override
    public void setGrade(String grade) {
        // grade_str keeps its layout text when the grade is empty.
        if(!TextUtils.isEmpty(grade)){
            grade_str.setText(grade);
        }
    }
}
