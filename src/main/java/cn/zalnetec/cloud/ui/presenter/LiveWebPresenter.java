/*
 * Backs a web-based live page. start() loads the like state and looks up the comment topic. Once
 * the topic id arrives, it requests share data built from the url, title and description given to
 * the constructor. Likes here are keyed by the file id. Each comment send creates its own progress
 * dialog.
 */
package cn.zalnetec.cloud.ui.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.ShareData;
import cn.zalnetec.cloud.net.source.LiveSource;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.contract.LiveWebContract;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.ToastUtil;

import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * 类描述：直播web详情
 */
public class LiveWebPresenter implements LiveWebContract.Presenter {

    private LiveWebContract.View mView;

    private LiveSource liveSource;

    private UserSource userSource;

    private String linkID;

    private String fileID;

    /**
     * Topic id used for comments and share data; it stays 0 until loadTopicId succeeds.
     */
    private long topicId;

    private String url;
    private String title;
    private String shareDes;

    private Context mContext;

    private CommentUtil commentUtil;

    /**
     * The tilte parameter is stored as title and later forwarded to getShare.
     */
    public LiveWebPresenter(Context context, LiveWebContract.View view, String linkID, String fileID, String url, String tilte, String shareDes) {
        mView = view;
        liveSource = new LiveSource(context);
        userSource = new UserSource(context);
        this.linkID = linkID;
        this.fileID = fileID;
        this.url = url;
        this.title = tilte;
        this.shareDes = shareDes;
        mContext = context;
        commentUtil = CommentUtil.getInstance(context);
    }

    @Override
    public void getShare(long topic_id, String fileID, String tilte, String shareDes, String url) {
        // Passes true and a null article id together with the page's title, description and url,
        // and hands only the inner getShareData() value to the view.
        liveSource.getLiveShareJson(true, null, topic_id, fileID, tilte, shareDes, url, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        ShareData tmp_data = (ShareData) data;
                        mView.setShareData(tmp_data.getShareData());
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {

                    }
                }
        );
    }

    @Override
    public void getDetail() {

    }

    public void sendComment(String content) {
        // A new dialog for each send is captured by the callbacks, so overlapping sends each
        // dismiss their own dialog.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("评论发送中");
        progressDialog.show();
        commentUtil.sendComment(mContext, topicId, content, 0, "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                mView.clearComment();
                progressDialog.dismiss();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void getDianzan() {
        // Likes are keyed by fileID here, whereas LiveNativePresenter uses linkID.
        userSource.getDianzan(fileID, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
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
        userSource.doDianzan(fileID, new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Only failures reach the user, as a short toast carrying the error message.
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
                // Results that are not a TopicLoadResp are ignored, which leaves topicId unchanged
                // and no share data requested.
                if (object instanceof TopicLoadResp) {
                    TopicLoadResp resp = (TopicLoadResp) object;
                    topicId = resp.topic_id;
                    mView.setTopicId(topicId);
                    // Share data depends on the topic id, so it is requested only here, after the
                    // lookup has succeeded.
                    getShare(topicId, fileID, title, shareDes, url);
                }
            }
        });
    }

    @Override
    public void start() {
        // Unlike the native screen, start loads no detail, since getDetail is empty, and never
        // calls pageStart.
        getDianzan();
        loadTopicId("XKY" + fileID);
    }
}
