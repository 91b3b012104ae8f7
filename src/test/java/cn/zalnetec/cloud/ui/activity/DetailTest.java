/*
 * Exercises the article screens against StubServer: opening items from the list adapter and from
 * GoActivityUtil, the detail page's web view, the gallery, the VR player, likes, collections,
 * comments and sharing. setUp starts the server, logs the comment SDK out, clears
 * ShareAction.lastShared and builds a bare host activity whose started intents are read back
 * through its shadow. Server state is checked with direct requests through NewsSource, TreeSource
 * and UserSource using the shared Answers callBack, whose next waits for and removes the oldest
 * reply, so each request is followed by exactly one next. login only stores a user id and name in
 * preferences.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.NewsSource;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.adapter.MainListAdapter;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Base address of article pages; article(id) appends id + ".html".
     */
    private static final String ARTICLES = "http://api.newsportal.example/2016/a/";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every direct request; an unread reply would stay queued and be returned by a later
     * next.
     */
    private final TestUtil.Answers callBack = new TestUtil.Answers();
    /**
     * A resumed plain activity used as the launching context for the adapter and GoActivityUtil.
     */
    private Activity host;

    @Before
    public void setUp() {
        StubServer.start();
        CyanSdk.getInstance(app).logout();
        // lastShared is static, so it is cleared to keep an earlier test's share from satisfying
        // these assertions.
        ShareAction.lastShared = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The item's row of the 要闻 list, bound by the list adapter and tapped: the intent it starts. */
    private Intent tapRow(int position) throws Exception {
        new NewsSource(app).loadNewsList("/json/sxw/yw/", false, callBack);
        MainListAdapter adapter = new MainListAdapter(host, "yw", 0);
        // Blocks until the list reply arrives, then hands it to the adapter.
        adapter.refreshData((NewsListData) callBack.next());
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(host));
        // Uses the view type of the position, so a gallery row gets its own layout (position 4 in
        // galleryRowOpensTheGalleryWithCaptions).
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        row.itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Fields missing from the JSON keep Gson's defaults, as in the last case of
     * eachItemTypeOpensItsScreen, which has no artType.
     */
    private static NewsItemData item(String json) {
        return new Gson().fromJson(json, NewsItemData.class);
    }

    /**
     * The item goes in the "data" extra, the same key under which opened screens receive their
     * item.
     */
    private static <T extends Activity> T open(Class<T> type, NewsItemData data) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("data", data)).setup().get();
    }

    private static NewsItemData article(String id) {
        return item("{\"articleId\":\"" + id + "\",\"artType\":0,\"artUrl\":\"" + ARTICLES + id + ".html\"}");
    }

    private void login() {
        LoginSharedpreferences.saveUserId(app, "10001");
        LoginSharedpreferences.saveUserName(app, "reader");
    }

    /**
     * Total score read from the server; tests read it before and after an action to measure
     * awarded points.
     */
    private int score() throws Exception {
        new TreeSource(app).getUserScore(callBack);
        return ((UserScoreData) callBack.next()).getUserScore().getTotalScore();
    }

    @Test
    public void articleOpensFromItsRowShowsItsPageAndAwardsReadingPoints() throws Exception {
        login();
        int start = score();
        Intent intent = tapRow(0);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", ((NewsItemData) intent.getSerializableExtra("data")).getArticleId());

        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals(ARTICLES + "1001.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        // Each poll sends a new score request, paired with its own next.
        TestUtil.waitFor(() -> score() == start + 1);
    }

    @Test
    public void eachItemTypeOpensItsScreen() {
        // Each case is an item's JSON and the simple name of the screen it should open.
        String[][] cases = {
                {"{\"artType\":5,\"tagText\":\"专题\",\"artUrl\":\"http://api.newsportal.example/2016/json/zt/1/\",\"whichRadio\":2,\"innerId\":\"yw\"}", "SpecialTopicActivity"},
                {"{\"artType\":2,\"tagText\":\"置顶\",\"artUrl\":\"" + ARTICLES + "1005.html\"}", "ImagesZoomActivity"},
                {"{\"artType\":9,\"videoUrl\":\"http://cdn.example/vr/1.mp4\",\"artUrl\":\"" + ARTICLES + "1502.html\"}", "VRDetailActivity"},
                {"{\"artType\":0,\"title\":\"外站页面\",\"artUrl\":\"http://other.example/page.html?id=7&from=app\"}", "WebDetailActivity"},
                {"{\"artType\":6,\"tagText\":\"直播\",\"artLoad\":4,\"artUrl\":\"" + ARTICLES + "1018.html\"}", "NewsDetailActivity"},
                {"{\"artUrl\":\"" + ARTICLES + "1002.html\"}", "NewsDetailActivity"},
        };
        for (String[] c : cases) {
            NewsItemData data = item(c[0]);
            GoActivityUtil.goActivity(host, data);
            Intent intent = shadowOf(host).getNextStartedActivity();
            // The case JSON is the failure message, so a failing case names itself.
            assertEquals(c[0], "cn.zalnetec.cloud.ui.activity." + c[1], intent.getComponent().getClassName());
            assertEquals(data.getArtUrl(), ((NewsItemData) intent.getSerializableExtra("data")).getArtUrl());
            if (c[1].equals("SpecialTopicActivity")) {
                assertEquals(2, intent.getIntExtra("whichRadioColumn", -1));
                assertEquals("yw", intent.getStringExtra("columnId"));
            } else if (c[1].equals("WebDetailActivity")) {
                // The external page address is passed unchanged, query included, as the "url"
                // extra.
                assertEquals("http://other.example/page.html?id=7&from=app", intent.getStringExtra("url"));
                assertTrue(intent.getBooleanExtra("needShare", false));
                WebDetailActivity web = Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
                web.findViewById(R.id.right_img).performClick();
                assertTrue("the share panel shows", ShadowDialog.getLatestDialog().isShowing());
                NewsItemData share = ReflectionHelpers.getField(web, "shareData");
                String link = share.getLink();
                // The share link carries the page address as its sourceUrl query parameter, which
                // Uri decodes here.
                assertEquals("http://other.example/page.html?id=7&from=app", Uri.parse(link).getQueryParameter("sourceUrl"));
                // a second share links the page again, not the first share's link
                web.findViewById(R.id.right_img).performClick();
                assertEquals(link, share.getLink());
            }
        }
    }

    @Test
    public void galleryRowOpensTheGalleryWithCaptions() throws Exception {
        // Position 4 of the list from the server is a gallery row.
        Intent intent = tapRow(4);
        assertEquals(ImagesZoomActivity.class.getName(), intent.getComponent().getClassName());
        ImagesZoomActivity gallery = Robolectric.buildActivity(ImagesZoomActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) gallery.findViewById(R.id.viewPager);
        TextView caption = (TextView) gallery.findViewById(R.id.text_content);
        // Captions read "index/total  title" with two spaces; setCurrentItem(2) moves to the third
        // page, so the caption becomes 3/3.
        assertEquals(3, pager.getAdapter().getCount());
        TestUtil.waitFor(() -> caption.getText().toString().equals("1/3  花开"));
        pager.setCurrentItem(2);
        TestUtil.waitFor(() -> caption.getText().toString().equals("3/3  河流"));
    }

    /**
     * Reads the video view's mMediaplayer field by reflection and asks it whether it plays.
     */
    private static boolean playing(Activity activity) {
        Object player = ReflectionHelpers.getField(activity.findViewById(R.id.video_view), "mMediaplayer");
        return ((com.utovr.player.UVMediaPlayer) player).isPlaying();
    }

    @Test
    public void vrScreensPlayTheVideo() throws Exception {
        // The VR detail screen plays videoUrl and loads artUrl in its web view.
        VRDetailActivity detail = open(VRDetailActivity.class,
                item("{\"articleId\":\"1502\",\"artType\":9,\"videoUrl\":\"http://cdn.example/vr/1502.m3u8\",\"artUrl\":\"" + ARTICLES + "1502.html\"}"));
        TestUtil.waitFor(() -> playing(detail));
        assertEquals(ARTICLES + "1502.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());

        // VRActivity takes the video address directly in its videoUrl extra.
        VRActivity player = Robolectric.buildActivity(VRActivity.class, new Intent(app, VRActivity.class)
                .putExtra("videoUrl", "http://cdn.example/vr/1503.mp4")).setup().get();
        TestUtil.waitFor(() -> playing(player));
    }

    @Test
    public void likeRaisesTheShownCountOnceAndTheServerKeepsIt() throws Exception {
        login();
        // User 10001 likes 1002 first, so the shown count starts at 1; the user is then removed,
        // so the screen opens logged out.
        new UserSource(app).doDianzan("1002", callBack);
        callBack.next();
        LoginSharedpreferences.deleteUser(app);

        // Holds the like-state reply so the screen's state before it arrives can be checked.
        CountDownLatch likeState = TestUtil.hold("phone/getDianzan", new CopyOnWriteArrayList<>());
        NewsDetailActivity detail = open(NewsDetailActivity.class, article("1002"));
        ImageView like = (ImageView) detail.findViewById(R.id.zan_b);
        TextView count = (TextView) detail.findViewById(R.id.zan_num);
        // no tap likes before the like state has come; logged out, collect still opens the login
        assertFalse(like.isClickable());
        assertTrue(detail.findViewById(R.id.collect_b).isClickable());
        likeState.countDown();
        TestUtil.waitFor(() -> count.getText().toString().equals("1"));
        // butlikeb is the not-yet-liked icon; after the tap it is but_like_a.
        assertEquals(R.drawable.butlikeb, shadowOf(like.getDrawable()).getCreatedFromResId());
        like.performClick();
        like.performClick();
        // Two taps raise the count from 1 to 2 only once.
        assertEquals("2", count.getText().toString());
        assertEquals(R.drawable.but_like_a, shadowOf(like.getDrawable()).getCreatedFromResId());

        // The like request and this read travel on separate network threads.
        TestUtil.waitFor(() -> {
            // Each poll sends a fresh like-state request and reads its reply.
            new UserSource(app).getDianzan("1002", callBack);
            return ((CollectData) callBack.next()).isLiked();
        });
        new UserSource(app).getDianzan("1002", callBack);
        // Two likes: the one by user 10001 and the screen's tap.
        assertEquals(2, ((CollectData) callBack.next()).getLikeCount());
    }

    @Test
    public void collectOpensLoginWithoutAUserAndThenKeepsTheCollection() throws Exception {
        NewsDetailActivity detail = open(NewsDetailActivity.class, article("1003"));
        ImageView collect = (ImageView) detail.findViewById(R.id.collect_b);
        collect.performClick();
        // Without a stored user, the collect tap opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        login();
        // The drawable object is kept so a newly set icon can be recognised; posting UserEvent(0)
        // as after a login makes the screen fetch the user's collect state.
        Object before = collect.getDrawable();
        EventBus.getDefault().post(new UserEvent(0));
        Object presenter = ReflectionHelpers.getField(detail, "presenter");
        // the collect state of the user has come (the icon was set again)
        TestUtil.waitFor(() -> ReflectionHelpers.getField(presenter, "detailData") != null && collect.getDrawable() != before);
        // butcollect is the not-collected icon; after a tap it becomes but_collect_a and the
        // server reports the article collected.
        assertEquals(R.drawable.butcollect, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        TestUtil.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.but_collect_a);
        new UserSource(app).getIsCollect("1003", callBack);
        assertTrue(((CollectData) callBack.next()).isCollect());

        // A second tap removes the collection on the server again.
        collect.performClick();
        TestUtil.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.butcollect);
        new UserSource(app).getIsCollect("1003", callBack);
        assertFalse(((CollectData) callBack.next()).isCollect());
    }

    @Test
    public void commentSentFromTheListShowsInItAfterLogin() throws Exception {
        NewsDetailActivity detail = open(NewsDetailActivity.class, article("1004"));
        // topicId stays -1 until the article's comment topic is known; only then does num_icon
        // open the comment list.
        TestUtil.waitFor(() -> ReflectionHelpers.<Long>getField(detail, "topicId") != -1);
        detail.findViewById(R.id.num_icon).performClick();
        CommentListActivity list = Robolectric.buildActivity(CommentListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        // Sending without a comment login opens the login screen.
        send(list, "说得好");
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        login();
        // Logs the comment SDK in as user 10001; the empty callbacks ignore the result.
        CommentUtil.getInstance(app).login("10001", "reader", "", new CommentUtil.LoginCallBack() {
            @Override
            public void success() {
            }

            @Override
            public void fail() {
            }
        });
        send(list, "说得好");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Each poll refreshes the list again until the sent comment appears.
        TestUtil.waitFor(() -> {
            ((MainListPtrFrameLayout) list.findViewById(R.id.store_house_ptr_frame)).autoRefresh();
            return rows.getAdapter().getItemCount() > 0;
        });
        // Binds the first row by hand to read its text.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(0));
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("说得好", ((TextView) row.itemView.findViewById(R.id.comment)).getText().toString());
        assertEquals("reader", ((TextView) row.itemView.findViewById(R.id.userName)).getText().toString());
    }

    /**
     * Tapping edit opens the popup; its content view is read from the commentPopWindow field to
     * type and send.
     */
    private static void send(CommentListActivity list, String text) {
        list.findViewById(R.id.edit).performClick();
        View popup = ((android.widget.PopupWindow) ReflectionHelpers.getField(list, "commentPopWindow")).getContentView();
        ((EditText) popup.findViewById(R.id.comment_edit)).setText(text);
        popup.findViewById(R.id.send).performClick();
    }

    @Test
    public void shareFetchesTheShareDataOpensThePanelAndShares() throws Exception {
        login();
        // Reading awards 1 point and sharing 3, so the total should end 4 above start.
        int start = score();
        NewsDetailActivity detail = open(NewsDetailActivity.class, article("1001"));
        // The share data arrives by request; its link is null until then.
        TestUtil.waitFor(() -> {
            NewsItemData share = ReflectionHelpers.getField(detail, "shareData");
            return share.getLink() != null;
        });
        // the share button shows a picture on the title bar
        assertNotNull(((ImageView) detail.findViewById(R.id.right_img)).getDrawable());
        detail.findViewById(R.id.right_img).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // Tapping a platform shares to it and closes the panel.
        panel.findViewById(R.id.sharewb).performClick();
        assertFalse(panel.isShowing());
        assertEquals(SHARE_MEDIA.SINA, ShareAction.lastShared.getPlatform());
        assertEquals("置顶要闻", ShareAction.lastShared.getTitle());
        assertEquals(ARTICLES + "1001.html", ShareAction.lastShared.getTargetUrl());
        // reading 1 point, sharing 3
        TestUtil.waitFor(() -> score() == start + 4);
        // The panel opens again, so a second platform can be chosen.
        detail.findViewById(R.id.right_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.shareqzone).performClick();
        assertEquals(SHARE_MEDIA.QZONE, ShareAction.lastShared.getPlatform());
    }
}
