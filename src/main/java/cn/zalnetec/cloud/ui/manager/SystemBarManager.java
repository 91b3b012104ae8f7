package cn.zalnetec.cloud.ui.manager;

import android.app.Activity;
import android.view.View;

/**
 * Hides the status bar for full-screen pages (start page, live video); the page lays out under it.
 * Popups and other screens bring the bar back, so callers set it again afterwards.
 */
public class SystemBarManager {

    public static void setSystemUi(Activity activity) {
        // setSystemUiVisibility replaces any flags set before; LAYOUT_STABLE and LAYOUT_FULLSCREEN
        // let content lie under the bar, FULLSCREEN hides it.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
