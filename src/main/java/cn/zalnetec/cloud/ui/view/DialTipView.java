/*
 * Builds a two-button confirmation panel whose confirm and cancel views forward taps to one
 * OnBindListener set by the caller. Confirm calls hide() and then onConfirm(), and cancel calls
 * only hide(); taps before a listener is set are ignored.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

public class DialTipView extends LinearLayout {
    private Context mContext;
    private TextView yes, no;
    private OnBindListener onBindListener;

    public DialTipView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Attaching the layout to this view makes its confirm and cancel children reachable
        // through findViewById.
        LayoutInflater.from(mContext).inflate(R.layout.layout_dial_tip, this, true);
        yes = (TextView) findViewById(R.id.confirm);
        no = (TextView) findViewById(R.id.cancel);
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing happens before onConfirm runs, so the confirm action starts with the
                // panel already hidden.
                if (onBindListener != null) {
                    onBindListener.hide();
                    onBindListener.onConfirm();
                }
            }
        });
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onBindListener != null) {
                    onBindListener.hide();
                }
            }
        });
    }

    /**
     * This interface is separate from BindDialogView.OnBindListener despite the same name; its
     * confirm callback is onConfirm.
     */
    public interface OnBindListener {
        void onConfirm();

        void hide();
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }
}
