/*
 * Contract of a live's feed tab. loadData fetches entries into refreshData or addListData, and
 * freshTip shows or hides the tip about new entries. refreshFinish, loadMoreFinish and the page
 * methods report the load's state, and doClick is the only presenter call besides loadData.
 */
package cn.zalnetec.cloud.ui.contract;

import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.ui.BasePresenter;
import cn.zalnetec.cloud.ui.BaseView;

import java.util.List;

/**
 * A live's feed tab: paged entries, and a tip when a poll finds new ones.
 */
public class LiveMasterContract {

    public interface View extends BaseView {
        void refreshData(List<LiveDetailData.ListBean> listData);

        void addListData(List<LiveDetailData.ListBean> listData);

        void refreshFinish();

        void loadMoreFinish();

        void freshTip(boolean show);

        void pageStart();

        void pageComplete();

        void pageError();
    }

    public interface Presenter extends BasePresenter {
        void loadData(boolean cache, boolean showLoading, boolean isFresh, boolean needRefresh, boolean changeClick);

        void doClick();
    }
}
