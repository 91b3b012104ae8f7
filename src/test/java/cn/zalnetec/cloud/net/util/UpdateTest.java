/*
 * Robolectric tests of the update check that MainActivity runs as it starts and that UpdateUtil
 * runs on request; Update.release sets the version StubServer offers and its kind. 4.9.5 is
 * offered over 4.9.4, kind 2 gives a dialog that cannot be cancelled and hides its negative
 * button, and confirming starts DownLoadService, which saves the apk and opens the installer.
 * ShadowDialog.reset clears the latest dialog before each test, and tearDown destroys the main
 * screen.
 */
package cn.zalnetec.cloud.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v7.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.zalnetec.cloud.TestUtil;
import cn.zalnetec.cloud.host.StubServer;
import cn.zalnetec.cloud.host.Update;
import cn.zalnetec.cloud.ui.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private AppCompatActivity activity;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        StubServer.start();
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        // main stays null when a test fails before start runs.
        if (main != null) {
            main.destroy();
        }
    }

    /** The main screen, which checks for an update as it starts. */
    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    private AlertDialog dialogAfter(Runnable check) throws Exception {
        check.run();
        // The check is asynchronous, so poll the main looper until a dialog appears.
        TestUtil.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionOffersTheUpdateAndAForcedOneCannotBeDismissed() throws Exception {
        Update.release("4.9.5", 1);
        AlertDialog optional = dialogAfter(this::start);
        // Kind 1 is optional, so its dialog can be dismissed.
        assertTrue(shadowOf(optional).isCancelable());

        // Clears the first dialog so dialogAfter waits for the new one instead of returning the
        // old one.
        ShadowDialog.reset();
        Update.release("5.0", 2);
        AlertDialog forced = dialogAfter(() -> UpdateUtil.getInstance().checkUpdate(activity, false));
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void sameVersionIsQuietAutomaticallyAndToldWhenAskedFor() throws Exception {
        Update.release("4.9.4", 1);
        start();
        // When asked for explicitly at the same version, the check shows a toast and no dialog.
        UpdateUtil.getInstance().checkUpdate(activity, true, true);
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("当前已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void confirmingDownloadsTheNewVersion() throws Exception {
        Update.release("4.9.5", 1);
        AlertDialog dialog = dialogAfter(this::start);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), started.getComponent().getClassName());

        // Robolectric only records the service start, so the service is created and started by
        // hand with the recorded Intent.
        Robolectric.buildService(DownLoadService.class, started).create().startCommand(0, 1);
        // The activity finishes once the download is done, and the file is checked only after
        // that.
        TestUtil.waitFor(activity::isFinishing);
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update_4.9.5.apk");
        assertEquals(65536, apk.length());
        // The update flag is cleared once the download has finished.
        assertFalse(UpdateUtil.getInstance().isUpdate());
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The next activity started is the package installer, picked by the apk MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
