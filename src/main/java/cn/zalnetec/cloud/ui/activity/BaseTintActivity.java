package cn.zalnetec.cloud.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.zalnetec.cloud.ui.event.BaseEvent;

import com.flyco.systembar.SystemBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the screens: the content draws under a transparent status bar (screens pad their top
 * bars by its height), then setContentView(getContentLayoutId()), initData(the intent's extras),
 * initView() and initActions() run in that order. The screen receives BaseEvents from the
 * org.greenrobot bus in onEvent while it exists.
 */
public abstract class BaseTintActivity extends AppCompatActivity {
    /** The state handed to onCreate; null on a first start. */
    protected Bundle savedInstanceState;

    public abstract int getContentLayoutId();

    /** Gets the intent's extras (null when there are none). */
    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initActions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        // The layout flags need API 21; below it the content starts beneath the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            SystemBarHelper.tintStatusBar(this, 0);
        }
        setContentView(getContentLayoutId());
        // initData gets the intent's extras; the saved state is in the field set above.
        initData(getIntent().getExtras());
        initView();
        initActions();
        // Registered only after the views exist, so no event reaches a half-built screen.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the bus no longer holds the screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
