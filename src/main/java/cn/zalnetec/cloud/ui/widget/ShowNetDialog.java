package cn.zalnetec.cloud.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.zalnetec.cloud.R;

/**
 * Asks before a video plays over a network that is not Wi-Fi: "continue" and "stop" each close
 * the dialog and then run their listener.
 */
public class ShowNetDialog extends Dialog {

    private View.OnClickListener listener;
    private View.OnClickListener stopListener;

    /**
     * The layout must contain views with ids confirm and cancel.
     */
    public ShowNetDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_show_net);
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, and is closed even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Stop" also closes the dialog before its optional listener runs.
                dismiss();
                if (stopListener != null) {
                    stopListener.onClick(v);
                }
            }
        });
    }

    /** Runs when the user chooses to play on. */
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /** Runs when the user chooses not to play. */
    public void setStopListener(View.OnClickListener stopListener) {
        this.stopListener = stopListener;
    }
}
