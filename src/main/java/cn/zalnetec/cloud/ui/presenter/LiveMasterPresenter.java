/*
 * Loads a live item's post list in pages and keeps it current by polling. start sends a click
 * through doClick and schedules a 30-second Handler poll; a successful click runs a poll that
 * posts the click count on EventBus. A poll fetches again from the start and shows a fresh-content
 * tip when the first item's file id differs from firstFileID. Refresh and load-more keep the
 * cursor of lastFileID and rowNumber, which the constructor seeds.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.net.source.LiveSource;
import cn.zalnetec.cloud.ui.contract.LiveMasterContract;
import cn.zalnetec.cloud.ui.event.LiveCountClickEvent;

import org.greenrobot.eventbus.EventBus;

public class LiveMasterPresenter implements LiveMasterContract.Presenter {
    private Context mContext;
    private LiveSource source;
    /**
     * 直播id
     */
    private String linkID;
    /**
     * 文章id
     */
    private String fileID;
    /**
     * 获取最后一条文章的程序生成id
     * 首次传0，加载更多传上一次的id
     */
    private String lastFileID = "0";
    /**
     * 获取第一条文章的程序生成id
     * 主要用于判断是否需要定时刷新
     */
    private String firstFileID;

    /**
     * 排序位置
     * 首次传0，加载更多传上一次列表最后一项的排序位置
     */
    private int rowNumber = 0;

    /**
     * 定时的时间
     */
    private final int time = 30 * 1000;

    private LiveMasterContract.View mView;

    private boolean isLive = true;

    /**
     * Each message runs a poll without a click update; the callback returns false, so
     * Handler.handleMessage also runs, and by default it does nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadData(false, false, false, false, false);
            return false;
        }
    });

    public LiveMasterPresenter(Context context, LiveMasterContract.View view, String linkID, String
            fileID, String lastFileID, String firstFileID, int rowNumber) {
        mContext = context;
        this.linkID = linkID;
        this.fileID = fileID;
        this.lastFileID = lastFileID;
        this.firstFileID = firstFileID;
        this.rowNumber = rowNumber;
        mView = view;
        source = new LiveSource(context);
    }

    /**
     * @param cache         是否缓存
     * @param showLoading
     * @param isFresh       是否刷新
     * @param needRefresh   是否需要刷新
     * @param changeClick   是否需要更新点击数
     */
    @Override
    public void loadData(boolean cache, boolean showLoading, boolean isFresh, boolean needRefresh, boolean changeClick) {
        // Only load-more (needRefresh true, isFresh false) sends the stored cursor; refresh and
        // poll send id 0 and row 0, so a poll compares against the first page.
        final String startID = (needRefresh && !isFresh) ? lastFileID : "0";
        final int startRow = (needRefresh && !isFresh) ? rowNumber : 0;
        source.loadNewsDetail(linkID, startID, startRow, fileID, false, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                LiveDetailData liveDetailData = (LiveDetailData) data;
                if (needRefresh) {
                    // startRow 0 means a refresh, which rebuilds the cursor and firstFileID from
                    // the reply; e.g. 12 items set rowNumber to 12 and lastFileID to the 12th
                    // item's id. An empty reply keeps the old cursor but still ends the refresh
                    // indicator.
                    if (startRow == 0) {
                        mView.freshTip(false);
                        if (liveDetailData != null && liveDetailData.getList() != null && liveDetailData.getList().size() > 0) {
                            int length = liveDetailData.getList().size();
                            lastFileID = liveDetailData.getList().get(length - 1).getFileID();
                            firstFileID = liveDetailData.getList().get(0).getFileID();
                            rowNumber = length;
                            mView.refreshData(liveDetailData.getList());
                        }
                        mView.refreshFinish();
                    } else {
                        // Load-more appends and advances the cursor: with rowNumber at 12, a reply
                        // of 8 items makes it 20.
                        if (liveDetailData != null && liveDetailData.getList() != null && liveDetailData.getList().size() > 0) {
                            int length = liveDetailData.getList().size();
                            lastFileID = liveDetailData.getList().get(length - 1).getFileID();
                            rowNumber += length;
                            mView.addListData(liveDetailData.getList());
                        }
                        mView.loadMoreFinish();
                    }
                } else {
                    if (liveDetailData != null && liveDetailData.getList() != null && liveDetailData.getList().size() > 0) {
                        // The tip shows when the first file id has changed; either way the next
                        // poll is scheduled, and the list is not reloaded here.
                        if (firstFileID.equals(liveDetailData.getList().get(0).getFileID())) {
                            sendMessage();
                        } else {
                            mView.freshTip(true);
                            sendMessage();
                        }
                    } else {
                        sendMessage();
                    }

                    // doClick's follow-up poll passes changeClick, and the count is posted as a
                    // LiveCountClickEvent on the default EventBus.
                    if (changeClick) {
                        if (liveDetailData != null && liveDetailData.getMain() != null && liveDetailData.getMain().getArticleInfo() != null) {
                            LiveCountClickEvent event = new LiveCountClickEvent(0);
                            event.count = liveDetailData.getMain().getArticleInfo().getCountClick();
                            EventBus.getDefault().post(event);
                        }
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A failed refresh or load-more ends the matching indicator and keeps the cursor,
                // and a failed poll still schedules the next one.
                if (needRefresh) {
                    if (startRow == 0) {
                        mView.refreshFinish();
                    } else {
                        mView.loadMoreFinish();
                    }
                } else {
                    sendMessage();
                }
            }
        });
    }

    /**
     * 直播点击
     */
    @Override
    public void doClick() {
        // Click failures are dropped; a success triggers a poll with changeClick set so that the
        // new count reaches listeners.
        source.doClick(fileID, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loadData(false, false, false, false, true);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void start() {
        doClick();
        sendMessage();
    }

    /**
     * Each call queues one delayed message with what 0, and nothing is queued once isLive is
     * false.
     */
    private void sendMessage() {
        if (isLive) {
            mHandler.sendEmptyMessageDelayed(mHandler.obtainMessage().what, time);
        }
    }

    public void destroy() {
        // Removes pending polls with what 0; a request already in flight schedules no further
        // poll when it returns.
        isLive = false;
        mHandler.removeMessages(mHandler.obtainMessage().what);
    }
}
