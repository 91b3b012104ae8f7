/* Stand-in for FlycoSystemBar's SystemBarHelper (not obtainable from a registry): tints the
 * status bar through the activity's Window. From API 21 the window draws the bar background in
 * the given colour (0 gives a transparent bar); earlier versions have no status bar colour, so the
 * call leaves the window as it is. */
package com.flyco.systembar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class SystemBarHelper {

    private SystemBarHelper() {
    }

    public static void tintStatusBar(Activity activity, int statusBarColor) {
        // The real helper also tints API 19 through a translucent bar.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }
}
