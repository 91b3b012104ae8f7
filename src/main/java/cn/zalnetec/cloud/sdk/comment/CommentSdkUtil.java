package cn.zalnetec.cloud.sdk.comment;

import android.content.Context;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

/**
 * Changyan comments of the old screens: the comment account of a user, an article's topic (found
 * by its id) and sending a comment to it.
 */
public class CommentSdkUtil {
    private static CommentSdkUtil instance;

    /**
     * The context is ignored. The single instance holds no state.
     */
    public static synchronized CommentSdkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CommentSdkUtil();
        }
        return instance;
    }

    /** Signs the user in to comments; later comments carry this name and avatar. */
    public void loginSdk(CyanSdk sdk, String userId, String userName, String avatar) {
        // Both outcomes are ignored, so a failed comment login is silent.
        sdk.login(userId, userName, avatar, new CyanRequestListener<Passport>() {
            @Override
            public void onRequestSucceeded(Passport passport) {
            }

            @Override
            public void onRequestFailed(CyanException e) {
            }
        });
    }

    /** The topic of an article; the topic is found by the article id. */
    public void loadTopic(CyanSdk sdk, String articleId, String url, String title, CyanRequestListener<TopicLoadResp> listener) {
        // url and title are not sent to the SDK.
        sdk.loadTopic(articleId, listener);
    }

    public void submitComment(CyanSdk sdk, long topicId, String content, CyanRequestListener<SubmitResp> listener) {
        // topicId is the topic's id from the loadTopic reply.
        sdk.submitComment(topicId, content, listener);
    }
}
