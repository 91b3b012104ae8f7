/*
 * Builds a two-button confirmation panel whose confirm and cancel views, taken from the inflated
 * layout, forward taps to the single OnBindListener set by the caller. Confirm calls hide() and
 * then onbinding(); cancel calls only hide(). Until a listener is set, taps do nothing.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

public class BindDialogView extends LinearLayout {
    private Context mContext;
    private TextView yes, no;
    OnBindListener onBindListener;

    public BindDialogView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Attaching to this view makes it the parent of the inflated children, so the findViewById
        // calls below search them; init runs after mContext is assigned because it inflates with
        // it.
        LayoutInflater.from(mContext).inflate(R.layout.layout_bind_dialog, this, true);
        yes = (TextView) findViewById(R.id.confirm);
        no = (TextView) findViewById(R.id.cancel);
        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so setOnBindListener may be called before or
                // after construction.
                if (onBindListener != null) {
                    // hide() runs first, so the panel is closed before the binding work starts.
                    onBindListener.hide();
                    onBindListener.onbinding();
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

    public interface OnBindListener {
        public void onbinding();

        public void hide();
    }

    public void setOnBindListener(OnBindListener onBindListener) {
        this.onBindListener = onBindListener;
    }
}
