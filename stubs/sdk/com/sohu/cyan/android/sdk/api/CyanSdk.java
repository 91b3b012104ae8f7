/* Stand-in for the Sohu Changyan comment SDK (not served by any registry): a comment store kept
   in memory for the whole process (static, so every screen sees the same comments in a run).
   Topics are found by the app's source id and get a topic id on first load; comments are kept per
   topic, newest first, with the nickname and avatar of the user logged in when they were sent.
   Work is done at call time; the listener is called back on the main thread. No app id or
   register step is needed: getInstance(Context) is enough. */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyanSdk {
    private static final Object LOCK = new Object();
    private static CyanSdk instance;

    private static final Map<String, Long> topicIdsBySource = new HashMap<>();
    /** Comments of each topic, newest first. */
    private static final Map<Long, List<Comment>> commentsByTopic = new HashMap<>();
    private static long lastTopicId = 0;
    private static long lastCommentId = 0;
    /** The logged-in user, or null. */
    private static Passport currentUser;

    private CyanSdk() {
    }

    public static CyanSdk getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new CyanSdk();
            }
            return instance;
        }
    }

    /** Logs the user in (userId must not be empty); later comments carry this nickname and avatar. */
    public void login(String userId, String nickname, String avatarUrl, CyanRequestListener<Passport> listener) {
        if (TextUtils.isEmpty(userId)) {
            fail(listener, "login needs a user id");
            return;
        }
        Passport user = new Passport(nickname, avatarUrl);
        synchronized (LOCK) {
            currentUser = user;
        }
        succeed(listener, new Passport(nickname, avatarUrl));
    }

    public void logout() {
        synchronized (LOCK) {
            currentUser = null;
        }
    }

    /** Finds the topic of sourceId, creating it (with a new topic id) the first time. */
    public void loadTopic(String sourceId, CyanRequestListener<TopicLoadResp> listener) {
        if (TextUtils.isEmpty(sourceId)) {
            fail(listener, "loadTopic needs a source id");
            return;
        }
        TopicLoadResp resp = new TopicLoadResp();
        synchronized (LOCK) {
            Long topicId = topicIdsBySource.get(sourceId);
            if (topicId == null) {
                topicId = ++lastTopicId;
                topicIdsBySource.put(sourceId, topicId);
                commentsByTopic.put(topicId, new ArrayList<Comment>());
            }
            resp.topic_id = topicId;
            resp.cmt_sum = commentsByTopic.get(topicId).size();
        }
        succeed(listener, resp);
    }

    /** Adds a comment by the logged-in user to a loaded topic. */
    public void submitComment(long topicId, String content, CyanRequestListener<SubmitResp> listener) {
        SubmitResp resp = new SubmitResp();
        synchronized (LOCK) {
            List<Comment> comments = commentsByTopic.get(topicId);
            if (currentUser == null) {
                fail(listener, "no user is logged in");
                return;
            }
            if (comments == null) {
                fail(listener, "unknown topic " + topicId);
                return;
            }
            if (TextUtils.isEmpty(content)) {
                fail(listener, "empty comment");
                return;
            }
            Comment comment = new Comment();
            comment.comment_id = ++lastCommentId;
            comment.content = content;
            comment.passport = new Passport(currentUser.nickname, currentUser.img_url);
            comment.create_time = System.currentTimeMillis();
            comments.add(0, comment);
            resp.id = comment.comment_id;
        }
        succeed(listener, resp);
    }

    /** One page (pageNo counts from 1) of a topic's comments, newest first. */
    public void getTopicComments(long topicId, int pageSize, int pageNo, CyanRequestListener<TopicCommentsResp> listener) {
        if (pageSize <= 0 || pageNo <= 0) {
            fail(listener, "bad page " + pageNo + " of size " + pageSize);
            return;
        }
        TopicCommentsResp resp = new TopicCommentsResp();
        synchronized (LOCK) {
            List<Comment> comments = commentsByTopic.get(topicId);
            if (comments == null) {
                fail(listener, "unknown topic " + topicId);
                return;
            }
            int from = Math.min((pageNo - 1) * pageSize, comments.size());
            int to = Math.min(from + pageSize, comments.size());
            resp.cmt_sum = comments.size();
            resp.comments = new ArrayList<>(comments.subList(from, to));
        }
        succeed(listener, resp);
    }

    private static <T> void succeed(final CyanRequestListener<T> listener, final T resp) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestSucceeded(resp);
            }
        });
    }

    private static void fail(final CyanRequestListener<?> listener, String message) {
        if (listener == null) {
            return;
        }
        final CyanException e = new CyanException(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFailed(e);
            }
        });
    }
}
