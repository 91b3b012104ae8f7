package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

/**
 * A waiting spinner with a message, shown as soon as it is made; clearAnimation() takes it away.
 */
public class CommonWaitDialog extends Dialog {

    public CommonWaitDialog(Activity activity, String message) {
        super(activity);
        // The layout must be set before findViewById, or the message view is not found.
        setContentView(R.layout.common_wait_dialog);
        ((TextView) findViewById(R.id.wait_dialog_msg)).setText(message);
        // Back and outside touches cannot close it; only clearAnimation() does.
        setCancelable(false);
        show();
    }

    public void clearAnimation() {
        dismiss();
    }
}
