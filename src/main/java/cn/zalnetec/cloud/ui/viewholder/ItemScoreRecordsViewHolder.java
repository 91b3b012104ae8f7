/*
 * Binds one entry of the combined score history: its type name and a score with a plus or minus
 * sign.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;

public class ItemScoreRecordsViewHolder extends RecyclerView.ViewHolder{
    TextView typeName;
    TextView score;
    RelativeLayout root;
    public ItemScoreRecordsViewHolder(View itemView) {
        super(itemView);
        root= (RelativeLayout) itemView.findViewById(R.id.root);
        typeName = (TextView) itemView.findViewById(R.id.typeName);
        score = (TextView) itemView.findViewById(R.id.score);
    }

    public void updateView(final Context context, final ScoreRecordsData.ResultBean.DataBean mData){
        // An empty type name is shown as "0".
        if(!TextUtils.isEmpty(mData.getTypeName())) {
            typeName.setText(mData.getTypeName());
        }else {
            typeName.setText("0");
        }
        // getScoreType() must not be null, because equals is called on it. "exchange" counts as
        // spending and shows the used score with a minus, for example "-20". Any other type shows
        // the added score with a plus, for example "+5".
        if (mData.getScoreType().equals("exchange")){
            score.setText("-"+mData.getUseScore());
        }else {
            score.setText("+"+mData.getAddScore());
        }
    }
}
