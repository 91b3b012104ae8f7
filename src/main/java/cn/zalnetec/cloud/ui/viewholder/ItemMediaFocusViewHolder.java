/*
 * Finds the three text views once and fills them from a NewsListItemData on each bind, turning the
 * publish time into display text with DateUtil.getShowTime.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;

/**
 * A report of the media: title, the medium (key word) and time.
 */
public class ItemMediaFocusViewHolder extends RecyclerView.ViewHolder {
    TextView title, describe, time;

    public ItemMediaFocusViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        describe = (TextView) itemView.findViewById(R.id.describe);
        time = (TextView) itemView.findViewById(R.id.time);
    }

    /**
     * The context argument is not read, and no click listener is set here.
     */
    public void updateView(Context mContext, NewsListItemData data) {
        title.setText(data.getTitle());
        describe.setText(data.getKeyWord());
        time.setText(DateUtil.getShowTime(data.getPubTime()));
    }
}
