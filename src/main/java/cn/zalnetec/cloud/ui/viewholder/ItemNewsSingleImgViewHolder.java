/*
 * Binds a single-image news row: the title, the publish time, one thumbnail, a tag icon and a
 * comment count, and routes taps to GoActivityUtil.goActivity. The image source is chosen by
 * priority. The comment count is fetched through CommentUtil with the item stored as the comment
 * view's tag, so a response for an item no longer shown is discarded.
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

public class ItemNewsSingleImgViewHolder extends RecyclerView.ViewHolder {
    private View root;
    private TextView title;
    private TextView comment;
    private TextView time;
    private SimpleDraweeView img;
    private ImageView type_icon;

    public ItemNewsSingleImgViewHolder(View v) {
        super(v);
        root = v;
        title = v.findViewById(R.id.title);
        time = v.findViewById(R.id.time);
        comment = v.findViewById(R.id.comment);
        img = v.findViewById(R.id.img);
        type_icon = (ImageView) v.findViewById(R.id.type_icon);
    }


    public void updateView(Context context, NewsItemData data) {

        // An empty title hides the label instead of showing blank text.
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

        // picLinks takes priority, and otherwise the first entry of images is used. With neither,
        // img becomes INVISIBLE so the row keeps its space. Example: empty picLinks with images
        // [a, b] shows a.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            img.setImageURI(Uri.parse(data.getPicLinks()));
            img.setVisibility(View.VISIBLE);
        } else if (data.getImages() != null && data.getImages().size() >= 1) {
            img.setImageURI(Uri.parse(data.getImages().get(0)));
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.INVISIBLE);
        }

        // The icon is shown only for the three known tag texts. Anything else hides it.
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

        // The listener is replaced on each bind, so a tap opens the item bound last.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });

    }


    private void loadTopicId(Context context, NewsItemData itemData) {
        // The callback compares this tag by reference, which drops responses that return after the
        // holder was rebound.
        comment.setTag(itemData);
        CommentUtil.getInstance(context).loadTopic(itemData, new CommentUtil.CallBack() {
            @Override
            public void getIdSuccess(Object response) {
                if (comment.getTag() != itemData) {
                    return;
                }
                if (response instanceof TopicLoadResp) {
                    // cmt_sum is appended directly, e.g. 12 gives "12评论". Non-TopicLoadResp
                    // responses fall back to zero.
                    TopicLoadResp topicLoadResp = (TopicLoadResp) response;
                    comment.setText(topicLoadResp.cmt_sum + "评论");
                } else {
                    comment.setText("0评论");
                }
            }
        });
    }

}
