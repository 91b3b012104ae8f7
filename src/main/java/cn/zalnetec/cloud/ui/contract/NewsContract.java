/*
 * Declares the view and presenter interfaces of the news tab; the view takes the whole
 * SubscribeData for the channel list but only a list of SubscribeItemData for building the pages.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.data.SubscribeItemData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

/**
 * The news tab: the user's subscribed and other channels, one page per subscribed channel.
 */
public class NewsContract {

    public interface View extends BaseView {
        void refreshData(SubscribeData data);

        void showPager(List<SubscribeItemData> list);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        void loadSubData();

        void getLocalSubData();

        /**
         * Takes the edited SubscribeData as one object, not channel by channel.
         */
        void editSub(SubscribeData subData);

        void regetSubData();
    }
}
