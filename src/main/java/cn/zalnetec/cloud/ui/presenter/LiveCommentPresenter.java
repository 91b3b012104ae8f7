/*
 * Loads the comment list of a live item through CommentUtil and keeps watch on it. start resolves
 * the comment topic id and loads the first page once that id arrives. It also starts a 30-second
 * Handler poll, which re-requests the first page and shows a fresh-content tip when the total
 * comment count differs from the last one loaded. Pages of 10 are tracked by the page counter, and
 * destroy ends the polling.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.ui.contract.LiveCommentContract;
import cn.zalnetec.cloud.ui.util.CommentUtil;

import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class LiveCommentPresenter implements LiveCommentContract.Presenter {

    /**
     * 评论id
     */
    private long topicId;

    /**
     * 评论接口
     */
    private CommentUtil commentUtil;

    private Context mContext;

    private String fileID;

    private LiveCommentContract.View mView;

    /**
     * 评论数量
     */
    private int commentNum;
    /**
     * 定时的时间
     */
    private final int time = 30 * 1000;

    /**
     * Cleared by destroy; once it is false, sendMessage schedules nothing, so the poll chain ends.
     */
    private boolean isLive = true;

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each poll runs with needRefresh false, and that path schedules the next poll whether
            // the request succeeds or fails.
            loadData(false, false, false, false);
            return false;
        }
    });

    //请求的页数
    private int page = 0;

    public LiveCommentPresenter(Context context, LiveCommentContract.View view, String fileID) {
        mContext = context;
        mView = view;
        commentUtil = CommentUtil.getInstance(context);
        this.fileID = fileID;
    }

    /**
     * 获取评论数据
     *
     * @param cache             是否缓存
     * @param showLoading
     * @param isFresh           是否刷新
     * @param needRefresh       是否需要刷新
     */
    @Override
    public void loadData(boolean cache, boolean showLoading, boolean isFresh, boolean needRefresh) {
        // Load-more (needRefresh true, isFresh false) continues from the stored page, while
        // refresh and poll start at 0. Pages are 1-based in the request: e.g. a stored page of 2
        // requests page 3, and a refresh requests page 1.
        final int startPage = (needRefresh && !isFresh) ? page : 0;
        commentUtil.getCommentList(topicId, 10, startPage + 1, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                TopicCommentsResp model = (TopicCommentsResp) data;
                if (needRefresh) {
                    if (startPage == 0) {
                        mView.freshTip(false);
                        commentNum = model.cmt_sum;
                        mView.refreshData(model);
                        mView.refreshFinish();
                    } else {
                        // cmt_sum is the topic's total, which polls compare against.
                        commentNum = model.cmt_sum;
                        mView.addListData(model);
                        mView.loadMoreFinish();
                    }
                    // page advances after a successful refresh or load-more that reports comments,
                    // and it stays the same when the total is 0.
                    if (model.cmt_sum > 0) {
                        page++;
                    }
                } else {
                    if (model != null) {
                        // A differing total, whether higher or lower, only shows the tip; the list
                        // is not reloaded here.
                        if (model.cmt_sum != commentNum) {
                            mView.freshTip(true);
                            sendMessage();
                        } else {
                            sendMessage();
                        }
                    } else {
                        sendMessage();
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // A failed refresh or load-more only ends the matching indicator, and a failed
                // poll still schedules the next one.
                if (needRefresh) {
                    if (startPage == 0) {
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

    /***
     * 获取评论id,只有获取到id之后，才能请求loadData()
     *  @param originalId 搜狐媒体平台提供的原ID
     */
    @Override
    public void loadTopicId(String originalId) {
        commentUtil.loadTopic(originalId, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object data) {
                if (data instanceof TopicLoadResp) {
                    TopicLoadResp topicLoadResp = (TopicLoadResp) data;
                    topicId = topicLoadResp.topic_id;
                    loadData(false, false, true, true);
                }
            }
        });
    }

    @Override
    public void start() {
        // The topic is looked up by the file id with an XKY prefix, and the first page loads only
        // after that id comes back.
        loadTopicId("XKY"+fileID);
        sendMessage();
    }


    public void setPage(int newPage) {
        page = newPage;
    }

    private void sendMessage() {
        if (isLive) {
            mHandler.sendEmptyMessageDelayed(mHandler.obtainMessage().what, time);
        }
    }

    public void destroy() {
        isLive = false;
        mHandler.removeMessages(mHandler.obtainMessage().what);
    }
}
