/*
 * Binds a live-broadcast list entry from NewsItemData: title, cover, participant count and status
 * tag. A tap on the root layout opens the item through GoActivityUtil.goActivity. The tag compares
 * the item's start and end times through DateUtil: not yet started gives the preview tag, ended
 * gives the playback tag, and anything else gives the live tag.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

public class ItemLiveVideoViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    SimpleDraweeView pic;
    ImageView tag;
    TextView videoCount;
    LinearLayout root;

    public ItemLiveVideoViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        pic = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        tag = (ImageView) itemView.findViewById(R.id.tag);
        videoCount = (TextView) itemView.findViewById(R.id.videoCount);
        root = (LinearLayout) itemView.findViewById(R.id.root);

    }

    public void updateView(final Context context, final NewsItemData data) {
        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setText(data.getTitle());
        } else {
            // The empty title is written explicitly so a recycled row does not keep the previous
            // title.
            title.setText("");
        }
        videoCount.setText(formatCount(data.getVideoCount()));
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            pic.setImageURI(Uri.parse(data.getPicLinks()));
        } else {
            // Without a cover link, a fixed resource URI is loaded so the previous cover is
            // replaced.
            pic.setImageURI(Uri.parse("res:///2130837765"));
        }
        // The start check runs first, so an item that counts as both unstarted and over shows the
        // preview tag.
        if (DateUtil.isUnStart(data.getStartTime())) {
            tag.setImageResource(R.drawable.tagpreview);
        } else if (DateUtil.isOver(data.getEndTime())) {
            tag.setImageResource(R.drawable.tagplayback);
        } else {
            tag.setImageResource(R.drawable.tagliving);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });
    }

    /**
     * Below 10000, the raw count is printed with the 人参与 suffix, so 9999 becomes "9999人参与". From
     * 10000 up, the count is divided by 10000 and printed with one decimal and the 万
     * (ten-thousand) suffix, so 12345 becomes 1.2345 and then "1.2万人参与". The else-if condition
     * always holds when it is reached, so every value takes one of the two branches.
     */
    private String formatCount(long videoCount) {
        StringBuilder mCountStr = new StringBuilder();
        if (videoCount < 10000) {
            mCountStr.append(videoCount).append("人参与");
        } else if (videoCount >= 10000) {
            float count = videoCount / 10000.0F;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            mCountStr.append(decimalFormat.format(count)).append("万人参与");
        }
        return mCountStr.toString();
    }
}
