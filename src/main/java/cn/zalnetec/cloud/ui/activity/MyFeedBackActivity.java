/*
 * Shows a static feedback screen: it inflates its layout and sets the title bar to the feedback
 * title with the right image hidden, with no data or actions.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.view.TitleBar;

public class MyFeedBackActivity extends BaseTintActivity{
    private TitleBar titleBar;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("意见反馈");

    }

    @Override
    public void initActions() {

    }
}
