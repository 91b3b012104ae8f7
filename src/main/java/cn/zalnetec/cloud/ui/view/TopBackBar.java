/*
 * Provides a reusable title bar that inflates its own layout, closes the hosting activity from the
 * back button and passes taps on an optional edit button to a listener. The edit button becomes
 * visible only when a listener is set.
 */
package cn.zalnetec.cloud.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;

public class TopBackBar extends RelativeLayout {

    ImageView back;
    TextView title, edit;
    Activity mContext;
    RelativeLayout title_layout;
    OnClickEditListener onClickEditListener;

    public interface OnClickEditListener {
        void onClick();
    }

    public TopBackBar(Context context) {
        super(context);
        init(context);
    }

    public TopBackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopBackBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, because the back button calls finish on it; any other
        // context fails at this cast.
        mContext = (Activity) context;
        // Attaches the inflated layout directly to this bar, so the findViewById calls below
        // search its children.
        LayoutInflater.from(context).inflate(R.layout.view_top_back_bar, this, true);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        edit = (TextView) findViewById(R.id.edit);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.finish();
            }
        });
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before setOnClickEditListener is called are ignored.
                if (onClickEditListener != null) {
                    onClickEditListener.onClick();
                }
            }
        });
    }

    public void setTitleText(String titleText) {
        title.setText(titleText);
    }

    public void setEditText(String editText) {
        edit.setText(editText);
    }

    public void setOnClickEditListener(OnClickEditListener onClickEditListener) {
        // Showing the edit button here ties its visibility to having a listener; nothing in this
        // class hides it again.
        edit.setVisibility(VISIBLE);
        this.onClickEditListener = onClickEditListener;
    }

    public void setTitle_layoutBackground() {
        title_layout.setBackgroundColor(Color.WHITE);
    }
}
