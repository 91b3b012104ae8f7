/*
 * Shows one score-spending record: the goods name, and the spent score with a minus sign. Tapping
 * the row opens OrderInfoActivity for that record's order. updateView runs on each bind and
 * re-registers the listener, so a recycled row opens the order it currently shows.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;
import cn.zalnetec.cloud.ui.activity.OrderInfoActivity;

public class ItemScoreRecordsCostViewHolder extends RecyclerView.ViewHolder{
    TextView typeName;
    TextView score;
    RelativeLayout root;
    public ItemScoreRecordsCostViewHolder(View itemView) {
        super(itemView);
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        typeName = (TextView) itemView.findViewById(R.id.typeName);
        score = (TextView) itemView.findViewById(R.id.score);
    }

    public void updateView(final Context context, final ScoreRecordsData.ResultBean.DataBean mData){
        // An empty goods name is shown as "0". This branch also overwrites text left over from a
        // previous bind.
        if(!TextUtils.isEmpty(mData.getGoodsName())) {
            typeName.setText(mData.getGoodsName());
        }else {
            typeName.setText("0");
        }
        // The minus sign is prepended as text, so a cost of 30 shows as "-30".
        score.setText("-"+mData.getCostScore());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(context, OrderInfoActivity.class);
                // The order id goes straight onto the intent under "id", with no Bundle in
                // between.
                i.putExtra("id",mData.getOrderId());
                context.startActivity(i);
            }
        });
    }
}
