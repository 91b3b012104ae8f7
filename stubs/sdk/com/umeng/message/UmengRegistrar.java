/* Stand-in for the Umeng push SDK (not served by any registry): the device's push registration
 * id, "" while none was stored. */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    private static volatile String registrationId = "";

    private UmengRegistrar() {
    }

    /** For tests only: the id getRegistrationId returns; null resets it to "". */
    public static void setRegistrationId(String id) {
        registrationId = id == null ? "" : id;
    }

    public static String getRegistrationId(Context context) {
        return registrationId;
    }
}
