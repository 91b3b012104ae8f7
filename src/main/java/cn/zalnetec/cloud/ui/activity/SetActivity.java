/*
 * Settings screen built on the shared layout and title bar; taps on the title bar are counted, and
 * the count decides when ChannelActivity is opened.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.view.TitleBar;
import cn.zalnetec.cloud.ui.widget.subscribe.ChannelActivity;

public class SetActivity extends BaseTintActivity {
    TitleBar titleBar;
    private int i;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar=(TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightImgGone();
        titleBar.setTitle("设置");
    }

    @Override
    public void initActions() {
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every fourth tap opens the channel screen: taps one to three raise i from 0 to
                // 3, and the fourth finds i==3, resets it to 0 and starts ChannelActivity.
                if(i==3){
                    i=0;
                    Intent intent=new Intent(SetActivity.this, ChannelActivity.class);
                    startActivity(intent);
                }else {
                    i++;
                }
            }
        });
    }
}
