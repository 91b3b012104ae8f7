/*
 * Hosts one SunNetWeChatFragment on a list screen. initData reads an int "type" from the intent
 * extras, defaulting to 0, and builds the fragment for that type. initView then inflates the
 * layout, swaps the fragment into the mainFragment container and picks the title from the same
 * type. initView uses the fragment manager and fragment that initData creates, so initData has to
 * run first.
 */
package cn.zalnetec.cloud.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.fragment.SunNetWeChatFragment;

public class WeChatListActivity extends BaseLoadingActivity {


    ImageView back;
    TextView title;
    SunNetWeChatFragment sunNetWeChatFragment;
    FragmentManager fm;
    @Override
    public void initData() {
        initLoadingDialog();
        Bundle b =getIntent().getExtras();
        if(b != null){
           type = b.getInt("type",0);
        }
        fm  = getSupportFragmentManager();
        sunNetWeChatFragment  = SunNetWeChatFragment.getInstance(type);
    }
    /**
     * Stays 0 when the intent has no extras, which selects the first fragment variant and the
     * first title.
     */
    int type;
    @Override
    public void initView() {
        setContentView(R.layout.activity_we_chat_list);
        back  =(ImageView) this.findViewById(R.id.back);
        title = (TextView) this.findViewById(R.id.title);
        fm.beginTransaction().replace(R.id.mainFragment,sunNetWeChatFragment,"1")
                .addToBackStack("1").commit();
        if(type == 0){
            title.setText("光明系列微信");
        }else {
            title.setText("光明系列微博");
        }
    }

    @Override
    public void initActions() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
