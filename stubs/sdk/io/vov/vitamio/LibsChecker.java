/* Stand-in for Vitamio's LibsChecker (Vitamio is not served by any registry): the stand-in needs
 * no native libraries, so the check initializes Vitamio when needed and lets the caller go on. */
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

    private LibsChecker() {
    }

    /** Returns true when the player is ready (the caller may continue its setup). */
    public static boolean checkVitamioLibs(Activity ctx) {
        if (!Vitamio.isInitialized(ctx)) {
            Vitamio.initialize(ctx);
        }
        return Vitamio.isInitialized(ctx);
    }
}
