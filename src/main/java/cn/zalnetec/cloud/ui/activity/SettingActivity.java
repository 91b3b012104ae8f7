/*
 * Settings screen that shows the cache size and app version and lets the user clear the cache,
 * switch night mode and push notifications, pick one of four font sizes, check for updates, and
 * open the about and agreement pages. initData loads the saved night mode, font size, push flag
 * and current cache size. initView reads those fields to set the toggles, labels and font
 * highlight, and initActions attaches handlers to the views initView found, so the three must run
 * in that order. Every change is written through SharedPreferencesUtil at once, and the push
 * toggle also turns the push agent on or off.
 */
package cn.zalnetec.cloud.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.util.AppUtil;
import cn.zalnetec.cloud.sdk.update.UpdateApp;
import cn.zalnetec.cloud.ui.util.CleanCacheUtil;
import cn.zalnetec.cloud.ui.util.SharedPreferencesUtil;
import cn.zalnetec.cloud.ui.view.TopBackBar;
import cn.zalnetec.cloud.ui.widget.ToggleButton;

import com.umeng.message.PushAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    TopBackBar topbar;
    TextView size, version, bigger, big, middle, small;
    CleanCacheUtil cacheUtil;
    /**
     * Cache size text as last counted; it is shown in the size label and reused in the toast after
     * clearing.
     */
    String cacheSize;
    ToggleButton button, pushToggle;
    boolean mode;
    boolean isPush;
    /**
     * Selected font size index: 0 bigger, 1 big, 2 middle, 3 small; it is 2 until initData reads
     * the stored value.
     */
    int fontSize = 2;


    @Override
    public void initData() {
        cacheUtil = CleanCacheUtil.getInstance(this);
        mode = SharedPreferencesUtil.getNightMode(this);
        fontSize = SharedPreferencesUtil.getFontSize(this);
        // Counted once when the screen opens; only the clear action below recounts it.
        cacheSize = cacheUtil.countSize();
        isPush = SharedPreferencesUtil.isPush(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_setting);
        topbar = (TopBackBar) findViewById(R.id.titleview);
        topbar.setTitleText(getResources().getString(R.string.set));
        size = (TextView) findViewById(R.id.size);
        version = (TextView) findViewById(R.id.current_version);
        // The version string resource holds a "@%" placeholder, which is replaced with the
        // installed version name.
        version.setText(getResources().getString(R.string.current_version).replace("@%", AppUtil.getVersionName(this)));
        size.setText(cacheSize);
        button = (ToggleButton) findViewById(R.id.night_mode);
        bigger = (TextView) findViewById(R.id.bigger);
        big = (TextView) findViewById(R.id.big);
        middle = (TextView) findViewById(R.id.middle);
        small = (TextView) findViewById(R.id.small);
        pushToggle = (ToggleButton) findViewById(R.id.push_toggle);
        bigger.setOnClickListener(this);
        big.setOnClickListener(this);
        middle.setOnClickListener(this);
        small.setOnClickListener(this);
        // The toggles are switched on only when the saved flag is true; when it is false no call
        // is made on them.
        if (mode) {
            button.setToggleOn(true);
        }
        if (isPush) {
            pushToggle.setToggleOn(true);
        }
        // Highlights the label of the saved size so the current choice is visible when the screen
        // opens.
        initTextColor(fontSize);
    }

    @Override
    public void initActions() {
        findViewById(R.id.clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingActivity.this).setMessage("是否清除缓存？").setPositiveButton("　确定　", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cacheUtil.clearAppCache();
                        // The toast reads cacheSize before it is recounted, so it reports the
                        // amount just removed; the recount after clearing then puts what remains
                        // into the label.
                        Toast.makeText(SettingActivity.this, "共清除" + cacheSize + "缓存", Toast.LENGTH_LONG).show();
                        cacheSize = cacheUtil.countSize();
                        size.setText(cacheSize);
                        dialog.dismiss();
                    }
                }).setNegativeButton("　取消　", null).show();
            }
        });
        button.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Only the preference is saved here; no theme change is applied in this screen.
                SharedPreferencesUtil.saveMode(SettingActivity.this, on);
            }
        });
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateApp.getInstance(SettingActivity.this).checkUpdate(true);
            }
        });
        findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
                // Each page gets its own "type" extra: 0 here for the about screen, 1 below for
                // the agreement web page.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        findViewById(R.id.agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        pushToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The choice is saved first and the push agent is then enabled or disabled to
                // match, so the stored flag and the agent agree; initData reads this flag on the
                // next visit.
                SharedPreferencesUtil.savePush(SettingActivity.this, on);
                if (on) {
                    PushAgent.getInstance(SettingActivity.this).enable();
                } else {
                    PushAgent.getInstance(SettingActivity.this).disable();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.middle:
                SharedPreferencesUtil.saveFontSize(SettingActivity.this, 2);
                initTextColor(2);
                break;
            case R.id.bigger:
                SharedPreferencesUtil.saveFontSize(SettingActivity.this, 0);

                initTextColor(0);
                break;
            case R.id.big:
                SharedPreferencesUtil.saveFontSize(SettingActivity.this, 1);

                initTextColor(1);
                break;
            case R.id.small:
                SharedPreferencesUtil.saveFontSize(SettingActivity.this, 3);
                initTextColor(3);
                break;
        }
    }

    /**
     * Colors the label for the given index black and the other three with the normal color; an
     * index outside 0 to 3 changes nothing, so the earlier colors stay.
     */
    private void initTextColor(int position) {
        if (position == 0) {
            bigger.setTextColor(this.getResources().getColor(R.color.black));
            big.setTextColor(this.getResources().getColor(R.color.normal));
            middle.setTextColor(this.getResources().getColor(R.color.normal));
            small.setTextColor(this.getResources().getColor(R.color.normal));
        } else if (position == 1) {
            big.setTextColor(this.getResources().getColor(R.color.black));
            bigger.setTextColor(this.getResources().getColor(R.color.normal));
            middle.setTextColor(this.getResources().getColor(R.color.normal));
            small.setTextColor(this.getResources().getColor(R.color.normal));
        } else if (position == 2) {
            middle.setTextColor(this.getResources().getColor(R.color.black));
            big.setTextColor(this.getResources().getColor(R.color.normal));
            bigger.setTextColor(this.getResources().getColor(R.color.normal));
            small.setTextColor(this.getResources().getColor(R.color.normal));
        } else if (position == 3) {
            small.setTextColor(this.getResources().getColor(R.color.black));
            big.setTextColor(this.getResources().getColor(R.color.normal));
            middle.setTextColor(this.getResources().getColor(R.color.normal));
            bigger.setTextColor(this.getResources().getColor(R.color.normal));
        }
    }
}
