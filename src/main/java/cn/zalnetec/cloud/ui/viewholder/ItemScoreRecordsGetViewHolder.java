/*
 * Binds one score-earning type row: the type name, the daily score cap and the score added. The
 * row has no click handler.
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

public class ItemScoreRecordsGetViewHolder extends RecyclerView.ViewHolder{
    TextView typeName;
    TextView score_limit;
    TextView score_get;
    RelativeLayout root;
    public ItemScoreRecordsGetViewHolder(View itemView) {
        super(itemView);
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        typeName = (TextView) itemView.findViewById(R.id.typeName);
        score_limit = (TextView) itemView.findViewById(R.id.score_limit);
        score_get = (TextView) itemView.findViewById(R.id.score_get);
    }

    public void updateView(final Context context, final ScoreRecordsData.ResultBean.DataBean mData){
        // An empty type name becomes a single space. This still overwrites the name from an
        // earlier bind of a recycled row.
        if(!TextUtils.isEmpty(mData.getTypeName())) {
            typeName.setText(mData.getTypeName());
        }else {
            typeName.setText(" ");
        }
        // A daily maximum of -1 means the type has no cap, and shows "无上限". Any other value, 0
        // included, is shown as a number; for example, 50 shows "50". The added score is written
        // the same way in both branches.
        if(mData.getMaxDayScore()!=-1) {
            score_limit.setText("" + mData.getMaxDayScore());
            score_get.setText(""+mData.getAddScore());
        }else {
            score_limit.setText("无上限");
            score_get.setText(""+mData.getAddScore());
        }
    }
}
