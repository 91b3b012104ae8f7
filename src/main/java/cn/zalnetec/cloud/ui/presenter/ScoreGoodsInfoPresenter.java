/*
 * Drives a goods detail screen where points are spent: it loads the user's saved contact and
 * remaining score, fetches one goods item and submits an exchange order. Every request goes
 * through the shared TreeSource and reports back through callbacks that push results into the
 * view. No method returns data. start fetches only the contact and the score, so the goods item
 * appears only when getGoodsList is called with its id.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.net.data.ScoreExchangeData;
import cn.zalnetec.cloud.net.data.UserContactData;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.contract.ScoreGoodsInfoContract;
import cn.zalnetec.cloud.ui.util.ToastUtil;

public class ScoreGoodsInfoPresenter implements ScoreGoodsInfoContract.Presenter {
    private Context mContext;
    private ScoreGoodsInfoContract.View mView;
    private TreeSource source;

    public ScoreGoodsInfoPresenter(Context context, ScoreGoodsInfoContract.View View) {
        mContext = context;
        mView = View;
        source = new TreeSource(mContext);
    }

    @Override
    public void start() {
        getContact();
        getUserScore();
    }

    @Override
    public void exchange(String goodsId, String receiver, long phone, String address) {
        // Loading is switched on before the request and switched off in both the success and the
        // error callback, so either outcome ends it.
        mView.performLoading(true);

        source.exchangeScore(receiver, phone, address, goodsId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.performLoading(false);
                ScoreExchangeData exchangeData = (ScoreExchangeData) data;
                ToastUtil.showToast(mContext, "兑换成功，等待审核", Toast.LENGTH_SHORT);
                // A success toast is shown either way, but the view's order id is replaced only
                // when the server returns a non-empty one.
                if (!TextUtils.isEmpty(exchangeData.getOrderId())) { //更新id
                    mView.setOrderId(exchangeData.getOrderId());
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.performLoading(false);
                // A failure shows a toast and leaves the view's order id unchanged.
                ToastUtil.showToast(mContext, "兑换失败", Toast.LENGTH_SHORT);

            }
        });

    }

    @Override
    public void getContact() {
        // Prefills receiver, phone and address. A response with no contact bean leaves the form as
        // it is, and errors are ignored.
        source.getUserContact(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserContactData userContactData = (UserContactData) data;
                UserContactData.ContactBean contactBean = userContactData.getContact();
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
    public void getGoodsList(String goodsId) {
        // Queries by goods id with empty strings for the two other filters, and only the first
        // item of the result is shown.
        source.getGoodsList(true, "", "", goodsId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                GoodsListData goodsListData = (GoodsListData) data;
                if (goodsListData.getGoodsList() != null && goodsListData.getGoodsList().size() > 0) {
                    // The exchanged flag comes on the list wrapper rather than on the item, so it
                    // is copied onto the first item before the view receives it.
                    goodsListData.getGoodsList().get(0).setHasExchanged(goodsListData.isHasExchanged());
                    mView.setGoodsInfo(goodsListData.getGoodsList().get(0));
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }


    @Override
    public void getUserScore() {
        // The shared source is replaced by a new TreeSource before each score request, and later
        // exchange and goods calls use this newer instance.
        source = new TreeSource(mContext);
        source.getUserScore(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserScoreData userScoreData = (UserScoreData) data;
                UserScoreData.UserScoreBean userScoreBean = userScoreData.getUserScore();
                if (userScoreBean != null) {
                    mView.setCurrentScore(userScoreBean.getRemainScore());
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // On failure the view gets no score, so exchange stays disabled.
            }
        });
    }


}
