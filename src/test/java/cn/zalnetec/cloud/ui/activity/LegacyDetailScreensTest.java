/*
 * Drives several detail and list screens against the stub server, which is started before each
 * test with the comment SDK logged out. Every screen is started through start, which records its
 * controller so tearDown can wind it down. The tests observe the screens through views, reflected
 * private fields, started intents, toasts and statistics read from Legacy. collect and remaining
 * set up and check user 10001's collections on the server.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.sohu.cyan.android.sdk.api.CyanSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.Legacy;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.sdk.comment.CommentSdkUtil;
import cn.zalnetec.cloud.ui.event.JsEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.view.OpenSettingPopupWindow;
import io.vov.vitamio.widget.VideoView;

/** The older version's likes, video detail, topic list and test page, which open the newer detail screens. */
@RunWith(RobolectricTestRunner.class)
public class LegacyDetailScreensTest {
    /**
     * Shared article fixture with id 9201. The likes test adds isTime to it by replacing its
     * single closing brace with ",\"isTime\":true}".
     */
    static final String VIDEO = "{\"articleId\":\"9201\",\"title\":\"第一讲：文化自信\",\"artUrl\":\"http://api.newsportal.example/2016/a/9201.html\"}";
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        // Each test starts with no comment user. The video test logs one in itself partway
        // through.
        CyanSdk.getInstance(app).logout();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            // Each screen is paused, stopped and destroyed in that order, so none stays resumed
            // into the next test.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent is replaced by a bare one naming the activity.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup();
        started.add(controller);
        return controller.get();
    }

    private void collect(String json) throws Exception {
        TestUtil.Answers done = new TestUtil.Answers();
        new UserSource(app).doCollect(new Gson().fromJson(json, NewsListItemData.class), done);
        // Any answer other than an ErrorConnectModel counts as a successful collect.
        assertFalse("collected", done.next() instanceof ErrorConnectModel);
    }

    private static View row(RecyclerView list, int position) {
        // Idling the main looper lets pending layout run first. A RecyclerView creates view
        // holders only during layout, so without this the lookup could find none.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for a statistic with these parameters (their order is the app's map order). */
    private static void reported(String name, String... params) throws Exception {
        // Each param is checked on its own with contains, so the order in which params are passed
        // does not matter; only the name prefix before '{' is fixed.
        TestUtil.waitFor(() -> Legacy.events().stream().anyMatch(e -> e.startsWith(name + "{")
                && java.util.Arrays.stream(params).allMatch(e::contains)));
    }

    @Test
    public void theOldLikesScreenListsAndRemovesTheLoggedInUsersCollections() throws Exception {
        LoginSharedpreferences.saveUserId(app, "10001");
        // This item is collected first, yet the list below shows it at position 1, so the most
        // recent collection is listed first.
        collect(VIDEO.replace("}", ",\"isTime\":true}"));
        collect("{\"articleId\":\"9401\",\"title\":\"百场讲堂走进校园\",\"artUrl\":\"http://api.newsportal.example/2016/a/9401.html\"}");
        MyLikeActivity likes = start(MyLikeActivity.class, null);
        RecyclerView list = (RecyclerView) likes.findViewById(R.id.list);
        // The test waits for a holder at position 1 as well as for the count, so both rows are
        // bound before row() looks them up.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("百场讲堂走进校园", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());

        // Row 0, article 9401, opens NewsDetailActivity with a NewsItemData in the data extra. Row
        // 1, the isTime item, opens NewsVideoDetailActivity instead.
        row(list, 0).performClick();
        Intent article = shadowOf(likes).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("9401", ((NewsItemData) article.getSerializableExtra("data")).getArticleId());
        row(list, 1).performClick();
        assertEquals(NewsVideoDetailActivity.class.getName(), shadowOf(likes).getNextStartedActivity().getComponent().getClassName());

        // In edit mode the bottom bar appears and clicking a row selects it instead of opening it.
        // One delete therefore leaves a single row.
        likes.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, likes.findViewById(R.id.bottom).getVisibility());
        row(list, 1).performClick();
        likes.findViewById(R.id.delete).performClick();
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // all_select marks the remaining row, so the second delete empties the list. remaining()
        // then checks that the server holds nothing for 10001 either.
        likes.findViewById(R.id.all_select).performClick();
        likes.findViewById(R.id.delete).performClick();
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 0);
        CollectData left = remaining();
        assertTrue(left.getList().isEmpty());
    }

    private CollectData remaining() throws Exception {
        TestUtil.Answers result = new TestUtil.Answers();
        new UserSource(app).getCollectList("10001", 0, result);
        return result.next();
    }

    @Test
    public void theVideoDetailPlaysCollectsAndTakesComments() throws Exception {
        // The type and typeId extras return in the scan statistic as banner and bannerId.
        Intent intent = new Intent(app, NewsVideoDetailActivity.class)
                .putExtra("data", new Gson().fromJson(VIDEO, NewsListItemData.class)).putExtra("type", "时间轴").putExtra("typeId", "301");
        NewsVideoDetailActivity detail = start(NewsVideoDetailActivity.class, intent);
        // content_layout becomes visible once the detail has loaded. The view text is filled from
        // the server, not from the intent.
        TestUtil.waitFor(() -> detail.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals("第一讲：文化自信", ((TextView) detail.findViewById(R.id.describe)).getText().toString());
        assertEquals("文化是民族的血脉。", ((TextView) detail.findViewById(R.id.view)).getText().toString());
        reported("appNewsScan", "newsId=9201", "title=第一讲：文化自信", "banner=时间轴", "bannerId=301");
        detail.findViewById(R.id.play_btn).performClick();
        VideoView video = (VideoView) detail.findViewById(R.id.video);
        // Play hands the video address to the VideoView, read here from its private uri field.
        assertEquals(Uri.parse("http://files.storage.example/video/9201.mp4"), ReflectionHelpers.getField(video, "uri"));

        OpenSettingPopupWindow settings = ReflectionHelpers.getField(detail, "openWindow");
        View like = settings.getContentView().findViewById(R.id.like_layout);
        // With no saved user id, like sends the reader to LoginActivity instead of collecting.
        like.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        LoginSharedpreferences.saveUserId(app, "10001");
        CommentSdkUtil.getInstance(app).loginSdk(CyanSdk.getInstance(app), "10001", "reader", "");
        // Once a user is logged in, each like click flips the collection: the first adds it on the
        // server and the second removes it, as remaining() shows after each toast.
        like.performClick();
        TestUtil.waitFor(() -> ShadowToast.showedToast("收藏成功！"));
        assertEquals(1, remaining().getList().size());
        like.performClick();
        TestUtil.waitFor(() -> ShadowToast.showedToast("取消收藏成功！"));
        assertTrue(remaining().getList().isEmpty());

        // The comment topic id loads asynchronously, so the test waits until it is positive before
        // sending.
        TestUtil.waitFor(() -> (long) ReflectionHelpers.getField(detail, "topicId") > 0);
        ((EditText) detail.findViewById(R.id.comment_edit)).setText("讲得好");
        detail.findViewById(R.id.send).performClick();
        TestUtil.waitFor(() -> ShadowToast.showedToast("评论成功"));
        // A successful comment clears the input and reports appComments carrying the user, the
        // article and the bannerId.
        assertEquals("", ((EditText) detail.findViewById(R.id.comment_edit)).getText().toString());
        reported("appComments", "userId=10001", "newsId=9201", "bannerId=301");
    }

    @Test
    public void theTopicListPagesItsTopicAndOpensEachKindOfItem() throws Exception {
        NewsListItemData topic = new Gson().fromJson("{\"title\":\"讲堂专题\",\"artUrl\":\"/json/zt/bc/\"}", NewsListItemData.class);
        TopicNewsListActivity list = start(TopicNewsListActivity.class, new Intent(app, TopicNewsListActivity.class)
                .putExtra("data", topic).putExtra("type", "专题").putExtra("typeId", "9"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // The topic's four rows are bound before any row is clicked. Rows 1, 2 and 3 lead to an
        // article, to H5GameActivity and to another topic list.
        TestUtil.waitFor(() -> rows.getAdapter().getItemCount() == 4 && rows.findViewHolderForAdapterPosition(3) != null);

        row(rows, 1).performClick();
        Intent article = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("讲堂回放", ((NewsItemData) article.getSerializableExtra("data")).getTitle());
        row(rows, 2).performClick();
        assertEquals(H5GameActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        row(rows, 3).performClick();
        Intent more = shadowOf(list).getNextStartedActivity();
        assertEquals(TopicNewsListActivity.class.getName(), more.getComponent().getClassName());
        // The nested topic reopens the same activity and carries the type extra through.
        assertEquals("专题", more.getStringExtra("type"));
    }

    @Test
    public void theJsTestPageListensAndSpeaks() throws Exception {
        TestA test = start(TestA.class, null);
        assertEquals("http://news-test.example/test.html", shadowOf((android.webkit.WebView) test.findViewById(R.id.webView)).getLastLoadedUrl());
        EventBus.getDefault().post(new JsEvent(2, "欢迎收听"));
        // A JsEvent with code 2 makes the screen speak its text, seen through
        // SpeechSynthesizer.lastText. Code 0 starts the recognizer held in listenWriteUtil.
        TestUtil.waitFor(() -> "欢迎收听".equals(SpeechSynthesizer.lastText));
        EventBus.getDefault().post(new JsEvent(0));
        Object listen = ReflectionHelpers.getField(test, "listenWriteUtil");
        SpeechRecognizer recognizer = ReflectionHelpers.getField(listen, "mIat");
        assertTrue(recognizer.isListening());
        assertFalse(test.isFinishing());
    }
}
