/*
 * Wraps the Changyan CyanSdk behind one lazily made instance, and each call hands the SDK a
 * listener that forwards the outcome to the app's own callback. Topic loads report success and
 * failure through the same getIdSuccess method. Failed list and send requests become an
 * ErrorConnectModel with code 1 and the exception message.
 */
package cn.zalnetec.cloud.ui.util;

import android.content.Context;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;

/**
 * Comments of an item through the Changyan SDK: its topic (id and count), the list by page,
 * sending, and the comment account of the logged-in user.
 */
public class CommentUtil {
    /**
     * The error code put in each ErrorConnectModel built from a failed list or send request.
     */
    private static final int COMMENT_ERROR = 1;
    private static CommentUtil instance;
    private final CyanSdk sdk;
    private long pubTime;

    public interface CallBack {
        /**
         * Gets the TopicLoadResp, or the CyanException when the topic could not be loaded.
         */
        void getIdSuccess(Object object);
    }

    public interface LoginCallBack {
        void success();

        void fail();
    }

    private CommentUtil(Context context) {
        // The SDK is obtained with the application context, so the singleton keeps no activity
        // alive.
        sdk = CyanSdk.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads cannot each create an instance; only the first caller's context
     * is used.
     */
    public static synchronized CommentUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CommentUtil(context);
        }
        return instance;
    }

    /**
     * The article id is the source id the topic is loaded by.
     */
    public void loadTopic(NewsItemData itemData, CallBack callBack) {
        loadTopic(itemData.getArticleId(), callBack);
    }

    public void loadTopic(String sourceId, final CallBack callBack) {
        sdk.loadTopic(sourceId, new CyanRequestListener<TopicLoadResp>() {
            @Override
            public void onRequestSucceeded(TopicLoadResp resp) {
                callBack.getIdSuccess(resp);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                // Failure goes through the same callback as success, so the receiver has to check
                // whether it got a TopicLoadResp or a CyanException.
                callBack.getIdSuccess(e);
            }
        });
    }

    /**
     * size is the page size and page the page number handed to getTopicComments; the
     * TopicCommentsResp goes to onSuccess unchanged.
     */
    public void getCommentList(long topicId, int size, int page, final NetWorkCallBack callBack) {
        sdk.getTopicComments(topicId, size, page, new CyanRequestListener<TopicCommentsResp>() {
            @Override
            public void onRequestSucceeded(TopicCommentsResp resp) {
                callBack.onSuccess(resp);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                callBack.onError(new ErrorConnectModel(COMMENT_ERROR, e.getMessage()));
            }
        });
    }

    /**
     * Sends a comment as the logged-in comment user; replyId and attach are not used by the SDK.
     */
    public void sendComment(Context context, long topicId, String content, long replyId, String attach, final NetWorkCallBack callBack) {
        // Only the topic id and the text reach the SDK, so the comment is posted as whichever user
        // the SDK has logged in through login.
        sdk.submitComment(topicId, content, new CyanRequestListener<SubmitResp>() {
            @Override
            public void onRequestSucceeded(SubmitResp resp) {
                callBack.onSuccess(resp);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                callBack.onError(new ErrorConnectModel(COMMENT_ERROR, e.getMessage()));
            }
        });
    }

    /**
     * Logs the given user into the comment SDK; the callback only learns success or failure, with
     * no passport or error passed on.
     */
    public void login(String userId, String userName, String avatar, final LoginCallBack callBack) {
        sdk.login(userId, userName, avatar, new CyanRequestListener<Passport>() {
            @Override
            public void onRequestSucceeded(Passport passport) {
                callBack.success();
            }

            @Override
            public void onRequestFailed(CyanException e) {
                callBack.fail();
            }
        });
    }

    public void logout() {
        sdk.logout();
    }

    /**
     * The publish time of the live being shown, kept until resetTime.
     */
    public void savePubTime(long pubTime) {
        this.pubTime = pubTime;
    }

    public void resetTime() {
        pubTime = 0;
    }
}
