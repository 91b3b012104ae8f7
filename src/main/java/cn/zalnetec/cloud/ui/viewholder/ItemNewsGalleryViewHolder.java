/*
 * Binds a gallery news row: the first image of the item's image list, plus the title, the publish
 * time, a tag icon, the picture count and the comment count. updateView fills these views on each
 * bind, then calls loadTopicId. loadTopicId tags the comment view with the item and ignores
 * responses that arrive after the holder has been rebound to another item. Tapping the row passes
 * the item to GoActivityUtil.goActivity.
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
import cn.zalnetec.cloud.net.data.ImageItemData;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.util.CommentUtil;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

public class ItemNewsGalleryViewHolder extends RecyclerView.ViewHolder {

    private View root;
    private TextView title;
    private TextView comment;
    private TextView time;
    private TextView picCount;
    /**
     * Cover image, taken from the first entry of getImgList.
     */
    SimpleDraweeView image1;
    private ImageView type_icon;

    public ItemNewsGalleryViewHolder(View v) {
        super(v);

        root = v;
        title = v.findViewById(R.id.title);
        time = v.findViewById(R.id.time);
        comment = v.findViewById(R.id.comment);
        image1 = v.findViewById(R.id.image1);
        picCount = v.findViewById(R.id.picCount);
        type_icon = (ImageView) v.findViewById(R.id.type_icon);
    }


    public void updateView(Context context, NewsItemData data) {


        // An empty title hides the label instead of leaving blank space.
        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(data.getTitle());
        } else {
            title.setVisibility(View.GONE);
        }


        // A zero publish time hides the label. Other values go through DateUtil.getShowTime.
        if (data.getPubTime() != 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(
                    DateUtil.getShowTime(data.getPubTime()));
        } else {
            time.setVisibility(View.GONE);
        }


        // Only the first ImageItemData is used. A null or empty list, or an empty first URL, makes
        // image1 INVISIBLE, so the row keeps its layout size.
        if (data.getImgList() != null&&data.getImgList().size()>0) {

            ImageItemData firstImage = data.getImgList().get(0);
            if (!TextUtils.isEmpty(firstImage.getImgUrl())) {
                image1.setImageURI(Uri.parse(firstImage.getImgUrl()));
                image1.setVisibility(View.VISIBLE);
            } else {
                image1.setVisibility(View.INVISIBLE);
            }
        } else {
            image1.setVisibility(View.INVISIBLE);
        }

        // Known tag texts choose among three icons. Unmatched or empty text hides the icon.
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



        // Appending "" turns the count into text. TextView therefore shows it as characters and,
        // if the count is an int, does not look it up as a string resource id.
        picCount.setText(data.getPictureCount() + "");


        loadTopicId(context,data);


        // A tap hands the whole NewsItemData to GoActivityUtil, which picks the destination.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });

    }


    private void loadTopicId(Context context, NewsItemData itemData) {
        // Tagging the view with the item lets the callback compare by reference. A recycled holder
        // carries a newer tag, so a late response for the old item is dropped.
        comment.setTag(itemData);
        CommentUtil.getInstance(context).loadTopic(itemData, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object response) {
                if (comment.getTag() != itemData) {
                    return;
                }
                // Any response other than a TopicLoadResp shows zero comments.
                if (response instanceof TopicLoadResp) {
                    TopicLoadResp topicLoadResp = (TopicLoadResp) response;
                    // cmt_sum is appended as-is, e.g. 7 gives "7评论".
                    comment.setText(topicLoadResp.cmt_sum + "评论");
                } else {
                    comment.setText("0评论");
                }
            }
        });
    }

}
