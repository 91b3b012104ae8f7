/*
 * Runs screens one at a time against the stub server, each test building its own input from
 * intents, installed packages or server fetches. start records every controller so tearDown can
 * pause, stop and destroy the screens. pickShare drives the share panel a screen keeps in its
 * window field, and fetch turns a NetWorkCallBack call into a returned value. Shares are checked
 * through ShareAction.lastShared, which setUp clears so a share from an earlier test cannot
 * satisfy a later check. Other checks use started intents, stored login data, Legacy statistics
 * and private fields read by reflection.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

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
import java.util.Map;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.Legacy;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.callback.NetWorkCallBack;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.CollectionListData;
import cn.zalnetec.cloud.net.data.LiveBackData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.net.data.PageData;
import cn.zalnetec.cloud.net.data.SecondPageData;
import cn.zalnetec.cloud.net.route.NetWorkRoute;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.adapter.MessageListAdapter;
import cn.zalnetec.cloud.ui.event.LiveEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.UserInfo;
import cn.zalnetec.cloud.ui.widget.ShareSelectPopupWindow;
import cn.zalnetec.cloud.ui.widget.SunNetRecyclerView;
import cn.zalnetec.cloud.ui.widget.videowebview.VideoEnabledWebChromeClient;
import io.vov.vitamio.widget.VideoView;

/** The older version's screens, each on its own inputs against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    /**
     * PAGE1 and PAGE2 differ only in their node number. The share tests expect each page's title
     * to end in the matching digit.
     */
    static final String PAGE1 = "http://paper.example/paper/html/2016-05-20/node_1.htm";
    static final String PAGE2 = "http://paper.example/paper/html/2016-05-20/node_2.htm";
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        ShareAction.lastShared = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent becomes a bare one naming the activity. setup() returns the screen already
        // resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Picks a target in the share panel the screen opened. */
    private static void pickShare(Activity activity, int position) {
        // The panel must already be showing, so the screen's share button has to be clicked before
        // this helper runs.
        ShareSelectPopupWindow window = ReflectionHelpers.getField(activity, "window");
        assertTrue(window.isShowing());
        RecyclerView targets = (RecyclerView) window.getContentView().findViewById(R.id.list);
        // The list is measured at 480 wide and at most 800 high, then laid out by hand. This
        // ensures view holders exist for the lookup, since a RecyclerView creates them only during
        // layout.
        targets.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        targets.layout(0, 0, 480, targets.getMeasuredHeight());
        assertEquals(4, targets.getAdapter().getItemCount());
        targets.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertFalse(window.isShowing());
    }

    /**
     * Passes a TestUtil.Answers as the callback and returns its next answer, typed as whatever the
     * caller assigns it to.
     */
    private static <T> T fetch(java.util.function.Consumer<NetWorkCallBack> call) throws Exception {
        TestUtil.Answers answers = new TestUtil.Answers();
        call.accept(answers);
        return answers.next();
    }

    @Test
    public void theOldRegisterScreenRegistersAUserForEveryScreen() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null);
        assertEquals("注册", ((TextView) register.findViewById(R.id.title)).getText().toString());
        Button button = (Button) register.findViewById(R.id.register);
        type(register, R.id.user_edit, "oldreader");
        type(register, R.id.email_edit, "old@mail.example");
        type(register, R.id.password_edit, "abcde");
        type(register, R.id.ensure_edit, "abcde");
        // authCode arrives from the server after the screen starts. Its verCode is typed back in
        // so the code check passes.
        TestUtil.waitFor(() -> ReflectionHelpers.getField(register, "authCode") != null);
        cn.zalnetec.cloud.net.data.AuthCodeData code = ReflectionHelpers.getField(register, "authCode");
        type(register, R.id.code_edit, code.getVerCode());
        assertTrue(button.isEnabled());
        button.performClick();
        // Five characters are rejected with a toast and six are accepted below, so the minimum
        // password length is six.
        assertEquals("您输入的密码长度少于6位", ShadowToast.getTextOfLatestToast());

        type(register, R.id.password_edit, "abcdef");
        type(register, R.id.ensure_edit, "abcdef");
        button.performClick();
        // Registration finishes the screen. The new user then appears in the saved login, in
        // UserInfo, as the comment SDK's current user and in an appNewUser statistic with the new
        // id.
        TestUtil.waitFor(register::isFinishing);
        String id = LoginSharedpreferences.getUserId(app);
        assertEquals("oldreader", LoginSharedpreferences.getUsername(app));
        assertEquals(id, UserInfo.getIntance().userid);
        Passport commenter = ReflectionHelpers.getStaticField(CyanSdk.class, "currentUser");
        assertEquals("oldreader", commenter.nickname);
        TestUtil.waitFor(() -> Legacy.events().contains("appNewUser{userId=" + id + "}"));
    }

    @Test
    public void oldAndNewScreensShareTheLoginAndTheCollections() throws Exception {
        LoginSharedpreferences.saveUserId(app, "10001");
        NewsItemData article = new Gson().fromJson("{\"articleId\":\"9201\",\"title\":\"第一讲：文化自信\"}", NewsItemData.class);
        // The item is collected through UserSource and read back through NetWorkRoute, so both
        // paths must see the same collection on the server.
        assertTrue(fetch(cb -> new UserSource(app).doCollect(article, cb)) instanceof cn.zalnetec.cloud.net.data.BaseData);

        CollectionListData old = fetch(cb -> NetWorkRoute.getInstance().getCollectionList(app, 0, false, cb));
        assertEquals(1, old.getList().size());
        assertFalse(old.isMore());
        // This list keeps each collection as a JSON string in content, which parses back into a
        // NewsListItemData.
        NewsListItemData item = new Gson().fromJson(old.getList().get(0).getContent(), NewsListItemData.class);
        assertEquals("第一讲：文化自信", item.getTitle());

        // Ids are joined by commas. 9999 was never collected and must not stop 9201 from being
        // removed.
        fetch(cb -> NetWorkRoute.getInstance().cancelCollections(app, "9201,9999", cb));
        CollectData now = fetch(cb -> new UserSource(app).getCollectList("10001", 0, cb));
        assertTrue(now.getList().isEmpty());

        // appLaunch reads the saved user at each call: the first reports 10001, and the second,
        // after deleteUser, reports an empty userId.
        NetWorkRoute.getInstance().appLaunch(app);
        LoginSharedpreferences.deleteUser(app);
        NetWorkRoute.getInstance().appLaunch(app);
        TestUtil.waitFor(() -> Legacy.events().size() == 2);
        assertTrue(Legacy.events().contains("appLaunch{userId=10001}"));
        assertTrue(Legacy.events().contains("appLaunch{userId=}"));
    }

    @Test
    public void theMessageListPages() throws Exception {
        MessagePushActivity messages = start(MessagePushActivity.class, null);
        SunNetRecyclerView list = (SunNetRecyclerView) messages.findViewById(R.id.lv_message);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        // The first page brings 10 messages, and itemCount is 11 because the adapter adds one row
        // beyond the data.
        TestUtil.waitFor(() -> adapter.getDataSize() == 10);
        assertEquals(11, adapter.getItemCount());
        SunNetRecyclerView.LoadMoreListener more = ReflectionHelpers.getField(list, "loadMoreListener");
        // Loading page 1 adds two messages. Afterwards itemCount equals the data size, so the
        // extra row is no longer added.
        more.onLoadMore(1);
        TestUtil.waitFor(() -> adapter.getDataSize() == 12);
        assertEquals(12, adapter.getItemCount());
        TextView title = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        assertEquals("早间新闻", title.getText().toString());
        messages.findViewById(R.id.iv_fallback).performClick();
        assertTrue(messages.isFinishing());
    }

    @Test
    public void theAppListDownloadsOrOpensAnApp() throws Exception {
        PackageInfo weather = new PackageInfo();
        weather.packageName = "cn.example.weather";
        weather.versionName = "1.0";
        // Installing the package and giving its launcher intent a ResolveInfo makes the package
        // manager treat the app as both installed and launchable.
        shadowOf(app.getPackageManager()).installPackage(weather);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("cn.example.weather");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo());

        RecommendAppListActivity apps = start(RecommendAppListActivity.class, null);
        assertEquals("应用推荐", ((TextView) apps.findViewById(R.id.title)).getText().toString());
        RecyclerView list = (RecyclerView) apps.findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        Button download = (Button) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.down);
        // Row 0 offers a download. Clicking it starts an ACTION_VIEW intent whose data is the apk
        // address.
        assertEquals("下载", download.getText().toString());
        download.performClick();
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://files.storage.example/app/reader.apk"), view.getData());

        Button open = (Button) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.down);
        assertEquals("打开", open.getText().toString());

        // versions compare by their numbers: an installed 10.0 is newer than the offered 2.1
        PackageInfo reader = new PackageInfo();
        reader.packageName = "cn.example.reader";
        // Compared as strings, "10.0" would sort before "2.1" because '1' comes before '2'. The
        // check needs the numeric order, so 10.0 counts as installed and up to date.
        reader.versionName = "10.0";
        shadowOf(app.getPackageManager()).installPackage(reader);
        // A fresh screen is started so the list is built again against the newly installed
        // package.
        RecyclerView again = (RecyclerView) start(RecommendAppListActivity.class, null).findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> again.findViewHolderForAdapterPosition(0) != null);
        assertEquals("打开", ((Button) again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.down)).getText().toString());
    }

    @Test
    public void theTitleOnlyScreensShowTheirTitles() {
        assertEquals("应用推荐", ((TextView) start(MyAppTuiJian.class, null).findViewById(R.id.title)).getText().toString());
        assertEquals("意见反馈", ((TextView) start(MyFeedBackActivity.class, null).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theDailyDetailLoadsItsPageAndSharesItsShareData() throws Exception {
        // With type 1, the share title is the title extra followed by text tied to the url. Under
        // type 0 below, the title is the account name alone.
        DailyDetailActivity daily = start(DailyDetailActivity.class, new Intent(app, DailyDetailActivity.class)
                .putExtra("type", 1).putExtra("url", PAGE1).putExtra("title", "光明日报"));
        WebView web = (WebView) daily.findViewById(R.id.webView);
        assertEquals(PAGE1, shadowOf(web).getLastLoadedUrl());
        Map<String, ?> shares = ReflectionHelpers.getField(daily, "shareDataHashMap");
        // Share data is fetched after the page loads and stored per url in shareDataHashMap. The
        // test waits for PAGE1's entry before sharing.
        TestUtil.waitFor(() -> shares.containsKey(PAGE1));

        daily.findViewById(R.id.share).performClick();
        pickShare(daily, 0);
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("光明日报 2016年05月20日 第1版", shared.getTitle());
        // The share link carries PAGE1, encoded with Uri.encode, in the sourceUrl query parameter.
        assertEquals("http://share.example/yunmei-share/?type=ribao&sourceUrl=" + Uri.encode(PAGE1), shared.getTargetUrl());
        assertEquals("http://cdn.example/ribaoicon.png", shared.getMedia().getUrl());
    }

    @Test
    public void aWeChatAccountOpensItsPageAndSharesIt() throws Exception {
        WeChatListActivity wechat = start(WeChatListActivity.class, null);
        RecyclerView accounts = (RecyclerView) wechat.findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> accounts.getAdapter().getItemCount() == 3 && accounts.findViewHolderForAdapterPosition(0) != null);
        assertEquals("光明系列微信", ((TextView) wechat.findViewById(R.id.title)).getText().toString());
        accounts.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(wechat).getNextStartedActivity();
        // The account row's intent carries type 0 and is reused unchanged to start
        // DailyDetailActivity.
        assertEquals(0, open.getIntExtra("type", -1));

        DailyDetailActivity page = start(DailyDetailActivity.class, open);
        assertEquals("光明网", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("http://weizhan.example/wx/gmw.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.findViewById(R.id.share).performClick();
        pickShare(page, 1);
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
        // Under type 0 the share title is the account name alone, with nothing added from the url.
        assertEquals("光明网", shared.getTitle());
        assertEquals("http://cdn.example/wx/gmw.png", shared.getMedia().getUrl());
    }

    @Test
    public void theDailyPagerSharesThePageShown() throws Exception {
        Gson gson = new Gson();
        SecondPageData pages = gson.fromJson("{\"url\":\"" + PAGE1 + "\",\"list\":[\"" + PAGE1 + "\",\"" + PAGE2 + "\"]}", SecondPageData.class);
        PageData day = gson.fromJson("{\"second\":[]}", PageData.class);
        // data1 lists both pages and the url extra picks PAGE2, so the pager opens at index 1.
        // data2 supplies an empty second list.
        SunDailyDetailActivity daily = start(SunDailyDetailActivity.class, new Intent(app, SunDailyDetailActivity.class)
                .putExtra("data1", pages).putExtra("data2", day).putExtra("url", PAGE2).putExtra("title", "光明日报"));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) daily.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        daily.findViewById(R.id.share).performClick();
        // Share data loads on the share click, so a target is picked only once shareData is set.
        TestUtil.waitFor(() -> ReflectionHelpers.getField(daily, "shareData") != null);
        pickShare(daily, 2);
        assertEquals(SHARE_MEDIA.SINA, ShareAction.lastShared.getPlatform());
        assertEquals("光明日报 2016年05月20日 第2版", ShareAction.lastShared.getTitle());

        pager.setCurrentItem(0);
        // Paging back to 0 updates the url field to PAGE1. The next share click reloads shareData,
        // and the wait makes sure the title now ends in 1 before a target is picked.
        TestUtil.waitFor(() -> PAGE1.equals(ReflectionHelpers.getField(daily, "url")));
        daily.findViewById(R.id.share).performClick();
        TestUtil.waitFor(() -> ((cn.zalnetec.cloud.net.data.RibaoShareData) ReflectionHelpers.getField(daily, "shareData"))
                .getRibaoShareWeiXinJson().getTitle().endsWith("第1版"));
        pickShare(daily, 3);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.lastShared.getPlatform());
        assertEquals("光明日报 2016年05月20日 第1版", ShareAction.lastShared.getTitle());
    }

    @Test
    public void theLiveScreenPlaysTheStreamUntilTheLiveEnds() throws Exception {
        // The live data comes from the server and is wrapped in an item flagged as live, which is
        // the form LiveActivity reads from the data extra.
        LiveBackData live = fetch(cb -> NetWorkRoute.getInstance().getLiveVideo(app, cb));
        NewsListItemData item = new NewsListItemData();
        item.setIsLive(true);
        item.setData(live);
        LiveActivity screen = start(LiveActivity.class, new Intent(app, LiveActivity.class).putExtra("data", item).putExtra("type", "百场讲堂"));
        assertEquals("百场讲堂", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("第三讲直播", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        // A positive height requires the layout pass that setup() performs.
        assertTrue("the texts show under the video", screen.findViewById(R.id.text_layout).getHeight() > 0);
        View play = screen.findViewById(R.id.play_btn);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        VideoView video = (VideoView) screen.findViewById(R.id.video);
        assertEquals(Uri.parse("http://files.storage.example/live/6001.m3u8"), ReflectionHelpers.getField(video, "uri"));
        assertTrue(video.isPlaying());

        screen.findViewById(R.id.share).performClick();
        pickShare(screen, 0);
        assertEquals("第三讲直播", ShareAction.lastShared.getTitle());
        assertEquals("http://share.example/live/6001", ShareAction.lastShared.getTargetUrl());

        // This is posted on the de.greenrobot bus, a separate default instance from the
        // org.greenrobot bus used elsewhere. LiveEvent 3 for 6001 hides play, and a later click
        // leaves state at 3.
        de.greenrobot.event.EventBus.getDefault().post(new LiveEvent(3, "6001"));
        assertEquals(View.GONE, play.getVisibility());
        play.performClick();
        assertEquals(3, (int) ReflectionHelpers.getField(screen, "state"));
    }

    @Test
    public void theTestPageTogglesFullScreenVideo() {
        TestActivity test = start(TestActivity.class, null);
        // Robolectric's web view keeps the url it is given and fetches nothing.
        assertTrue(shadowOf((WebView) test.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/c/2015-10-29/494740.shtml"));
        VideoEnabledWebChromeClient chrome = ReflectionHelpers.getField(test, "webChromeClient");
        // A web view calls onShowCustomView when its video goes full screen. Here it is called
        // directly with an empty FrameLayout and a callback that does nothing.
        chrome.onShowCustomView(new FrameLayout(test), new WebChromeClient.CustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
            }
        });
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, test.getRequestedOrientation());
        assertTrue((test.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Back first leaves full screen, restoring portrait and clearing the flag, and does not
        // finish the activity.
        test.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, test.getRequestedOrientation());
        assertEquals(0, test.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertFalse(test.isFinishing());
    }

    @Test
    public void theH5GameScreenShowsTheItemsPage() {
        NewsListItemData game = new Gson().fromJson("{\"title\":\"讲堂小游戏\",\"url\":\"http://topics.newsportal.example/h5/game.html\"}", NewsListItemData.class);
        H5GameActivity screen = start(H5GameActivity.class, new Intent(app, H5GameActivity.class).putExtra("data", game));
        assertEquals("讲堂小游戏", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("http://topics.newsportal.example/h5/game.html", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        // The back view finishes the game screen.
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
