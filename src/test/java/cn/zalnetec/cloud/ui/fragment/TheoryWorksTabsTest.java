/*
 * Runs XueLiLunFragment and ShangZuoPinFragment, each in a bare FragmentActivity against
 * StubServer, with the network faked as connected Wi-Fi. open() adds a tab and waits for its
 * column pager's adapter. pages() walks every column and reports its title, the page class made
 * for it, and the address or column id that page was given. The tests cover each tab's columns,
 * the 查资料 column's buttons and inner pager kept in step, points for reading, where the picture
 * library's upload button leads in each user state, and retry from the error view.
 */
package cn.zalnetec.cloud.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.UserScoreData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.activity.BindActivity;
import cn.zalnetec.cloud.ui.activity.LoginActivity;
import cn.zalnetec.cloud.ui.activity.WebDetailActivity;
import cn.zalnetec.cloud.ui.constant.MainConstants;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;

/** The theory and works tabs in a host of their own (MainActivity hosts them in the app). */
@RunWith(RobolectricTestRunner.class)
public class TheoryWorksTabsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private FragmentActivity host;

    @Before
    public void setUp() {
        StubServer.start();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi on the application's ConnectivityManager, so
        // the tabs see a network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Shows the tab and waits for its column pager. */
    private ViewPager open(Fragment tab) throws Exception {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Looked up in the tab's own view. Its column pages hold pagers with the same id, but this
        // pager encloses them, so a depth-first search meets it first.
        ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.viewPager);
        TestUtil.waitFor(() -> pager.getAdapter() != null);
        return pager;
    }

    /** Each column's title, and the page the pager made for it: its class and the address it shows. */
    private static List<String> pages(ViewPager pager) {
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            String link = page.getArguments().getString(page instanceof H5Fragment ? "url" : "link");
            pages.add(pager.getAdapter().getPageTitle(i) + ": " + page.getClass().getSimpleName() + " "
                    + (link != null ? link : page.getArguments().getString("columnId")));
        }
        return pages;
    }

    @Test
    public void eachTabLoadsItsColumnsAndGivesEachItsPage() throws Exception {
        Fragment theory = XueLiLunFragment.getInstance(MainConstants.XUELL);
        ViewPager pager = open(theory);
        // the tab's own loading view, its last child (the pages in its pager have theirs)
        ViewGroup tab = (ViewGroup) theory.getView();
        // GONE once the tab has loaded its columns.
        assertEquals(View.GONE, tab.getChildAt(tab.getChildCount() - 1).getVisibility());
        assertEquals("[理论号: MainListFragment /2016/json/xll/llh/, 查资料: ChaZiliaoFragment 19870, "
                + "理论课: H5Fragment http://weizhan.example/llk/index.html]", pages(pager).toString());

        // The theory tab is removed first, so the works tab alone fills the container.
        host.getSupportFragmentManager().beginTransaction().remove(theory).commitNow();
        Fragment works = ShangZuoPinFragment.getInstance(MainConstants.SHANGZP);
        pager = open(works);
        assertEquals("[精选: MainListFragment /2016/json/szp/jx/, 图片库: TuPianKuListFragment 19881, "
                + "活动: H5Fragment http://weizhan.example/hd/index.html]", pages(pager).toString());
    }

    @Test
    public void theLookUpColumnSwitchesItsThreeWebPagesByItsButtons() throws Exception {
        Fragment theory = XueLiLunFragment.getInstance(MainConstants.XUELL);
        open(theory);
        Fragment lookUp = null;
        // Finds the 查资料 page among the theory tab's child fragments; it is already made when the
        // tab opens, as the first column's neighbour.
        for (Fragment page : theory.getChildFragmentManager().getFragments()) {
            lookUp = page instanceof ChaZiliaoFragment ? page : lookUp;
        }
        View view = lookUp.getView();
        ViewPager pager = (ViewPager) view.findViewById(R.id.viewPager);
        TestUtil.waitFor(() -> pager.getAdapter() != null);
        RadioButton second = (RadioButton) view.findViewById(R.id.xsqk);
        assertEquals("期刊", second.getText().toString());
        // The buttons and the inner pager follow each other both ways: clicking the second button
        // selects page 1, and selecting page 2 checks the third button.
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(((RadioButton) view.findViewById(R.id.wxsy)).isChecked());
        assertEquals("[百科: H5Fragment http://weizhan.example/czl/gmbx.html, 期刊: H5Fragment http://weizhan.example/czl/xsqk.html, "
                + "文献: H5Fragment http://weizhan.example/czl/wxsy.html]", pages(pager).toString());
    }

    /**
     * Collects the answers of TreeSource calls; score() takes the next one after each request.
     */
    private final TestUtil.Answers results = new TestUtil.Answers();

    private int score() throws Exception {
        new TreeSource(app).getUserScore(results);
        return results.<UserScoreData>next().getUserScore().getTotalScore();
    }

    @Test
    public void readingATheoryColumnAwardsItsPointsOnce() throws Exception {
        LoginSharedpreferences.saveUserId(app, "10001");
        int start = score();
        ViewPager pager = open(XueLiLunFragment.getInstance(MainConstants.XUELL));
        // Selecting 查资料 adds 2 points. 理论课 then adds none, and going back to 理论号 adds 2, for start
        // + 4.
        pager.setCurrentItem(1);
        TestUtil.waitFor(() -> score() == start + 2);
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        TestUtil.waitFor(() -> score() >= start + 4);
        // The pause gives a duplicate award time to arrive, so the exact check would catch a
        // column paying twice.
        Thread.sleep(300);
        assertEquals("查资料 and 理论号 award 2 each, 理论课 none", start + 4, score());
    }

    /** The works tab's picture library page. */
    private View pictureLibrary() throws Exception {
        Fragment works = ShangZuoPinFragment.getInstance(MainConstants.SHANGZP);
        open(works).setCurrentItem(1);
        View upload = host.findViewById(R.id.upload);
        assertEquals(View.VISIBLE, upload.getVisibility());
        return (View) upload.getParent();
    }

    @Test
    public void thePictureLibrarysUploadButtonLeadsWhereTheUsersStateSays() throws Exception {
        View library = pictureLibrary();
        View upload = library.findViewById(R.id.upload);
        upload.performClick();
        // Each click is read with getNextStartedActivity, which takes the intent off Robolectric's
        // queue, so every check sees only what that click started; with no user id saved, the
        // click leads to login.
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        LoginSharedpreferences.saveUserId(app, "10001");
        // With a user id and third type "2" saved but no user name, the click first shows a
        // dialog, and confirming it opens BindActivity with that type as the int 2.
        LoginSharedpreferences.saveThirdType(app, "2");
        upload.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(!dialog.isShowing());
        Intent bind = shadowOf(host).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(2, bind.getIntExtra("type", 0));

        // With a user name as well, the upload page opens directly, with the name as its account
        // parameter and sharing off.
        UcenterSharedpreferences.saveUserName(app, "读者");
        upload.performClick();
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(WebDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://pictures.example/app/appt/applw.do?account=读者", page.getStringExtra("url"));
        assertTrue(!page.getBooleanExtra("needShare", true));
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorViewWhichRetries() throws Exception {
        // The picture library's list request now fails, so its first load ends on the error view.
        StubServer.on("2016/json/szp/tpk/", call -> {
            throw new IllegalStateException();
        });
        View library = pictureLibrary();
        View error = library.findViewById(R.id.loading_error);
        TestUtil.waitFor(() -> error.findViewById(R.id.not_found).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());

        // The normal handlers are back, so the retry started by clicking the error view succeeds
        // and the error view goes away.
        StubServer.start();
        error.performClick();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) library.findViewById(R.id.recyclerView);
        TestUtil.waitFor(() -> error.getVisibility() == View.GONE);
        assertEquals(4 + 1, list.getAdapter().getItemCount());
    }
}
