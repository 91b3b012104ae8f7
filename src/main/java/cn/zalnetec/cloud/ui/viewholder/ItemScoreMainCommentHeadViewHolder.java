/*
 * Head of a comment section. A click anywhere in comment_root opens CommentListActivity for the
 * topic id passed to updateView. Without an updateView call, the row has no listener.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.CommentListActivity;

public class ItemScoreMainCommentHeadViewHolder extends RecyclerView.ViewHolder {
    private RelativeLayout comment_root;
    public ItemScoreMainCommentHeadViewHolder(View itemView) {
        super(itemView);
        comment_root = (RelativeLayout) itemView.findViewById(R.id.comment_root);
    }

    public void updateView(final Context context, final long topicid){
        comment_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context, CommentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("topicId",topicid);
                bundle.putBoolean("isFromScore",true);
                // showKeyBoard is the only extra that the footer row does not send. The topicId
                // and isFromScore keys match the footer row.
                bundle.putBoolean("showKeyBoard",true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
