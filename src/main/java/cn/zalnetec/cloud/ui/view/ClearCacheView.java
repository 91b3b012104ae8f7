/*
 * Builds a two-button panel whose confirm and cancel views forward taps to one OnClearListener set
 * by the caller. Confirm calls only clear() and cancel calls only hide(). Unlike the other
 * confirmation panels, confirm does not call hide(), so the listener must close the panel itself
 * if it should disappear.
 */
package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

public class ClearCacheView extends LinearLayout {
    Context mContext;
    TextView yes;
    TextView no;
    OnClearListener onClearListener;

    public ClearCacheView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        // Attaching the layout to this view lets findViewById below find the confirm and cancel
        // children directly.
        LayoutInflater.from(mContext).inflate(R.layout.layout_clean_cache, this, true);
        yes = (TextView) findViewById(R.id.confirm);
        no = (TextView) findViewById(R.id.cancel);

        yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null check guards taps made before setOnClearListener; such taps are ignored.
                if (onClearListener != null) {
                    onClearListener.clear();
                }
            }
        });

        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onClearListener != null) {
                    onClearListener.hide();
                }
            }
        });
    }


    public interface OnClearListener {
        public void hide();

        public void clear();
    }

    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

}
