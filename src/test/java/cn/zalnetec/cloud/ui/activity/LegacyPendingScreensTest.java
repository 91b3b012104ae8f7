/*
 * Tests the splash screen's launch report and its delayed hand-off to MainActivity, then the
 * settings screen's stored choices and links. Each test starts the stub server, builds its screen
 * with Robolectric's setup and checks preferences, the push agent, views and the next started
 * intent.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.Legacy;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.util.SharedPreferencesUtil;

/** The older splash and settings screens, which open MainActivity, AboutActivity and WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPendingScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start();
    }

    @Test
    public void theSplashReportsTheLaunchOfTheLoggedInUserThenOpensTheMainScreen() throws Exception {
        // The saved id 10001 is the one the appLaunch statistic is expected to carry.
        LoginSharedpreferences.saveUserId(app, "10001");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TestUtil.waitFor(() -> Legacy.events().contains("appLaunch{userId=10001}"));
        // The splash is still open after reporting the launch; it moves on only after a delay.
        assertFalse(loading.isFinishing());
        // Advancing the main looper's clock by 1500 ms runs the postponed step, which starts
        // MainActivity and finishes the splash.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void theSettingsKeepTheChosenValues() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", ((TextView) settings.findViewById(R.id.title)).getText().toString());
        assertEquals("当前版本 4.9.4", ((TextView) settings.findViewById(R.id.current_version)).getText().toString());
        TextView big = (TextView) settings.findViewById(R.id.big);
        // Choosing big stores font size 1 and marks the choice by colour: big turns black while
        // middle keeps the normal colour.
        big.performClick();
        assertEquals(1, SharedPreferencesUtil.getFontSize(app));
        assertEquals(settings.getResources().getColor(R.color.black), big.getCurrentTextColor());
        assertEquals(settings.getResources().getColor(R.color.normal), ((TextView) settings.findViewById(R.id.middle)).getCurrentTextColor());

        settings.findViewById(R.id.night_mode).performClick();
        assertTrue(SharedPreferencesUtil.getNightMode(app));
        // The agent is enabled first so the toggle has something to turn off. The toggle must
        // clear both the push preference and the agent.
        PushAgent.getInstance(app).enable();
        settings.findViewById(R.id.push_toggle).performClick();
        assertFalse(SharedPreferencesUtil.isPush(app));
        assertFalse(PushAgent.getInstance(app).isEnabled());

        // The type extra tells the two targets apart: AboutActivity gets 0 and WebActivity gets 1.
        settings.findViewById(R.id.about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(0, about.getIntExtra("type", -1));
        settings.findViewById(R.id.agreement).performClick();
        Intent agreement = shadowOf(settings).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(1, agreement.getIntExtra("type", -1));
    }
}
