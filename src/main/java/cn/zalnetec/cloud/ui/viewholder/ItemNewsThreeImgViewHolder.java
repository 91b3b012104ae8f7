/*
 * Binds a three-image news row: the title, the publish time, up to three thumbnails from the
 * item's images list, a tag icon and a comment count. updateView fills each slot from the matching
 * list index and hides slots with no image. It then starts loadTopicId and sets the row click to
 * open the item. The comment callback checks that the comment view's tag is still this item before
 * writing.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class ItemNewsThreeImgViewHolder extends RecyclerView.ViewHolder {

    private View root;
    private TextView title;
    private TextView comment;
    private TextView time;
    /**
     * Thumbnail slots, filled in order from images indices 0, 1 and 2.
     */
    SimpleDraweeView image1, image2, image3;
    private ImageView type_icon;

    public ItemNewsThreeImgViewHolder(View v) {
        super(v);

        root = v;
        title = v.findViewById(R.id.title);
        time = v.findViewById(R.id.time);
        comment = v.findViewById(R.id.comment);
        image1 = v.findViewById(R.id.image1);
        image2 = v.findViewById(R.id.image2);
        image3 = v.findViewById(R.id.image3);
        type_icon = (ImageView) v.findViewById(R.id.type_icon);

    }


    public void updateView(Context context, NewsItemData data) {


        // An empty title hides the label rather than leaving a blank line.
        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(data.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }


        // A zero publish time is treated as absent. Other values go through DateUtil.getShowTime.
        if (data.getPubTime() != 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(
                    DateUtil.getShowTime(data.getPubTime()));
        } else {
            time.setVisibility(View.GONE);
        }


        // Each slot shows its URL only when the list is long enough and that entry is non-empty.
        // Missing slots become INVISIBLE rather than GONE, so the three positions keep their
        // space. Example: a list of two URLs shows image1 and image2 and hides image3, and a null
        // list hides all three.
        if (data.getImages() != null && data.getImages().size() > 0) {

            if (!TextUtils.isEmpty(data.getImages().get(0))) {
                image1.setImageURI(Uri.parse(data.getImages().get(0)));
                image1.setVisibility(View.VISIBLE);
            } else {
                image1.setVisibility(View.INVISIBLE);
            }

            // The size check must come first, because get(1) on a one-entry list throws
            // IndexOutOfBoundsException. The same holds for get(2) below.
            if (data.getImages().size() > 1 && !TextUtils.isEmpty(data.getImages().get(1))) {
                image2.setImageURI(Uri.parse(data.getImages().get(1)));
                image2.setVisibility(View.VISIBLE);
            } else image2.setVisibility(View.INVISIBLE);

            if (data.getImages().size() > 2 && !TextUtils.isEmpty(data.getImages().get(2))) {
                image3.setImageURI(Uri.parse(data.getImages().get(2)));
                image3.setVisibility(View.VISIBLE);
            } else image3.setVisibility(View.INVISIBLE);

        } else {
            image1.setVisibility(View.INVISIBLE);
            image2.setVisibility(View.INVISIBLE);
            image3.setVisibility(View.INVISIBLE);
        }


        // Only 置顶, 专题 and 直播 select an icon. Other or empty tag text hides it.
        if (!TextUtils.isEmpty(data.getTagText())) {
            type_icon.setVisibility(View.VISIBLE);
            if (data.getTagText().equals("置顶"))
                type_icon.setImageResource(R.drawable.tagzd);
            else if (data.getTagText().equals("专题"))
                type_icon.setImageResource(R.drawable.tagzt);
            else if (data.getTagText().equals("直播"))
                type_icon.setImageResource(R.drawable.tagzb);
            else type_icon.setVisibility(View.GONE);
        } else type_icon.setVisibility(View.GONE);

        loadTopicId(context, data);


        // Tapping the row sends the bound item to GoActivityUtil.goActivity.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });

    }

    private void loadTopicId(Context context, NewsItemData itemData) {
        // Storing the item as the tag lets the callback detect by reference that the holder was
        // rebound, and skip the stale write.
        comment.setTag(itemData);
        CommentUtil.getInstance(context).loadTopic(itemData, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object response) {
                if (comment.getTag() != itemData) {
                    return;
                }
                // A TopicLoadResp supplies cmt_sum, e.g. 30 gives "30评论". Any other response shows
                // "0评论".
                if (response instanceof TopicLoadResp) {
                    TopicLoadResp topicLoadResp = (TopicLoadResp) response;
                    comment.setText(topicLoadResp.cmt_sum + "评论");
                } else {
                    comment.setText("0评论");
                }
            }
        });
    }

}
