/*
 * Footer of a comment section. updateView wires the comment_more text to open CommentListActivity
 * for the given topic id, with isFromScore set to true. The listener captures the topicid of each
 * call, so updateView must be called again whenever the topic changes.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.activity.CommentListActivity;

public class ItemScoreMainCommentFootViewHolder extends RecyclerView.ViewHolder {
    private TextView comment_more;
    public ItemScoreMainCommentFootViewHolder(View itemView) {
        super(itemView);
        comment_more = (TextView) itemView.findViewById(R.id.comment_more);
    }


    public  void updateView(final Context context, final long topicid){
        comment_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context, CommentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putLong("topicId",topicid);
                bundle.putBoolean("isFromScore",true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

    }
}
