/*
 * Drives the account screens (login, registration, third-party binding and contact settings)
 * against StubServer under Robolectric. Each test checks what a flow leaves in
 * LoginSharedpreferences and UcenterSharedpreferences, which UserEvent types it posts, which toast
 * shows last and which nickname the comment SDK is logged in under. setUp starts the server, logs
 * the comment SDK out and registers this instance on the default EventBus, so events holds the
 * types posted during one test only. Screens are built with start and filled with type, and
 * captcha reads the screen's authCode field through TestUtil.waitFor, which idles the main looper
 * so replies get delivered.
 */
package cn.zalnetec.cloud.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.net.data.AuthCodeData;
import cn.zalnetec.cloud.net.data.LoginData;
import cn.zalnetec.cloud.net.data.UserContactData;
import cn.zalnetec.cloud.net.source.TreeSource;
import cn.zalnetec.cloud.ui.event.UserEvent;
import cn.zalnetec.cloud.ui.sharedpreferences.LoginSharedpreferences;
import cn.zalnetec.cloud.ui.sharedpreferences.UcenterSharedpreferences;
import cn.zalnetec.cloud.ui.util.DialUtil;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Robolectric's application context, used to build intents and to read the stored preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Types of the UserEvents posted in this test, in arrival order; tests compare whole lists,
     * for example [0] after a plain login and [1, 0] when a stored user is cleared first.
     */
    private final List<Integer> events = new ArrayList<>();

    /**
     * EventBus calls this only while the instance is registered, which is between setUp and
     * tearDown.
     */
    @Subscribe
    public void onEvent(UserEvent event) {
        events.add(event.type);
    }

    @Before
    public void setUp() {
        // Started before any screen is built, because the screens ask for a captcha as they open
        // and captcha waits for its reply.
        StubServer.start();
        // Leaves no comment-SDK user from an earlier test, so commentUser starts out null.
        CyanSdk.getInstance(app).logout();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, the test instance would stay registered on the shared default bus after
        // the test.
        EventBus.getDefault().unregister(this);
        // Clears the SINA account that signInWithWeibo sets, so a later third-party login finds
        // none.
        UMShareAPI.setUserData(SHARE_MEDIA.SINA, null);
    }

    /**
     * With a null intent, a plain intent for the class is used; setup() runs the activity through
     * its lifecycle to a resumed, visible state before it is returned.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent == null ? new Intent(app, type) : intent).setup().get();
    }

    /**
     * The tests rely on typing alone to change the login button's enabled state, so setText must
     * reach the screen's text listeners.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for a captcha other than the one given and returns it. */
    private static AuthCodeData captcha(Activity activity, AuthCodeData old) throws Exception {
        // Compares by identity with old, so any newly fetched captcha object counts as new even if
        // its code repeats; with old null, the first non-null captcha is accepted.
        TestUtil.waitFor(() -> ReflectionHelpers.getField(activity, "authCode") != null
                && ReflectionHelpers.getField(activity, "authCode") != old);
        return ReflectionHelpers.getField(activity, "authCode");
    }

    /**
     * Fills in user and password, waits for the first captcha, and only then clicks, so all three
     * fields are filled when the login runs.
     */
    private void login(Activity login, String user, String password) throws Exception {
        type(login, R.id.user_edit, user);
        type(login, R.id.password_edit, password);
        type(login, R.id.code_edit, captcha(login, null).getVerCode());
        login.findViewById(R.id.login).performClick();
    }

    /** The nickname comments are sent under now, or null when no one is logged in to comments. */
    private static String commentUser() {
        // Reads the SDK's static currentUser by reflection; null means no comment login.
        Passport user = ReflectionHelpers.getStaticField(CyanSdk.class, "currentUser");
        return user == null ? null : user.nickname;
    }

    @Test
    public void loginStoresARegisteredUser() throws Exception {
        // A thread-safe list, because the held handler adds each call to it while the test also
        // reads it.
        List<StubServer.Call> sent = new CopyOnWriteArrayList<>();
        // The latch is opened at once, so the reply is not delayed and hold only records the
        // request.
        TestUtil.hold("phone/login", sent).countDown();
        LoginActivity login = start(LoginActivity.class, null);
        login(login, "reader", "reader123");
        // The screen finishing is the sign that the login reply has been handled.
        TestUtil.waitFor(login::isFinishing);
        // the password goes in a POST's body, not in the address
        assertEquals("POST", sent.get(0).method);

        // Account logins are stored with third type "-1"; a SINA login is stored with "1" in
        // aBoundThirdPartyUserIsStoredWithItsCallAccount.
        assertEquals("10001", LoginSharedpreferences.getUserId(app));
        assertEquals("reader", LoginSharedpreferences.getUsername(app));
        assertEquals("-1", LoginSharedpreferences.getUserthirdtype(app));
        assertEquals("10001", UcenterSharedpreferences.getUserId(app));
        assertEquals("80010001", UcenterSharedpreferences.getUserlivenum(app));
        assertEquals("135790", UcenterSharedpreferences.getUserlivepassword(app));
        // Exactly one type 0 event, and no type 1 event, because no user was stored before.
        assertEquals(Collections.singletonList(0), events);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The comment SDK is logged in under the account's username.
        assertEquals("reader", commentUser());
    }

    @Test
    public void loginRefusesEmptyFieldsAWrongCaptchaAndAWrongPassword() throws Exception {
        // The isHideThird extra hides the third-party login row.
        LoginActivity login = start(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("isHideThird", true));
        assertEquals(View.GONE, login.findViewById(R.id.third_root).getVisibility());
        View button = login.findViewById(R.id.login);
        type(login, R.id.user_edit, "reader");
        type(login, R.id.password_edit, "wrong");
        // With user and password filled but the code field empty, the button stays disabled.
        assertFalse(button.isEnabled());

        AuthCodeData first = captcha(login, null);
        // Prefixing "x" gives a code that cannot match, while all three fields are now non-empty,
        // so the button enables.
        type(login, R.id.code_edit, "x" + first.getVerCode());
        assertTrue(button.isEnabled());
        button.performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.code_edit, first.getVerCode());
        button.performClick();
        // After the refused password a new captcha object arrives; the toast is checked only after
        // waiting for it.
        AuthCodeData second = captcha(login, first);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(second.getVerCode());
        assertFalse(login.isFinishing());
        // An empty user id means nothing was stored by the refused attempts.
        assertEquals("", LoginSharedpreferences.getUserId(app));
        assertTrue(events.isEmpty());
    }

    @Test
    public void aRegisteredUserCanLogIn() throws Exception {
        RegisActivity regis = start(RegisActivity.class, null);
        // "nr" has two characters, below the three-character minimum the toast names, so the first
        // click is refused.
        type(regis, R.id.user_edit, "nr");
        type(regis, R.id.email_edit, "new@mail.example");
        type(regis, R.id.password_edit, "secret12");
        type(regis, R.id.ensure_edit, "secret12");
        type(regis, R.id.code_edit, captcha(regis, null).getVerCode());
        regis.findViewById(R.id.register).performClick();
        assertEquals("用户名格式为3～15位不支持特殊符号", ShadowToast.getTextOfLatestToast());
        type(regis, R.id.user_edit, "newreader");
        regis.findViewById(R.id.register).performClick();
        // Finishing marks a successful registration; the stored id is read so the later login can
        // be compared with it.
        TestUtil.waitFor(regis::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        String id = LoginSharedpreferences.getUserId(app);
        assertEquals("newreader", UcenterSharedpreferences.getUsername(app));

        LoginActivity login = start(LoginActivity.class, null);
        login(login, "newreader", "secret12");
        TestUtil.waitFor(login::isFinishing);
        assertEquals(id, LoginSharedpreferences.getUserId(app));
        assertEquals("newreader", commentUser());
        // Registration posts 0; the later login finds that user stored, posts 1 as it clears it,
        // then 0, giving [0, 1, 0].
        assertEquals(Arrays.asList(0, 1, 0), events);
    }

    @Test
    public void loggingInAsAnotherUserFirstClearsTheStoredOne() throws Exception {
        // A SINA user (type 1) with cangyan state true and a DialUtil login result of 0 is stored
        // first, so the test can check that an account login resets all three.
        LoginData third = new LoginData();
        third.setUserId("wb3003");
        third.setUserName("微博读者");
        third.setType(1);
        LoginSharedpreferences.saveUserInfo(app, third);
        LoginSharedpreferences.saveCangYanState(app, true);
        DialUtil.getInstance().setLoginResult(0);

        LoginActivity login = start(LoginActivity.class, null);
        login(login, "reader", "reader123");
        TestUtil.waitFor(login::isFinishing);
        // The stored user is cleared first (1), then the new login is posted (0).
        assertEquals(Arrays.asList(1, 0), events);
        assertEquals(-1, DialUtil.getInstance().getLoginResult());
        assertFalse(LoginSharedpreferences.getCangYanState(app));
        assertEquals("10001", LoginSharedpreferences.getUserId(app));
        assertEquals("-1", LoginSharedpreferences.getUserthirdtype(app));
    }

    /**
     * Sets the user data the SINA login hands back (uid, plus a "result" JSON with screen name and
     * avatar) and taps the SINA button on a new login screen.
     */
    private LoginActivity signInWithWeibo(String uid) {
        Map<String, String> account = new HashMap<>();
        account.put("uid", uid);
        account.put("result", "{\"screen_name\":\"微博读者\",\"avatar_large\":\"http://cdn.example/wb.png\"}");
        UMShareAPI.setUserData(SHARE_MEDIA.SINA, account);
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.log_wb).performClick();
        return login;
    }

    @Test
    public void anUnboundThirdPartyUserIsLedToBindAndBinds() throws Exception {
        // Uid wb3003 has no bound account on the server, so the login stores the third-party user
        // and shows the bind dialog; Ucenter stays empty.
        LoginActivity login = signInWithWeibo("wb3003");
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("wb3003", LoginSharedpreferences.getUserId(app));
        assertEquals("微博读者", LoginSharedpreferences.getUsername(app));
        assertEquals("", UcenterSharedpreferences.getUserId(app));
        // Confirming finishes the login screen and starts BindActivity with type 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", -1));

        // The started intent is reused so its type extra reaches the bind screen.
        BindActivity bind = start(BindActivity.class, next);
        type(bind, R.id.user_edit, "reader");
        type(bind, R.id.password_edit, "reader123");
        type(bind, R.id.code_edit, captcha(bind, null).getVerCode());
        bind.findViewById(R.id.login).performClick();
        TestUtil.waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("10001", UcenterSharedpreferences.getUserId(app));
        assertEquals("135790", UcenterSharedpreferences.getUserlivepassword(app));

        // 0 comes from the third-party login, 4 from the binding.
        assertEquals(Arrays.asList(0, 4), events);
    }

    @Test
    public void aBoundThirdPartyUserIsStoredWithItsCallAccount() throws Exception {
        // Uid wb2001 is already bound on the server, so the login screen finishes without a
        // dialog.
        LoginActivity login = signInWithWeibo("wb2001");
        TestUtil.waitFor(login::isFinishing);
        assertEquals("wb2001", LoginSharedpreferences.getUserId(app));
        assertEquals("1", LoginSharedpreferences.getUserthirdtype(app));
        assertEquals("reader", UcenterSharedpreferences.getUsername(app));
        assertEquals("80010001", UcenterSharedpreferences.getUserlivenum(app));
        assertEquals("135790", UcenterSharedpreferences.getUserlivepassword(app));
        // The comment nickname is the SINA screen name, not the bound account's username "reader".
        assertEquals("微博读者", commentUser());
    }

    @Test
    public void contactDetailsAreReadCheckedAndSaved() throws Exception {
        // Stores a user directly, so the settings screen loads its data without a login request.
        LoginSharedpreferences.saveUserId(app, "10001");
        LoginSharedpreferences.saveUserName(app, "reader");
        UserInfoSetActivity set = start(UserInfoSetActivity.class, null);
        EditText phone = (EditText) set.findViewById(R.id.phone_edit);
        // Waits until both the phone field and the grade text are filled, since each is filled
        // only after a reply.
        TestUtil.waitFor(() -> phone.length() > 0 && ((TextView) set.findViewById(R.id.grade_str)).length() > 0);
        assertEquals("13800000001", phone.getText().toString());
        assertEquals("张三", ((EditText) set.findViewById(R.id.receiver_edit)).getText().toString());
        assertEquals("reader", ((TextView) set.findViewById(R.id.username)).getText().toString());

        // Ten digits: the save is refused with a toast and the screen stays open.
        phone.setText("1390000000");
        set.findViewById(R.id.save).performClick();
        assertEquals("请填写11位手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000002");
        set.findViewById(R.id.save).performClick();
        TestUtil.waitFor(set::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Reads the contact back from the server; next waits for the reply.
        TestUtil.Answers got = new TestUtil.Answers();
        new TreeSource(app).getUserContact(got);
        assertEquals(13900000002L, got.<UserContactData>next().getContact().getPhone());
    }
}
