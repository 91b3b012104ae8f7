package cn.zalnetec.cloud.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.PhoneUtil;

/**
 * The top bar of a tab that has a single title instead of tabs; like MainTabView it sits below
 * the status bar from API 19 on.
 */
public class LiveTopView extends FrameLayout {

    private TextView title;

    public LiveTopView(Context context) {
        super(context);
        init(context);
    }

    public LiveTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout's views become direct children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.view_live_top, this, true);
        title = (TextView) findViewById(R.id.title);
        // From API 19 the status bar can lie over the content. The padding keeps the title clear
        // of it, using 25dp when the system gives no height.
        if (Build.VERSION.SDK_INT >= 19) {
            setPadding(0, PhoneUtil.getStatusBarHeight(context, 25), 0, 0);
        }
    }

    public void setmTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
