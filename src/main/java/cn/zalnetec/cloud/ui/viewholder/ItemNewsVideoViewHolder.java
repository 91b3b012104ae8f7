/*
 * Binds a video news row. updateView fills the title, time, cover image and tag icon, and loads
 * the comment count through CommentUtil with the same tag guard as the text row. The title and
 * bottom bar open the item through GoActivityUtil. The overlay frame opens the item too when there
 * is no video URL. Otherwise it posts a VideoEvent on the default EventBus carrying the bound
 * position, title and URL, and then hides itself.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.event.VideoEvent;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import org.greenrobot.eventbus.EventBus;

public class ItemNewsVideoViewHolder extends RecyclerView.ViewHolder {
    private View root;
    private TextView title, time,comment;
    private SimpleDraweeView img;
    private FrameLayout showView;
    private ImageView type_icon;
    private LinearLayout bottom;
    public ItemNewsVideoViewHolder(View itemView) {
        super(itemView);
        root=itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView)itemView.findViewById(R.id.time);
        comment = (TextView) itemView.findViewById(R.id.comment);
        img = (SimpleDraweeView) itemView.findViewById(R.id.img);
        type_icon = (ImageView) itemView.findViewById(R.id.type_icon);
        showView = (FrameLayout) itemView.findViewById(R.id.showview);
        bottom = (LinearLayout) itemView.findViewById(R.id.bottom);
    }

    /**
     * position is captured at bind time and is sent unchanged in the VideoEvent when the overlay
     * is clicked.
     */
    public void  updateView(final Context context , final NewsItemData data,final int position){
        if(!TextUtils.isEmpty(data.getTitle())){
            title.setVisibility(View.VISIBLE);
            title.setText(data.getTitle());
        }else{
            title.setVisibility(View.GONE);
        }
        if(data.getPubTime() != 0){
            time.setVisibility(View.VISIBLE);
            time.setText(DateUtil.getShowTime(data.getPubTime()));
        }else{
            time.setVisibility(View.GONE);
        }
        // picLinks comes first and the first entry of images second. If the item has neither,
        // setImageURI is not called and the view keeps its current image.
        if(!TextUtils.isEmpty(data.getPicLinks())){
            img.setImageURI(Uri.parse(data.getPicLinks()));
        }else if(data.getImages() != null && data.getImages().size() >= 1){
            img.setImageURI(Uri.parse(data.getImages().get(0)));
        }

        // This uses the same tag mapping as the text row: three exact texts choose a drawable, and
        // anything else hides the icon.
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

        // Only the title and the bottom bar always open the item. The image area is left to the
        // overlay listener below, which branches on whether a video URL exists.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context,data);
            }
        });
        bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context,data);
            }
        });
     showView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // Without a video URL, the overlay behaves like the title and opens the item.
             if(TextUtils.isEmpty(data.getVideoUrl())){
                 GoActivityUtil.goActivity(context,data);
             }else {
                 VideoEvent event = new VideoEvent(0);
                 event.setPostion(position);
                 // A missing title becomes a single space, so the posted event always carries a
                 // non-empty title.
                 if(!TextUtils.isEmpty(data.getTitle())){
                     event.setTitle(data.getTitle());
                 }else{
                     event.setTitle(" ");
                 }

                 event.setVideoUrl(data.getVideoUrl());
                 EventBus.getDefault().post(event);
                 showView.setVisibility(View.GONE);

             }
         }
     });
    }



    /**
     * This is the same guarded asynchronous lookup as in the text row. The tag is compared by
     * reference, so a recycled holder drops replies for its previous item. A reply that is not a
     * TopicLoadResp shows a zero count.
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
