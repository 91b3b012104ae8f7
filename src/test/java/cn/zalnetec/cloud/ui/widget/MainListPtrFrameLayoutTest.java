/*
 * Checks a MainListPtrFrameLayout built in code. After one child and a simulated inflate finish,
 * autoRefresh must call the handler once with the frame itself and show the header's loading view.
 * refreshComplete must then make that view INVISIBLE. run() drives the main looper on a faked
 * clock.
 */
package cn.zalnetec.cloud.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import cn.zalnetec.cloud.R;

@RunWith(RobolectricTestRunner.class)
public class MainListPtrFrameLayoutTest {

    /** Runs the frame's animation and delayed steps (a step re-posts itself until its time is up). */
    private static void run() {
        // Runs 200 tasks and moves the clock 16 ms before each, 3.2 s in all, so delayed posts
        // come due and a step that re-posts itself keeps running.
        ShadowLooper looper = org.robolectric.Shadows.shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            looper.runOneTask();
        }
    }

    @Test
    public void refreshRunsTheInTreeHandlerAndDrivesTheHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final MainListPtrFrameLayout frame = new MainListPtrFrameLayout(activity);
        frame.addView(new TextView(activity));
        // as the layout inflater does after adding the children
        java.lang.reflect.Method finish = View.class.getDeclaredMethod("onFinishInflate");
        finish.setAccessible(true);
        finish.invoke(frame);
        activity.setContentView(frame);
        final List<PtrFrameLayout> begun = new ArrayList<>();
        frame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                begun.add(f);
            }
        });
        // Lets work posted during setup run before the refresh starts.
        ShadowLooper.idleMainLooper();

        frame.autoRefresh();
        run();
        assertEquals(1, begun.size());
        assertSame(frame, begun.get(0));
        View loading = frame.getHeader().findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());

        frame.refreshComplete();
        run();
        assertEquals(View.INVISIBLE, loading.getVisibility());
    }
}
