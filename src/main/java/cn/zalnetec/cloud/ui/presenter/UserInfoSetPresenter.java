/*
 * Loads and saves the user's contact details and shows their grade. start fires the contact and
 * score requests together, and nothing orders their replies. Saving contact details shows a result
 * toast, and on success closes the hosting Activity. That is why the context is held as an
 * Activity rather than a plain Context.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.app.Activity;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.UserContactData;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.UserInfoSetContract;
import cn.zalnetec.cloud.ui.util.ToastUtil;

public class UserInfoSetPresenter implements UserInfoSetContract.Presenter {


    private Activity mContext;
    private UserInfoSetContract.View mView;
    private TreeSource source;

    public UserInfoSetPresenter(Activity mContext, UserInfoSetContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        source = new TreeSource(mContext);
    }

    @Override
    public void start() {
        // The two requests are independent; either reply can arrive first, and a failure in one
        // does not affect the other.
        getUserContact();
        getUserScore();
    }

    @Override
    public void getUserContact() {
        source.getUserContact(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserContactData userContactData = (UserContactData) data;
                UserContactData.ContactBean contactBean = userContactData.getContact();
                // A response without a contact block leaves the view's fields unchanged, as do
                // network errors.
                if (contactBean != null) {
                    mView.setUserContact(contactBean.getReceiver(), contactBean.getPhone(), contactBean.getAddress());
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void updateUserContact(String name, String phoneNum, String address) {
        source.updateUserContact(name, phoneNum, address, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast(mContext, "保存成功", Toast.LENGTH_SHORT);
                // The screen closes only after the server accepts the update; on failure the user
                // stays with the entered values.
                mContext.finish();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                ToastUtil.showToast(mContext, "保存失败", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void getUserScore() {
        source.getUserScore(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserScoreData userScoreData = (UserScoreData) data;
                // Errors are ignored, so the grade field keeps whatever it showed before.
                mView.setGrade(userScoreData.getUserClass());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }


}
