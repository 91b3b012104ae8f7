/*
 * Binds a section header in the earned-score records list. It puts the record's head key into
 * date_str as-is, with no formatting or empty-value check.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;

public class ItemScoreRecordsGetHeadViewHolder extends RecyclerView.ViewHolder{
    TextView date_str;
    public ItemScoreRecordsGetHeadViewHolder(View itemView) {
        super(itemView);
        date_str = (TextView) itemView.findViewById(R.id.date_str);
    }

    public void updateView(final ScoreRecordsData.ResultBean.DataBean mData){
        date_str.setText(mData.getHeadKey());
    }
}
