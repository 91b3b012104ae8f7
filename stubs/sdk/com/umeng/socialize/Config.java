/* Stand-in for the Umeng share SDK (not served by any registry): the static share settings the
 * app writes. The stand-in keeps them and does not act on them. */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static boolean IsToastTip = true;
    public static String REDIRECT_URL;
    public static Dialog dialog;

    private Config() {
    }
}
