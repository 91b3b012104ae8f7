/*
 * Binds a text-only news row in a RecyclerView. updateView fills the title, publish time and tag
 * icon from a NewsItemData. It then asks CommentUtil for the item's comment topic and writes the
 * count when the callback arrives. The comment view's tag holds the item that was bound last, so a
 * late reply for a recycled row is dropped.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class ItemNewsTitleViewHolder extends RecyclerView.ViewHolder {
    private View root;
    private TextView time,title,comment;
    private ImageView type_icon,typeicon;
    public ItemNewsTitleViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        title=(TextView) itemView.findViewById(R.id.title);
        time=(TextView)itemView.findViewById(R.id.time);
        comment=(TextView)itemView.findViewById(R.id.comment);
        type_icon=(ImageView) itemView.findViewById(R.id.type_icon);


    }

    /**
     * Binds one item; the whole row opens the item via GoActivityUtil. The title and time views are
     * shown again when the item has them.
     */
    public void updateView(final Context context, final NewsItemData data) {
        // Title and time use GONE rather than INVISIBLE, so a missing value takes no space in the
        // row. A pubTime of 0 counts as missing.
        if(!TextUtils.isEmpty(data.getTitle())){
            title.setVisibility(View.VISIBLE);
            title.setText(data.getTitle());
        }else{
            title.setVisibility(View.GONE);
        }
        if(data.getPubTime()!=0){
            time.setVisibility(View.VISIBLE);
            time.setText(DateUtil.getShowTime(data.getPubTime()));
        }else{
            time.setVisibility(View.GONE);
        }

        // Only three exact tag texts pick a drawable. Any other non-empty text undoes the VISIBLE
        // set just above and hides the icon, as an empty text does.
        if(!TextUtils.isEmpty(data.getTagText())){
            type_icon.setVisibility(View.VISIBLE);
            if(data.getTagText().equals("置顶")){
                type_icon.setImageResource(R.drawable.tagzd);
            }else if(data.getTagText().equals("专题")){
                type_icon.setImageResource(R.drawable.tagzt);

            }else if(data.getTagText().equals("直播")){
                type_icon.setImageResource(R.drawable.tagzb);
            }else {
                type_icon.setVisibility(View.GONE);
            }
        }else{
            type_icon.setVisibility(View.GONE);
        }

        loadTopicId(context,data);
        // A new listener replaces the old one on each bind, so a recycled row opens the item it
        // now shows.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context,data);
            }
        });
    }


    /**
     * The tag is set before the asynchronous lookup starts. The callback compares it by reference,
     * so a reply that arrives after the holder was rebound to another item is ignored.
     */
    private void loadTopicId( final Context context, NewsItemData itemData) {
        comment.setTag(itemData);
        CommentUtil commentUtil  = CommentUtil.getInstance(context);
        commentUtil.loadTopic(itemData, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object data) {
                if (comment.getTag() != itemData) {
                    return;
                }
                // Any reply that is not a TopicLoadResp is shown as a zero count with the same
                // suffix.
                if (data instanceof TopicLoadResp) {
                    TopicLoadResp topicLoadResp = (TopicLoadResp) data;
                    comment.setText(topicLoadResp.cmt_sum+"评论");
                }else{
                    comment.setText("0评论");
                }

            }
        });

    }
}
