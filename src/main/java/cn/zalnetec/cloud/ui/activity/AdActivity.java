package cn.zalnetec.cloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.manager.SystemBarManager;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The launch ad: shows the ad item ("data") for three seconds or until skipped, then the main
 * screen. A tap on the ad opens the main screen with the extras given here (the item and its
 * "jumpcode"), so the main screen opens the item.
 */
public class AdActivity extends BaseTintActivity {
    private final Handler handler = new Handler();
    private Bundle extras;
    private final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            goMain(null);
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_ad;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SystemBarManager.setSystemUi(this);
        // This is the intent's extras, not saved state; they are kept so a tap on the ad can
        // forward them to the main screen.
        extras = savedInstanceState;
    }

    @Override
    public void initView() {
        // Without an item the ad image gets no click, and only the timer or skip leave.
        NewsItemData data = extras == null ? null : (NewsItemData) extras.getSerializable("data");
        SimpleDraweeView img = (SimpleDraweeView) findViewById(R.id.ad_img);
        if (data != null) {
            img.setImageURI(data.getPicLinks());
            ((TextView) findViewById(R.id.ad_title)).setText(data.getTitle());
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMain(extras);
                }
            });
        }
        findViewById(R.id.ad_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain(null);
            }
        });
    }

    @Override
    public void initActions() {
        // Counted from when the views are ready; when it fires, the main screen opens without the
        // item.
        handler.postDelayed(timeUp, 3000);
    }

    private void goMain(Bundle extras) {
        // Cancels the timer so a tap or skip does not open the main screen a second time.
        handler.removeCallbacks(timeUp);
        Intent intent = new Intent(this, MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        // Finishing keeps back from returning to the ad.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels the timer when the screen closes by back, so it cannot open the main screen
        // afterwards.
        handler.removeCallbacks(timeUp);
    }
}
