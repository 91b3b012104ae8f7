/*
 * Shows the text of a live's main entry in a TextView. initData reads it from the serialized
 * LiveDetailData stored under "data", and initView writes it out.
 */
package cn.zalnetec.cloud.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveDetailData;

public class LiveIntroduceFragment extends BaseFragment{
    private String content = "";
    private TextView introduce;

    public static LiveIntroduceFragment getInstance(Bundle bundle) {
        LiveIntroduceFragment introduceFragment = new LiveIntroduceFragment();
        introduceFragment.setArguments(bundle);

        return introduceFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_live_introduce;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            LiveDetailData detailData = (LiveDetailData) bundle.getSerializable("data");
            // Any null in the chain leaves content as "", and initView then leaves the layout's
            // own text in place.
            if (detailData != null && detailData.getMain() != null && detailData.getMain().getContent() != null) {
                this.content = detailData.getMain().getContent();
            }
        }
    }

    @Override
    public void initView() {
        introduce = (TextView) findViewById(R.id.introduce);
        if (!TextUtils.isEmpty(content)) {
            // The two leading spaces indent the first line of the text.
            introduce.setText("  " + content);
        }
    }

    @Override
    public void initActions() {

    }
}
