/*
 * Robolectric tests that drive the points-mall screens against the stub HTTP server: goods detail,
 * order info, score records, friend search, the points home, the ranking and the mall. Each test
 * checks what the views show, then often reads the server state back through TreeSource to confirm
 * the change. setUp starts the stub server and saves user id 10001, so every screen and TreeSource
 * call acts as that user unless a test saves another id. Async loads are awaited with
 * TestUtil.waitFor. RecyclerView rows are reached by forcing measure and layout, because nothing
 * else lays the list out here.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.ErrorConnectModel;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.ScoreEnum;
import cn.zalnetec.cloud.ui.util.ScoreRecordsFindFragmentUtil;

/** Points mall: user 10001 starts with 380 points, 280 left after an issued e-book order (2017000). */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    /**
     * Application context used for intents, preferences and every TreeSource built in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One collector for all TreeSource callbacks in a test. Each call in this file is followed by
     * next() before the next call is made, so each answer pairs with its own request.
     */
    private final TestUtil.Answers callBack = new TestUtil.Answers();

    @Before
    public void setUp() {
        StubServer.start();
        // The screens and TreeSource read this saved id to decide whose score, orders and friends
        // to load.
        LoginSharedpreferences.saveUserId(app, "10001");
    }

    /**
     * With a null intent, a plain intent naming the activity class is built. setup() runs the
     * activity through create, start and resume, so its initial requests are already sent when
     * this returns.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if no view
     * has it.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out and returns the row at an adapter position. */
    private static View row(RecyclerView list, int position) {
        // A 4000 px tall exact size binds many rows at once. findViewHolderForAdapterPosition only
        // finds bound positions, so later rows such as position 13 can be reached without
        // scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Throws NullPointerException if the position is not bound after this layout.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of a paged list and lets its delayed load-more run. */
    private static void scrollToEnd(RecyclerView list) {
        // Only 400 px tall, so the list is shorter than its contents and can actually scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        // RecyclerView clamps the oversized scroll at the last row, which reaches the list end
        // that the load-more code listens for.
        list.scrollBy(0, 100000);
        // The load-more is posted with a delay, so the main looper is advanced 300 ms to run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private int remainScore() throws Exception {
        // Reads the score of whichever user id is saved at the time of the call.
        new TreeSource(app).getUserScore(callBack);
        return callBack.<UserScoreData>next().getUserScore().getRemainScore();
    }

    /** Registers an account with the server; returns its user id. */
    private static String register(String name) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.newsportal.example/phone/register").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("userName=" + name + "&password=secret1").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Keeps only the digits of the quoted userId field: a body containing "userId":"10002"
        // gives "10002". If the body has no such field, replaceAll returns it unchanged. .* does
        // not cross line breaks, so only a one-line body is fully reduced.
        return body.replaceAll(".*\"userId\":\"(\\d+)\".*", "$1");
    }

    private Intent goods(String id, String type) {
        // The goods screen reads its goods from these two extras.
        return new Intent(app, ScoreGoodsInfoActivity.class).putExtra("goodsId", id).putExtra("goodsType", type);
    }

    @Test
    public void exchangingGoodsLowersTheScoreAndShowsTheOrder() throws Exception {
        ScoreGoodsInfoActivity info = start(ScoreGoodsInfoActivity.class, goods("g01", "real"));
        Button exchange = (Button) info.findViewById(R.id.exchange);
        // the goods, the score and the contact arrive by three requests
        TestUtil.waitFor(() -> exchange.isEnabled() && !text(info.getWindow().getDecorView(), R.id.pre_phone).isEmpty());
        assertEquals("晨星笔记本", text(info.getWindow().getDecorView(), R.id.descrip));
        // The first click only shows the confirmation panel with the saved contact; no exchange is
        // sent yet.
        exchange.performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.pre_info_root).getVisibility());
        assertEquals("13800000001", text(info.getWindow().getDecorView(), R.id.pre_phone));
        // Confirming sends the exchange; the screen then finishes and starts the order screen.
        info.findViewById(R.id.pre_exchange).performClick();
        TestUtil.waitFor(info::isFinishing);

        // The started intent is replayed in a new activity, so the order screen reads the same
        // extras the app passed.
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        OrderInfoActivity order = start(OrderInfoActivity.class, next);
        View root = order.getWindow().getDecorView();
        TestUtil.waitFor(() -> text(root, R.id.goods_title).equals("晨星笔记本"));
        assertEquals("等待审核", text(root, R.id.status_str));
        // The goods costs 200 points, so the remaining score falls from 280 to 80, as checked
        // below.
        assertEquals("200", text(root, R.id.score));
        // Real goods show a delivery address. Compare the virtual order test, where this section
        // is hidden.
        assertEquals(View.VISIBLE, order.findViewById(R.id.receiveAddress).getVisibility());
        assertEquals("张三", text(root, R.id.receiver));
        assertEquals(80, remainScore());

        // A fresh screen for the same goods learns from the server that it was already exchanged
        // and disables the button.
        ScoreGoodsInfoActivity again = start(ScoreGoodsInfoActivity.class, goods("g01", "real"));
        TestUtil.waitFor(() -> text(again.getWindow().getDecorView(), R.id.exchange).equals("我已兑换"));
        assertFalse(again.findViewById(R.id.exchange).isEnabled());
    }

    @Test
    public void aPhoneWithOtherThanDigitsIsRefused() {
        ScoreGoodsInfoActivity info = start(ScoreGoodsInfoActivity.class, goods("g01", "real"));
        info.findViewById(R.id.exchange).performClick();
        // Switches to the form for a different receiver, whose fields are then filled by hand.
        info.findViewById(R.id.pre_use_other).performClick();
        ((EditText) info.findViewById(R.id.receiver_edit)).setText("李四");
        ((EditText) info.findViewById(R.id.phone_edit)).setText("138-0000-00");
        ((EditText) info.findViewById(R.id.address_edit)).setText("北京");
        // The form is checked before any request: dashes in the phone number fail the check, so a
        // toast shows and the activity stays open.
        info.findViewById(R.id.tmp_exchange).performClick();
        assertEquals("信息不完整或手机号位数不对", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void exchangeIsRefusedWhenTheScoreIsShortSoldOutOrUnread() throws Exception {
        // The score-short case from the test name: g05 costs more than the 280 points left, so the
        // label changes and the button is disabled.
        ScoreGoodsInfoActivity bag = start(ScoreGoodsInfoActivity.class, goods("g05", "real"));
        TestUtil.waitFor(() -> text(bag.getWindow().getDecorView(), R.id.exchange).equals("积分不足"));
        assertFalse(bag.findViewById(R.id.exchange).isEnabled());
        // The sold-out case from the test name: a virtual goods with no stock left.
        ScoreGoodsInfoActivity coffee = start(ScoreGoodsInfoActivity.class, goods("g10", "virtual"));
        TestUtil.waitFor(() -> text(coffee.getWindow().getDecorView(), R.id.exchange).equals("已抢光"));

        // Calls the server directly, bypassing the disabled button. It answers code 8 for too few
        // points and leaves the score at 280.
        new TreeSource(app).exchangeScore("张三", 13800000001L, "北京", "g05", callBack);
        assertEquals(8, callBack.<ErrorConnectModel>next().getCode());
        assertEquals(280, remainScore());

        // From here on, every score request makes the stub handler throw, so the score never
        // arrives.
        StubServer.on("phone/getUserScore", call -> {
            throw new IllegalStateException();
        });
        ScoreGoodsInfoActivity unread = start(ScoreGoodsInfoActivity.class, goods("g11", "real"));
        // The goods data still loads; this label proves the screen got that far.
        TestUtil.waitFor(() -> text(unread.getWindow().getDecorView(), R.id.remain).equals("剩余：100"));
        // Lets any late or retried callback run before checking that the button stays disabled
        // without a known score.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("no score read, no exchange", unread.findViewById(R.id.exchange).isEnabled());
    }

    @Test
    public void issuedOrderShowsItsExchangeCodeToCopy() throws Exception {
        // Opens the issued e-book order by the id the order screen reads from its "id" extra.
        OrderInfoActivity order = start(OrderInfoActivity.class,
                new Intent(app, OrderInfoActivity.class).putExtra("id", "2017000"));
        View root = order.getWindow().getDecorView();
        TestUtil.waitFor(() -> text(root, R.id.status_str).equals("已发放"));
        // An issued virtual order shows its exchange code and hides the address section, the
        // reverse of the real-goods order.
        assertEquals(View.VISIBLE, order.findViewById(R.id.exchangeCode).getVisibility());
        assertEquals(View.GONE, order.findViewById(R.id.receiveAddress).getVisibility());
        // The copy button puts the code on the system clipboard; the shadow clipboard keeps it for
        // reading back.
        order.findViewById(R.id.copy_bt).performClick();
        ClipboardManager clipboard = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EB-7Q4K-2M9X", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void recordsComePageByPageAndASpendingRowOpensItsOrder() throws Exception {
        // A bare AppCompatActivity hosts the records layout, so the tab fragments can be attached
        // without their own activity.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setContentView(R.layout.activity_score_records);
        ScoreRecordsFindFragmentUtil tabs = new ScoreRecordsFindFragmentUtil();
        // Attaches tab index 0, the list of all records, into the mainFragment container.
        tabs.initFragment(host, R.id.mainFragment, 0);
        // Runs the pending fragment transaction so the fragment's view and list exist.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView all = (RecyclerView) host.findViewById(R.id.recyclerView);
        // Days 1 to 10 ago: ten "open app" records, the bonus and the order: 12 rows, then footer.
        TestUtil.waitFor(() -> all.getAdapter().getItemCount() == 13);
        // The newest record, the order that cost 100 points (380 − 280), comes first.
        assertEquals("-100", text(row(all, 0), R.id.score));
        // Paging to the end requests the next page of older records.
        scrollToEnd(all);
        // 15 rows = 14 records + footer: the second page added two records.
        TestUtil.waitFor(() -> all.getAdapter().getItemCount() == 15);
        // The first row is unchanged, so the new page was appended rather than replacing the list.
        assertEquals("-100", text(row(all, 0), R.id.score));
        assertEquals("+5", text(row(all, 13), R.id.score));

        // Switches to tab index 2, the spending records. The fragment is added under the tag "2",
        // which is used to find it below.
        tabs.setFragment(host, 2, R.id.mainFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cost = (RecyclerView) host.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.recyclerView);
        // One spending record plus the footer.
        TestUtil.waitFor(() -> cost.getAdapter().getItemCount() == 2);
        View spent = row(cost, 0);
        assertEquals("电子书兑换券", text(spent, R.id.typeName));
        // Tapping a spending row opens its order, passing the order id in the "id" extra.
        spent.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals("2017000", next.getStringExtra("id"));
    }

    @Test
    public void searchFindsAUserAndAddsAFriend() throws Exception {
        // Creates a second account on the stub server for the search to find.
        String writer = register("writer");
        ScoreFriendsSearchActivity search = start(ScoreFriendsSearchActivity.class, null);
        ((EditText) search.findViewById(R.id.edit)).setText("WRIT");
        search.findViewById(R.id.search_bt).performClick();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View found = row(list, 0);
        assertEquals("writer", text(found, R.id.rank_name));
        Button add = found.findViewById(R.id.add);
        assertTrue(add.isEnabled());
        add.performClick();
        TestUtil.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the add, the rebound row shows the button disabled.
        assertFalse(row(list, 0).findViewById(R.id.add).isEnabled());

        new TreeSource(app).addFriend(writer, callBack);
        assertEquals("already a friend", 4, callBack.<ErrorConnectModel>next().getCode());
        new TreeSource(app).addFriend("99999", callBack);
        assertEquals("no such user", 2, callBack.<ErrorConnectModel>next().getCode());
    }

    @Test
    public void pointsHomeShowsBannerGoodsAndFriendsAndGivesPoints() throws Exception {
        // The friendship is made through TreeSource first, so the home ranking lists the friend.
        // next() consumes that answer.
        String writer = register("writer");
        new TreeSource(app).addFriend(writer, callBack);
        callBack.next();
        ScoreMainActivity main = start(ScoreMainActivity.class, null);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The loading bar is hidden once the home data has arrived, so all six rows can be
        // counted.
        TestUtil.waitFor(() -> main.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
        // Banner, goods, ranking head, the friend, the rank footer, the list footer.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("280", text(row(list, 0), R.id.remain_score));
        assertEquals("晨星笔记本", text(row(list, 1), R.id.descrip));
        assertEquals("writer", text(row(list, 3), R.id.rank_name));
        // The rank footer's button opens the full friends ranking.
        row(list, 4).findViewById(R.id.look_more).performClick();
        assertEquals(ScoreFriendsListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Giving points to the friend; the button disables once the server accepts the gift.
        row(list, 3).findViewById(R.id.send).performClick();
        TestUtil.waitFor(() -> !row(list, 3).findViewById(R.id.send).isEnabled());
        new TreeSource(app).sendScore(ScoreEnum.FRIENDGIVE, writer, callBack);
        assertEquals("once a day", 6, callBack.<ErrorConnectModel>next().getCode());
        // Acting as the friend reads its total, which reflects the one gift accepted earlier.
        LoginSharedpreferences.saveUserId(app, writer);
        new TreeSource(app).getUserScore(callBack);
        assertEquals(20, callBack.<UserScoreData>next().getUserScore().getTotalScore());

        // Restores the original user so the reloaded home screen shows that user's gift state from
        // the server.
        LoginSharedpreferences.saveUserId(app, "10001");
        ScoreMainActivity again = start(ScoreMainActivity.class, null);
        RecyclerView reloaded = (RecyclerView) again.findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> again.findViewById(R.id.loading_bar).getVisibility() == View.GONE);
        assertFalse("given today", row(reloaded, 3).findViewById(R.id.send).isEnabled());
    }

    @Test
    public void nationalRankingComesTenAPage() throws Exception {
        // Eleven new accounts join the existing one, so the ranking holds more than one page of
        // ten.
        for (int i = 0; i < 11; i++) {
            register("fan" + i);
        }
        ScoreFriendsListActivity rank = start(ScoreFriendsListActivity.class, null);
        RecyclerView list = (RecyclerView) rank.findViewById(R.id.recyclerView);
        // 11 rows = the first ten entries + footer.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 11);
        View first = row(list, 0);
        // The starting user leads with 380 points. This is the total, not the 280 remaining.
        assertEquals("reader", text(first, R.id.rank_name));
        assertEquals("380", text(first, R.id.rank_score));
        // A user cannot add themselves, so the add button on their own row is disabled.
        assertFalse("own row", first.findViewById(R.id.add).isEnabled());
        assertTrue(row(list, 1).findViewById(R.id.add).isEnabled());
        scrollToEnd(list);
        // 13 rows = 12 entries + footer; the second page held two more.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertEquals("12", text(row(list, 11), R.id.rank_num));
        // tip is a private field of the ranking screen and is read by reflection. It shows the
        // all-loaded text once no more pages remain.
        assertEquals("全部加载完毕", ((TextView) ReflectionHelpers.getField(rank, "tip")).getText().toString());
    }

    @Test
    public void mallFiltersByTypeAndPages() throws Exception {
        ScoreMallActivity mall = start(ScoreMallActivity.class, null);
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.recyclerView);
        // The first page of goods plus footer; paging brings the count to 13.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 11);
        scrollToEnd(list);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 13);

        View spinner = mall.findViewById(R.id.nice_spinner);
        spinner.performClick();
        // The spinner's popup is a private field, reached by reflection. Picking item 2 filters
        // the list by goods type.
        ListPopupWindow popup = ReflectionHelpers.getField(spinner, "popup");
        popup.performItemClick(2);
        // Five goods of the chosen type plus the footer.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("话费充值卡 10 元", text(row(list, 0), R.id.descrip));
        // Tapping a goods opens its detail screen with the goodsId and goodsType extras read by
        // start(goods(...)).
        row(list, 0).findViewById(R.id.root).performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals("g02", next.getStringExtra("goodsId"));
        assertEquals("virtual", next.getStringExtra("goodsType"));
    }
}
