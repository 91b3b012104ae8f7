/*
 * Binds one recommended-app row: the icon, name, size and type come from an AppItemData, and the
 * button is set up as download, upgrade or open. The constructor looks up the child views once,
 * and updateView fills them each time the row is bound. updateView checks through AppUtil whether
 * the package is installed and, if it is, compares the installed version name with the item's
 * version string using compareVersion. The result becomes an action code that the click listener
 * passes to the adapter's DownActionListener along with the item.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.AppItemData;
import cn.zalnetec.cloud.ui.adapter.RecommendAppListAdapter;
import cn.zalnetec.cloud.ui.util.AppUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.math.BigInteger;

public class ItemRecommendAppViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView icon;
    TextView appName;
    TextView appSize;
    TextView appType;
    Button down;
    public ItemRecommendAppViewHolder(View itemView) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        // The width-to-height ratio is fixed, so the image's height follows from the row width,
        // e.g. a width of 355px gives a height of about 200px.
        icon.setAspectRatio(1.7764f);
        down = (Button)itemView.findViewById(R.id.down);
        appName = (TextView)itemView.findViewById(R.id.appName);
        appSize = (TextView)itemView.findViewById(R.id.appSize);
        appType = (TextView)itemView.findViewById(R.id.appType);
    }

    public void updateView(Context mContext, final AppItemData data, final RecommendAppListAdapter.DownActionListener actionListener) {
        icon.setImageURI(Uri.parse(data.getImg()));
        appName.setText(data.getAppName());
        appSize.setText(data.getAppSize()+"MB");
        appType.setText(data.getAppType());
        // Action codes sent to onAction: 0 means upgrade, 1 means open and 2 means download. If
        // the app is installed but AppUtil returns a null version name, the text is not set and
        // the code stays 0.
        int action = 0;
        if (AppUtil.isInstallApp(mContext, data.getPackageName())) {
            down.setBackgroundResource(R.drawable.app_open_btn_bg);
            if (AppUtil.getVersionName(mContext, data.getPackageName()) != null) {
                if (!TextUtils.isEmpty(data.getVersionCode())) {
                    // The versions are compared part by part, numerically where both parts are
                    // digits, so "9" sorts before "10"; a negative result shows the upgrade button.
                    int c = compareVersion(AppUtil.getVersionName(mContext, data.getPackageName()), data.getVersionCode());
                    if (c < 0) {
                        down.setText("升级");
                        action = 0;
                    } else {
                        down.setText("打开");
                        action = 1;
                    }
                } else {
                    down.setText("打开");
                    action = 1;
                }
            }
        } else {
            down.setBackgroundResource(R.drawable.app_download_btn_bg);
            down.setText("下载");
            action = 2;
        }
        // An anonymous listener can only capture an effectively final local, so the action is
        // copied here. Each bind replaces the previous listener with one tied to this item.
        final int finalAction = action;
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(finalAction,data);
            }
        });

    }

    /**
     * Returns a negative, zero or positive value. Missing trailing parts count as "0", so "1.2"
     * equals "1.2.0", and "1.2" against "1.10" compares 2 with 10 and returns negative. Parts that
     * are not all digits fall back to string order, and BigInteger avoids overflow on long digit
     * runs.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0";
            String q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? new BigInteger(p).compareTo(new BigInteger(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
