/*
 * Contract between a view and presenter for a detail page: each presenter getter or action has a
 * matching view setter, such as getDetail with setDetail and getShare with setShareData. Besides
 * the page states, the view has its own loading, hide and error calls.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

public class VRDetailContract {

    public interface View extends BaseView{
        public void setDetail(NewsItemData data);

        public void setShareData(NewsItemData data);

        public void setCollect(boolean collect);

        public void setDianzan(CollectData data);

        void pageStart();

        void pageComplete();

        void pageError();

        void showLoading();

        void hideLoading();

        void showError();
    }

    public interface Presenter extends BasePresenter{
        public void getDetail();

        public void getShare();

        public void getCollect();

        /**
         * doCollect and cancelCollect both end in a boolean collect state that setCollect takes.
         */
        public void doCollect();

        public void cancelCollect();

        public void getDianzan();

        public void doDianzan();
    }
}
