/*
 * Drives a native live-detail screen. start() requests the detail, the like state and the
 * comment-topic lookup, then tells the view the page has started. The topic lookup feeds the share
 * request, because getShare needs the topic id it returns. The stored topicId is also what
 * sendComment posts to. Most success callbacks check isDestroy first, so a screen closed through
 * onDestroy is not updated, and one ProgressDialog built in the constructor is reused for every
 * comment send.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.source.LiveSource;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.contract.LiveNativeContract;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;

import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * 类描述：原生直播详情页
 */
public class LiveNativePresenter implements LiveNativeContract.Presenter {


    private LiveNativeContract.View mView;
    private Context mContext;
    private LiveSource source;
    private String linkID;
    private String fileID;
    /**
     * Comment topic id taken from the loadTopicId response; it stays at the long default 0 until
     * that response arrives, so a comment sent earlier goes to topic 0.
     */
    private long topicId;

    private UserSource userSource;

    /**
     * Set only by onDestroy; success callbacks that read it return without touching the view.
     */
    private boolean isDestroy;

    private CommentUtil commentUtil;

    /**
     * Shared by all sendComment calls and nulled by onDestroy, which is why both comment callbacks
     * check it for null before dismissing.
     */
    private ProgressDialog progressDialog;

    public LiveNativePresenter(Context context, LiveNativeContract.View view, String linkID, String fileID) {
        mContext = context;
        mView = view;
        this.linkID = linkID;
        this.fileID = fileID;
        source = new LiveSource(context);
        commentUtil = CommentUtil.getInstance(context);

        userSource = new UserSource(context);
        progressDialog=new ProgressDialog(mContext);
    }

    @Override
    public void getDetail() {
        source.loadNewsDetail(linkID, "0", 0, fileID, false, new NetWorkCallBack() {


            @Override
            public void onSuccess(Object data) {
                // A detail result that arrives after onDestroy is dropped, so the view is not
                // updated after teardown.
                if (isDestroy) {
                    return;
                }
                // The page is marked complete before the data is handed over, so the view leaves
                // its loading state first.
                mView.pageComplete();
                LiveDetailData liveDetailData = (LiveDetailData) data;
                mView.setDetail(liveDetailData);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.pageError();
            }
        });
    }

    /**
     * Posts the text to the current topicId; the dialog stays up until either callback dismisses
     * it, and only success clears the view's comment input.
     */
    public void sendComment(String content) {
        progressDialog.setTitle("评论发送中");
        progressDialog.show();
        commentUtil.sendComment(mContext, topicId, content, 0, "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.clearComment();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void getDianzan() {
        userSource.getDianzan(linkID, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (isDestroy) {
                    return;
                }
                CollectData collectData = (CollectData) data;
                mView.setDianzan(collectData);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void doDianzan() {
        userSource.doDianzan(linkID, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Only failures are shown, as a short toast with the error message; a successful
                // like changes nothing here.
                ToastUtil.showToast(mContext, "点赞失败:" + error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    public void getCollect() {

    }

    @Override
    public void doCollect() {

    }

    @Override
    public void cancelCollect() {

    }

    @Override
    public void loadTopicId(String originalId) {
        commentUtil.loadTopic(originalId, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object object) {
                // Any other payload is ignored, so neither topicId nor the share data gets set.
                if (object instanceof TopicLoadResp) {
                    TopicLoadResp resp = (TopicLoadResp) object;
                    topicId = resp.topic_id;
                    mView.setTopicId(topicId);
                    // Share data is requested only once the topic id is known, together with the
                    // stored link and file ids.
                    getShare(topicId, linkID,fileID);
                }
            }
        });
    }

    @Override
    public void getShare(long topic_id, String articleId,String fileID) {
        source.getLiveShareJson(false, articleId, topic_id,fileID, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (isDestroy) {
                            return;
                        }
                        ShareData tmp_data = (ShareData) data;
                        mView.setShare(tmp_data);
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {

                    }
                }
        );
    }

    @Override
    public void start() {
        getDetail();
        getDianzan();
        // The comment topic is looked up under the file id with the prefix "XKY" in front.
        loadTopicId("XKY" + fileID);
        mView.pageStart();
    }

    @Override
    public void onDestroy() {
        // Marks the presenter as gone for late callbacks and drops the dialog reference; the
        // dialog itself is not dismissed here.
        isDestroy = true;
        progressDialog=null;
    }
}
