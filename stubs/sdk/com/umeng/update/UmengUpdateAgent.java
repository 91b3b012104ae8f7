/* Stand-in for the Umeng update SDK (not served by any registry). The update server is a
 * service: update(Context) tells the registered listener "no update" (STATUS_NO) unless a test
 * handed over an UpdateResponse, which it then reports as STATUS_YES. showUpdateDialog shows the
 * offered version in a plain dialog. */
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class UmengUpdateAgent {

    /** Status codes passed to UmengUpdateListener (UpdateApp switches on 0 and 1). */
    public static final int STATUS_YES = 0;
    public static final int STATUS_NO = 1;

    private static UmengUpdateListener listener;
    private static UpdateResponse pending;

    private UmengUpdateAgent() {
    }

    /** For tests only: the update the next checks offer; null means none. */
    public static void setUpdateResponse(UpdateResponse response) {
        pending = response;
    }

    public static void setUpdateCheckConfig(boolean check) {
    }

    /**
     * Empty here: the stub's check reads no network state at all, while Umeng's agent honours this
     * switch.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        UmengUpdateListener l = listener;
        if (l == null) {
            return;
        }
        UpdateResponse response = pending;
        if (response == null) {
            l.onUpdateReturned(STATUS_NO, null);
        } else {
            l.onUpdateReturned(STATUS_YES, response);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (response == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(response.version)
                .setMessage(response.updateLog)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
