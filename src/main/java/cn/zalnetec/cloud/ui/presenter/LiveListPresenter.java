/*
 * Loads a live column's list in pages and feeds it to the view. Paging uses a cursor made of the
 * last item's file id and a running row count, and both are sent with each request. Page 0 means a
 * refresh and any other page means load-more. setPage(0) resets the cursor so the next load starts
 * over.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.constants.NetConstants;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LiveListData;
import cn.zalnetec.cloud.net.source.LiveSource;
import cn.zalnetec.cloud.ui.contract.LiveListContract;

public class LiveListPresenter implements LiveListContract.Presenter, NetConstants {

    private int page;
    /**
     * 栏目id
     */
    private String columnId;
    private LiveListContract.View mView;

    /**
     * 获取最后一条文章的程序生成id
     * 首次传0，加载更多传上一次的id
     */
    private String lastFileId = "0";

    /**
     * 排序位置
     * 首次传0，加载更多传上一次列表的条数
     */
    private int rowNumber;
    private LiveSource source;
    private Context mContext;

    /**
     * Last reply, kept so that a failed first-page load can tell whether any reply has arrived
     * yet.
     */
    LiveListData listData;

    public LiveListPresenter(Context context, LiveListContract.View view, String columnId) {
        mContext = context;
        mView = view;
        source = new LiveSource(context);
        this.columnId = columnId;
    }

    @Override
    public void loadData(boolean cache, final boolean showLoading) {
        source.loadNewsList(columnId, lastFileId, rowNumber, cache, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                listData = (LiveListData) data;
                if (page == 0) {
                    if (listData.getList() != null) {
                        mView.refreshData(listData);
                    }
                    if (showLoading) {
                        mView.pageComplete();
                    } else {
                        mView.refreshFinish();
                    }
                } else {
                    mView.loadMoreFinish();
                    if (listData.getList() != null) {
                        mView.addListData(listData);
                    }
                }
                // The cursor only moves on a non-empty reply; e.g. a first page of 20 items sets
                // rowNumber to 20 and lastFileId to the 20th item's id, and a next page of 15
                // makes rowNumber 35.
                if (listData != null && listData.getList() != null && listData.getList().size() > 0) {
                    lastFileId = listData.getList().get(listData.getList().size() - 1).getFileID();
                    rowNumber += listData.getList().size();
                }
                // page advances on every success, even an empty one, so later calls count as
                // load-more until setPage resets it.
                page ++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (page == 0) {
                    mView.refreshFinish();
                    // The error page only appears when no reply has succeeded yet; otherwise the
                    // list already shown stays.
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
        loadData(true, true);
        mView.pageStart();
    }

    public void setPage(int newPage) {
        page = newPage;
        if (page == 0) {
            lastFileId = "0";
            rowNumber = 0;
        }
    }
}
