/*
 * Rank footer whose look_more text opens ScoreFriendsSearchActivity. The listener is set once in
 * the constructor, so every click uses the Context passed there, and the holder needs no bind
 * call.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.ScoreFriendsSearchActivity;

public class ItemScoreMainRankFootNoneViewHolder extends RecyclerView.ViewHolder {

    private TextView look_more;
    public ItemScoreMainRankFootNoneViewHolder(View itemView, final Context context) {
        super(itemView);
        look_more = (TextView) itemView.findViewById(R.id.look_more);
        look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context, ScoreFriendsSearchActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
