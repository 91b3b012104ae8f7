/*
 * Binds a text-only news row: its title, its formatted publish time and a type label.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.LogUtil;

public class ItemNewsTextViewHolder extends RecyclerView.ViewHolder {

    private TextView title, time;
    private ImageView typeIcon;

    public ItemNewsTextViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);

    }


    public void updateView(Context mContext, NewsListItemData data) {
        // Logs each bound title through LogUtil's error-level method.
        LogUtil.LogError(">>>>>>>>>title" + data.getTitle());
        title.setText(data.getTitle());
        time.setText(DateUtil.getShowTime(data.getPubTime()));
        // Type 2 gets the special label and type 4 the live label. Every other type hides the
        // icon, so a recycled row loses any earlier label.
        if (data.getNewsType() == 2) {
            typeIcon.setImageResource(R.drawable.special_label);
            typeIcon.setVisibility(View.VISIBLE);
        } else if (data.getNewsType() == 4) {
            typeIcon.setImageResource(R.drawable.live_label);
            typeIcon.setVisibility(View.VISIBLE);
        } else {
            typeIcon.setVisibility(View.GONE);
        }
    }
}
