/*
 * Loads the logged-in user's collected items page by page and converts each raw entry into a
 * NewsItemData with Gson before handing it to the view. Page 0 replaces the view's list and later
 * pages append to it, with the server's more-flag passed along. Each success advances page, and
 * setPage(0) starts over.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.contract.MyCollectContract;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MyCollectPresenter implements MyCollectContract.Presenter {

    Context mContext;
    MyCollectContract.View mView;
    CollectData listData;
    UserSource userSource;
    int page;

    /**
     * Buffer reused across responses and cleared on each success, so every view call gets only the
     * current page's items.
     */
    private List<NewsItemData> list = new ArrayList<>();

    public MyCollectPresenter(Context context, MyCollectContract.View view) {
        mContext = context;
        mView = view;
        userSource = new UserSource(context);
    }

    @Override
    public void loadData(boolean cache, final boolean showLoading) {
        // The user id is read from login preferences on every call, and page is sent as the page
        // index.
        userSource.getCollectList(LoginSharedpreferences.getUserId(mContext), page, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (CollectData) data;
                list.clear();
                for (int i = 0; i < listData.getList().size(); i++) {
                    // Each element of the response list is parsed by Gson into its own
                    // NewsItemData.
                    NewsItemData item = new Gson().fromJson(listData.getList().get(i), NewsItemData.class);
                    list.add(item);
                }
                if (page == 0) {
                    mView.refreshData(list, listData.isMore());
                    if (showLoading) {
                        mView.pageComplete();
                    } else {
                        mView.refreshFinish();
                    }
                } else {
                    mView.loadMoreFinish();
                    mView.addListData(list, listData.isMore());
                }
                // Advanced only on success, so a failed request is repeated at the same page.
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (page == 0) {
                    mView.refreshFinish();
                    if (listData == null) {
                        mView.pageError();
                    }
                } else {
                    mView.loadMoreFinish();
                }
            }
        });
    }

    @Override
    public void start() {
        // The first load bypasses the cache and shows the loading state.
        loadData(false, true);
        mView.pageStart();
    }

    public void setPage(int page) {
        this.page = page;
    }
}
