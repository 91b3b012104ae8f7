/*
 * Connects a web page's file input to the system picker. The web view's chrome client passes in
 * the page's callback, and pick starts an ACTION_GET_CONTENT request. The host must forward its
 * onActivityResult here so the result reaches that callback. One pending callback of each form is
 * kept until a result with REQUEST_CODE arrives.
 */
package cn.zalnetec.cloud.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * Lets a web page's file input pick a file (an image unless the page asks for another type): opens
 * the picker with request code 10000 from the fragment, or else the activity, and hands the picked
 * file (null when cancelled) to the page's callback.
 */
public class WebAlbumUtil {
    /**
     * The host forwards every result here; results with any other code are ignored and leave the
     * pending callbacks in place.
     */
    public static final int REQUEST_CODE = 10000;
    private final Context context;
    private final Fragment fragment;
    /**
     * Pending callback of the single-Uri form; cleared after one answer so a later result is not
     * sent to it twice.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessages;

    private WebAlbumUtil(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static WebAlbumUtil getInstance(Activity activity) {
        return new WebAlbumUtil(activity, null);
    }

    public static WebAlbumUtil getInstance(Context context, Fragment fragment) {
        return new WebAlbumUtil(context, fragment);
    }

    public void openFileChooser(ValueCallback<Uri> callback, String[] acceptTypes) {
        uploadMessage = callback;
        pick(acceptTypes);
    }

    /**
     * Returning true tells the WebView the chooser is handled, so it waits for uploadMessages to
     * be answered.
     */
    public boolean onShowFileChooser(ValueCallback<Uri[]> callback, String[] acceptTypes) {
        uploadMessages = callback;
        pick(acceptTypes);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // A cancelled pick or a result without an Intent gives null; the array form then gets null
        // rather than an empty array.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessages = null;
        }
    }

    private void pick(String[] acceptTypes) {
        String type = acceptTypes != null && acceptTypes.length > 0 && !TextUtils.isEmpty(acceptTypes[0])
                ? acceptTypes[0] : "image/*";
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        // A fragment host starts the request itself so the result comes back to the fragment's
        // onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_CODE);
        } else {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
