/*
 * Robolectric tests of the call flow: DialUtil logging into the SDK with a token from StubServer,
 * placing and answering calls through IpCallActivity, reaching IpVideoConnectedActivity, and the
 * busy tone on a refusal. setUp starts StubServer, resets ShadowGalnefenConnEvtJni, registers
 * media info for the three tones so ShadowMediaPlayer can prepare them, and records every created
 * player so a test can inspect the latest one. tearDown logs out and resets CallingData so
 * singleton login and call state do not carry into the next test.
 */
package cn.zalnetec.cloud.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.galnefen.connectevent.base.CallStatus;
import com.galnefen.connectevent.base.CallingData;
import com.galnefen.connectevent.sdk.GalnefenConnEvtAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.ShadowGalnefenConnEvtJni;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.manager.VolleyManager;
import cn.zalnetec.cloud.ui.activity.IpCallActivity;
import cn.zalnetec.cloud.ui.activity.IpVideoConnectedActivity;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.DialUtil;

@RunWith(RobolectricTestRunner.class)
public class IpCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every ShadowMediaPlayer created during the test, in creation order; the last entry is the
     * tone played most recently.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        StubServer.start();
        ShadowGalnefenConnEvtJni.reset();
        // The SDK keeps the first application it was given; each test has a new one.
        GalnefenConnEvtAdapter.SetAppContext(app);
        for (String tone : new String[] {"butelconnect_ringback", "butelconnect_puretone", "butelconnect_busy"}) {
            // MediaInfo(300, 0) registers a 300 ms clip with no preparation delay, short enough to
            // end within the one-second idles used below.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone(tone)), new ShadowMediaPlayer.MediaInfo(300, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        // DialUtil and CallingData are singletons, so their login and call state must be cleared
        // here or the next test inherits it.
        DialUtil.getInstance().logout();
        CallingData.reset(true);
    }

    private Uri tone(String name) {
        // The DataSource built from this Uri is the key the media info is registered under and the
        // value the players' sources are compared with.
        return Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + name);
    }

    /** As the live list's dial button does it: token from the server, then the SDK login. */
    private void dialLogin(String liveNum, String password) {
        // login reads the stored live number and password to get its token; 80010001 with 135790
        // succeeds against StubServer, while 246801 is refused in the test below.
        UcenterSharedpreferences.saveUserLiveNum(app, liveNum);
        UcenterSharedpreferences.saveUserlivepassword(app, password);
        DialUtil.getInstance().init();
        DialUtil.getInstance().login(app);
        DialUtil.getInstance().bindPlayAudioSvc(app);
    }

    private void loggedIn() throws Exception {
        dialLogin("80010001", "135790");
        // Login completes asynchronously, first the server token and then the engine, so poll
        // until DialUtil reports it.
        TestUtil.waitFor(() -> DialUtil.getInstance().isDialLogin());
    }

    private void idle() {
        // Runs every task already posted to the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IpCallActivity startCall(Intent intent) {
        return Robolectric.buildActivity(IpCallActivity.class, intent).setup().get();
    }

    /** Dials as DialUtil.makeCall does from the live list. */
    private IpCallActivity dial(String number) {
        // makeCall needs an Activity to start the call screen from; a bare one is enough.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        DialUtil.getInstance().makeCall(list, number);
        // Robolectric records the Intent that makeCall starts instead of launching it, so the call
        // screen is built from that Intent here.
        return startCall(shadowOf(app).getNextStartedActivity());
    }

    private Intent nextStarted(Class<?> screen) {
        // Takes and removes the oldest recorded activity start, so each assertion consumes one
        // launch.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void dialLoginSucceedsWithTokenFromServer() throws Exception {
        loggedIn();
        // 0 is the login result expected after a successful login.
        assertEquals(0, DialUtil.getInstance().getLoginResult());
    }

    @Test
    public void wrongLivePasswordGetsNoToken() throws Exception {
        boolean[] finished = {false};
        // A refused password leaves no login state to poll, so the test waits for the token
        // request itself to finish.
        VolleyManager.getInstance(app).getNormalQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finished[0] = true;
            }
        });
        dialLogin("80010001", "246801");
        TestUtil.waitFor(() -> finished[0]);
        // Lets the main-looper callbacks from the reply run before the login state is checked.
        idle();
        assertFalse(DialUtil.getInstance().isDialLogin());
    }

    @Test
    public void callScreenWithoutNetworkClosesCleanly() {
        // With no active network the call screen must refuse to dial.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Destroying right after setup checks that the refused screen also tears down without
        // errors.
        IpCallActivity call = Robolectric.buildActivity(IpCallActivity.class).setup().destroy().get();
        assertTrue(call.isFinishing());
        assertEquals("网络连接异常,不能发起呼叫", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answeredCallReachesVideoScreenAndHangingUpEndsIt() throws Exception {
        loggedIn();
        IpCallActivity call = dial("2001");
        idle();
        // The engine shadow answers by default, so the dialing screen finishes and launches the
        // video screen.
        assertTrue(call.isFinishing());
        ActivityController<IpVideoConnectedActivity> screen = Robolectric.buildActivity(IpVideoConnectedActivity.class,
                nextStarted(IpVideoConnectedActivity.class)).setup();
        IpVideoConnectedActivity video = screen.get();
        assertFalse(video.isFinishing());
        // 4 is the status expected while a call is in progress.
        assertEquals(4, CallStatus.getStatus());
        // One second of clock lets the call timer tick; the regex accepts any time under ten
        // seconds in mm:ss form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((TextView) video.findViewById(R.id.video_call_time)).getText().toString().matches("00:0\\d"));

        video.findViewById(R.id.rt_remote_video).performClick();
        video.findViewById(R.id.end_vediocall_btn).performClick();
        idle();
        assertTrue(video.isFinishing());
        // After hang-up the call status returns to 0 and CallingData to -1.
        assertEquals(0, CallStatus.getStatus());
        assertEquals(-1, CallingData.getStatus());

        // the closed screen hands the calls back: the next one rings in
        screen.pause().stop().destroy();
        // ringIn pushes an incoming call through the engine shadow; nextStarted then asserts that
        // the call screen was launched for it.
        ShadowGalnefenConnEvtJni.ringIn("80010002", "李四", 2);
        idle();
        nextStarted(IpCallActivity.class);
    }

    @Test
    public void refusedCallPlaysBusyToneThenCloses() throws Exception {
        loggedIn();
        // REFUSE makes the engine shadow decline the next outgoing call.
        ShadowGalnefenConnEvtJni.farEnd = ShadowGalnefenConnEvtJni.FarEnd.REFUSE;
        IpCallActivity call = dial("2001");
        idle();
        assertEquals("对方忙，请稍后再试(-4860)", ShadowToast.getTextOfLatestToast());
        // The most recent player must be playing the busy tone.
        assertEquals(DataSource.toDataSource(app, tone("butelconnect_busy")), players.get(players.size() - 1).getDataSource());
        // The screen stays open while the busy tone plays.
        assertFalse(call.isFinishing());

        // A second of clock lets the 300 ms busy tone end, and the screen then closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.isFinishing());
    }

    @Test
    public void incomingCallRingsAndAnsweringConnects() throws Exception {
        loggedIn();
        ShadowGalnefenConnEvtJni.ringIn("80010002", "李四", 2);
        idle();
        Intent incoming = nextStarted(IpCallActivity.class);
        // 1 in CALL_STATE_TYPE marks the launched screen as an incoming call.
        assertEquals(1, incoming.getIntExtra(IpCallActivity.CALL_STATE_TYPE, -1));
        IpCallActivity call = startCall(incoming);
        // The latest player is the ring started by the incoming screen.
        ShadowMediaPlayer ring = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app, tone("butelconnect_puretone")), ring.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());

        call.findViewById(R.id.video_in_answer).performClick();
        idle();
        // Answering releases the ringing player, which Robolectric reports as the END state.
        assertEquals(ShadowMediaPlayer.State.END, ring.getState());
        nextStarted(IpVideoConnectedActivity.class);
        assertEquals(4, CallStatus.getStatus());
    }
}
