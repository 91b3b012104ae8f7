package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the older screens: initData(), initView() (which sets the content view) and
 * initActions() run in that order in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void initData();

    public abstract void initView();

    public abstract void initActions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before any view exists; initView must set the content view before it looks
        // any view up.
        initData();
        initView();
        initActions();
    }
}
