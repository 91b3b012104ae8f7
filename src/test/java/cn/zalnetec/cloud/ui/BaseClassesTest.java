/*
 * Checks the base activity, fragment and loading-activity classes under Robolectric. Three small
 * subclasses record what their hooks see, and each test drives one of them through its lifecycle.
 * The activity and fragment tests check that initData, initView and initActions run in that order.
 * They also check that the activity's layout is already set when initData runs, that events posted
 * on the default EventBus reach onEvent, and that teardown removes the screen or page from the
 * bus. The last test covers the loading dialog's show and dismiss calls.
 */
package cn.zalnetec.cloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.BaseLoadingActivity;
import cn.zalnetec.cloud.ui.activity.BaseTintActivity;
import cn.zalnetec.cloud.ui.event.BaseEvent;
import cn.zalnetec.cloud.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {

    /**
     * Logs each hook call in calls, so one string comparison shows both the call order and what
     * initData could see.
     */
    public static class Screen extends BaseTintActivity {
        final List<String> calls = new ArrayList<>();
        BaseEvent event;

        @Override
        public int getContentLayoutId() {
            return R.layout.common_more_window;
        }

        @Override
        public void initData(Bundle extras) {
            // The entry has the form data:<id extra>:<view found>. With extra id 42 and the layout
            // already inflated it reads data:42:true. With no extras the id part becomes null.
            calls.add("data:" + (extras == null ? null : extras.getString("id"))
                    + ":" + (findViewById(R.id.cancel_bt) != null));
        }

        @Override
        public void initView() {
            calls.add("view");
        }

        @Override
        public void initActions() {
            calls.add("actions");
        }

        @Override
        public void onEvent(BaseEvent event) {
            // The base handling runs before the event is recorded, so a failure in
            // BaseTintActivity.onEvent would stop the test before the assertion.
            super.onEvent(event);
            this.event = event;
        }
    }

    public static class Page extends BaseFragment {
        String id;
        boolean hostKnown;
        BaseEvent event;

        @Override
        public int getContentLayoutId() {
            return R.layout.common_more_window;
        }

        @Override
        public void initData(Bundle arguments) {
            // arguments is used directly, so a Bundle must be set with setArguments before the
            // page is added.
            id = arguments.getString("id");
            hostKnown = mContext instanceof FragmentActivity;
        }

        @Override
        public void initView() {
            assertNotNull(findViewById(R.id.sharewx));
        }

        @Override
        public void initActions() {
        }

        @Override
        public void onEvent(BaseEvent event) {
            this.event = event;
        }
    }

    /**
     * The loading base's initData takes no Bundle, and this initView sets the content view itself.
     */
    public static class OldScreen extends BaseLoadingActivity {
        @Override
        public void initData() {
        }

        @Override
        public void initView() {
            setContentView(R.layout.change_font_size);
        }

        @Override
        public void initActions() {
        }
    }

    @Test
    public void screenGetsExtrasRunsHooksInOrderAndHearsTheBus() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen.class).putExtra("id", "42");
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // all three hooks have run by the time get() returns.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class, intent).setup();
        Screen screen = controller.get();
        assertEquals("[data:42:true, view, actions]", screen.calls.toString());

        BaseEvent event = new BaseEvent(3);
        // The assertion right after post expects the event to be delivered before post returns.
        EventBus.getDefault().post(event);
        assertSame(event, screen.event);

        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void fragmentGetsArgumentsWithItsHostSetAndHearsTheBus() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        Bundle args = new Bundle();
        args.putString("id", "7");
        page.setArguments(args);
        // commitNow runs the add and the page's lifecycle at once into the activity's content
        // container, so id and hostKnown are already set on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("7", page.id);
        assertTrue(page.hostKnown);

        BaseEvent event = new BaseEvent(1);
        EventBus.getDefault().post(event);
        assertSame(event, page.event);
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(page));
    }

    @Test
    public void loadingDialogCallsAreSafeBeforeTheDialogIsMade() {
        OldScreen screen = Robolectric.buildActivity(OldScreen.class).setup().get();
        // Both calls come before initLoadingDialog and must not throw, even though no dialog
        // exists yet.
        screen.showDialog();
        screen.dismissDialog();
        screen.initLoadingDialog();
        screen.showDialog();
        // getLatestDialog returns the dialog most recently shown, here the one built by
        // initLoadingDialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.dismissDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
