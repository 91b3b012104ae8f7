/*
 * Declares the goods detail screen's view and presenter; the presenter's four calls fetch or act
 * on separate pieces, and the view takes each piece through its own setter.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

/**
 * One goods item with the user's contact and score, and its exchange.
 */
public class ScoreGoodsInfoContract {
    public interface View extends BaseView {
        void pageStart();

        void pageComplete();

        void pageError();

        void setOrderId(String id);

        void setCurrentScore(int score);

        /**
         * The phone is a long, so a number with a leading zero or a plus sign cannot be carried.
         */
        void setUserContact(String receiver, long phone, String address);

        void setGoodsInfo(GoodsListData.GoodsListBean data);

        void performLoading(boolean isLoading);
    }

    public interface Presenter extends BasePresenter {
        void exchange(String goodsId, String receiver, long phone, String address);

        void getContact();

        void getGoodsList(String goodsId);

        void getUserScore();
    }
}
