/*
 * Rank header whose search_root area opens ScoreFriendsSearchActivity with no extras. The listener
 * is attached in updateView rather than in the constructor, so clicks do nothing until the holder
 * has been bound with a Context.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.ScoreFriendsSearchActivity;

public class ItemScoreMainRankHeadViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout search_root;
    public ItemScoreMainRankHeadViewHolder(View itemView) {
        super(itemView);
        search_root = (RelativeLayout) itemView.findViewById(R.id.search_root);
    }

    public void updateView(final Context context){
        search_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context, ScoreFriendsSearchActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
