/*
 * Covers the "my" area against StubServer: score display, the collections list, clearing the
 * cache, the about page and the channel editor reached from settings. Expected values come from
 * the server or the app's utilities (TreeSource scores, CleanCacheUtil sizes, SubscribeUtil data)
 * and are compared with what the screens show. login only stores a user id and name; text reads a
 * TextView and next returns the class name of the activity an activity started last.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.CollectData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.net.source.UserSource;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.CleanCacheUtil;
import cn.zalnetec.cloud.ui.util.SubscribeUtil;
import cn.zalnetec.cloud.ui.widget.MainListPtrFrameLayout;
import cn.zalnetec.cloud.ui.widget.subscribe.ChannelActivity;

@RunWith(RobolectricTestRunner.class)
public class MyTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every direct request; each request is followed by one next, which takes the oldest
     * reply.
     */
    private final TestUtil.Answers callBack = new TestUtil.Answers();

    @Before
    public void setUp() {
        StubServer.start();
    }

    private void login() {
        LoginSharedpreferences.saveUserId(app, "10001");
        LoginSharedpreferences.saveUserName(app, "reader");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myScreenShowsTheUsersScoreAndOpensCollections() throws Exception {
        login();
        // The score is fetched first, so the expected numbers come from the server.
        new TreeSource(app).getUserScore(callBack);
        UserScoreData score = (UserScoreData) callBack.next();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        String remain = String.valueOf(score.getUserScore().getRemainScore());
        // The screen fills the score after its own reply, so the test waits for it before checking
        // the other fields.
        TestUtil.waitFor(() -> text(my, R.id.yue_num).equals(remain));
        assertEquals(String.valueOf(score.getUserScore().getTotalScore()), text(my, R.id.total_num));
        assertEquals(score.getUserClass(), text(my, R.id.grade_str));
        assertEquals("reader", text(my, R.id.username));
        assertEquals(View.VISIBLE, my.findViewById(R.id.logout).getVisibility());
        my.findViewById(R.id.my_collect).performClick();
        assertEquals(MyCollectActivity.class.getName(), next(my));
    }

    @Test
    public void loggedOutUserTappingCollectionsIsSentToLogin() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(View.VISIBLE, my.findViewById(R.id.pre_login).getVisibility());
        my.findViewById(R.id.my_collect).performClick();
        assertEquals(LoginActivity.class.getName(), next(my));
    }

    @Test
    public void collectedItemAppearsInCollectionsAndCanBeRemoved() throws Exception {
        login();
        // Collects article 1003 as user 10001, so the collections list has one row.
        new UserSource(app).doCollect(new Gson().fromJson("{\"articleId\":\"1003\",\"artType\":0,\"title\":\"收藏的文章\","
                + "\"artUrl\":\"http://api.newsportal.example/2016/a/1003.html\"}", NewsItemData.class), callBack);
        callBack.next();
        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // The screen's adapter, read by reflection, loads its rows after a reply.
        RecyclerView.Adapter<?> adapter = ReflectionHelpers.getField(collect, "adapter");
        TestUtil.waitFor(() -> adapter.getItemCount() == 1);
        RecyclerView list = (RecyclerView) collect.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        ((RecyclerView.Adapter) adapter).bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent intent = shadowOf(collect).getNextStartedActivity();
        assertEquals("1003", ((NewsItemData) intent.getSerializableExtra("data")).getArticleId());

        // Holds the collect-state reply so the star can be checked before the state arrives.
        CountDownLatch collectState = TestUtil.hold("phone/isCollection", new CopyOnWriteArrayList<>());
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        ImageView star = (ImageView) detail.findViewById(R.id.collect_b);
        // no tap collects again before the state has come
        assertFalse(star.isClickable());
        collectState.countDown();
        // The drawable may still be null before the state arrives; but_collect_a is the collected
        // icon.
        TestUtil.waitFor(() -> star.getDrawable() != null && shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.but_collect_a);
        star.performClick();
        // Polls the server until the collection is removed.
        TestUtil.waitFor(() -> {
            new UserSource(app).getIsCollect("1003", callBack);
            return !((CollectData) callBack.next()).isCollect();
        });
        // pulled down: the frame hands the refresh to the screen's handler (autoRefresh's scroll never ends here)
        MainListPtrFrameLayout ptr = (MainListPtrFrameLayout) collect.findViewById(R.id.store_house_ptr_frame);
        // Calls the screen's refresh handler directly, which reloads the now empty list.
        ReflectionHelpers.<PtrHandler>getField(ptr, "mPtrHandler").onRefreshBegin(ptr);
        TestUtil.waitFor(() -> adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, collect.findViewById(R.id.no_sc).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheCacheAndShowsTheNewSize() throws Exception {
        // A 4096-byte file in the cache directory, so the shown size changes once it is cleared.
        File file = new File(app.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        String before = text(my, R.id.cache_size);
        assertEquals(CleanCacheUtil.getInstance(app).countSize(), before);
        my.findViewById(R.id.clear_cache).performClick();
        // Clearing only happens after the dialog is confirmed; afterwards the dialog is closed and
        // the size text is recomputed.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertFalse(file.exists());
        assertNotEquals(before, text(my, R.id.cache_size));
        assertEquals(CleanCacheUtil.getInstance(app).countSize(), text(my, R.id.cache_size));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutPageLoadsTheAddressTheServerGives() throws Exception {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.about).performClick();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        View web = about.findViewById(R.id.webView);
        TestUtil.waitFor(() -> shadowOf((android.webkit.WebView) web).getLastLoadedUrl() != null);
        assertEquals("http://api.newsportal.example/html/about.html", shadowOf((android.webkit.WebView) web).getLastLoadedUrl());
        assertEquals(View.GONE, about.findViewById(R.id.loading_error).getVisibility());

        // Every later about-page request fails, so a new about screen shows its not_found view.
        StubServer.on("phone/getHtml", call -> {
            throw new IllegalStateException();
        });
        View error = Robolectric.buildActivity(AboutActivity.class).setup().get().findViewById(R.id.loading_error);
        TestUtil.waitFor(() -> error.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
    }

    @Test
    public void everyFourthTapOnTheSettingsTitleOpensTheChannelsWhereAnAddedChannelIsKept() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        my.findViewById(R.id.right_img).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        // Three taps open nothing; the fourth starts ChannelActivity.
        for (int i = 0; i < 3; i++) {
            set.findViewById(R.id.title_bar).performClick();
        }
        assertNull(shadowOf(set).getNextStartedActivity());
        set.findViewById(R.id.title_bar).performClick();
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class,
                shadowOf(set).getNextStartedActivity()).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        // The list is measured and laid out so its view holders exist for
        // findViewHolderForAdapterPosition.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Last adapter position, tapped to add that channel.
        int others = list.getAdapter().getItemCount() - 1;
        list.findViewHolderForAdapterPosition(others).itemView.performClick();
        // Going back finishes the screen; the added channel is then the last subscribed column and
        // no unsubscribed column is left.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        SubscribeData kept = SubscribeUtil.getSubscribeData(app);
        assertEquals("文化", kept.getSubColumn().get(kept.getSubColumn().size() - 1).getColumnName());
        assertTrue(kept.getNoSubColumn().isEmpty());
    }
}
