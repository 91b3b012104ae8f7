package cn.zalnetec.cloud.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;

/**
 * A collected item: title and time, with a check box for selecting it in edit mode.
 */
public class ItemMyLikeViewHolder extends RecyclerView.ViewHolder {
    /**
     * Public so the adapter can reach the box of a bound row.
     */
    public CheckBox checkBox;
    TextView title, time;

    public ItemMyLikeViewHolder(View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
    }

    public void updateView(NewsListItemData data, boolean isEdit, CompoundButton.OnCheckedChangeListener listener) {
        title.setText(data.getTitle());
        time.setText(DateUtil.getShowTime(data.getPubTime()));
        // GONE rather than INVISIBLE, so outside edit mode the box takes no room in the row.
        checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // The listener of the row's previous item must not hear this item's state.
        checkBox.setOnCheckedChangeListener(null);
        // The selection lives in data.isSelect(), not in the recycled box, so it survives
        // scrolling and rebinding.
        checkBox.setChecked(data.isSelect());
        checkBox.setOnCheckedChangeListener(listener);
    }
}
