/*
 * Shows a screen whose title bar has its right image hidden and a fixed title; it reads no data
 * and registers no actions, so the inflated layout is all it shows.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.view.TitleBar;

public class MyAppTuiJian extends BaseTintActivity {
    TitleBar titleBar;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_app_tuijian;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar=(TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("应用推荐");
    }

    @Override
    public void initActions() {

    }
}
