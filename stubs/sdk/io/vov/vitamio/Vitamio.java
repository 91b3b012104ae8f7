/* Stand-in for the Vitamio player SDK (not served by any registry): there are no native decoder
 * libraries to unpack, so initialize() only records that it ran and always succeeds. */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    private static boolean initialized;

    private Vitamio() {
    }

    /** Marks the player as ready; returns true. */
    public static boolean initialize(Context context) {
        initialized = true;
        return true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /** Package that would hold Vitamio's own init activity (none exists in the stand-in). */
    public static String getVitamioPackage() {
        return "io.vov.vitamio";
    }
}
