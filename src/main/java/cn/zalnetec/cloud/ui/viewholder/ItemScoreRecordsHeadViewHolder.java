/*
 * Binds a date header in the score records list, together with that day's earned and spent totals.
 * The caller's type decides which total blocks appear. Type 0 shows both totals, type 1 shows only
 * the earned total, and any other value shows only the spent total.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;

public class ItemScoreRecordsHeadViewHolder extends RecyclerView.ViewHolder{
    TextView date_str;
    TextView get,cost;
    LinearLayout use_root,get_root;
    public ItemScoreRecordsHeadViewHolder(View itemView) {
        super(itemView);
        date_str = (TextView) itemView.findViewById(R.id.date_str);
        get = (TextView) itemView.findViewById(R.id.get);
        cost = (TextView) itemView.findViewById(R.id.cost);
        use_root = (LinearLayout) itemView.findViewById(R.id.use_root);
        get_root = (LinearLayout) itemView.findViewById(R.id.get_root);
    }

    public void updateView(final Context context, int type, final ScoreRecordsData.ResultBean.DataBean mData){
        date_str.setText(mData.getHeadKey());
        // Every branch sets the visibility of both blocks. A recycled header may still carry the
        // visibility chosen for a different type, so both must be reset each time.
        if(type == 0){
            use_root.setVisibility(View.VISIBLE);
            get_root.setVisibility(View.VISIBLE);
            get.setText(""+mData.getGetDayScore());
            cost.setText(""+mData.getUseDayScore());
        }else if(type ==1){
            // Only the earned text is updated here. The hidden spent view keeps whatever text it
            // had before.
            use_root.setVisibility(View.GONE);
            get_root.setVisibility(View.VISIBLE);
            get.setText(""+mData.getGetDayScore());
        }else {
            use_root.setVisibility(View.VISIBLE);
            get_root.setVisibility(View.GONE);
            cost.setText(""+mData.getUseDayScore());
        }
    }
}
