/*
 * Rank footer whose look_more text opens ScoreFriendsListActivity with no extras. Unlike the
 * variant that wires its listener in the constructor, this row has no click listener until
 * updateView is called.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.ScoreFriendsListActivity;

public class ItemScoreMainRankFootViewHolder extends RecyclerView.ViewHolder {
    private TextView look_more;
    public ItemScoreMainRankFootViewHolder(View itemView) {
        super(itemView);
        look_more = (TextView) itemView.findViewById(R.id.look_more);
    }

    public void updateView(final Context context){
        look_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context, ScoreFriendsListActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
