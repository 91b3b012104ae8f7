/*
 * Binds a live-event news item: title, publish time, participant count, cover picture and a status
 * tag. The tag comes from DateUtil comparing the item's start and end times. An event not yet
 * started shows the preview tag, an ended event shows the playback tag, and anything else shows
 * the live tag. Share posts a ShareEvent on the default EventBus, and a row tap goes through
 * GoActivityUtil.goActivity.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.event.ShareEvent;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class ItemVRZhiboViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView time;
    SimpleDraweeView pic;
    ImageView tag;
    TextView videoCount;
    LinearLayout root;
    ImageView share_bt;

    public ItemVRZhiboViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        pic = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        tag = (ImageView) itemView.findViewById(R.id.tag);
        videoCount = (TextView) itemView.findViewById(R.id.videoCount);
        root = (LinearLayout) itemView.findViewById(R.id.root);
        share_bt = (ImageView) itemView.findViewById(R.id.share_bt);
    }

    public void updateView(final Context context, final NewsItemData data) {
        // No empty checks are made here; every field is applied as it comes. picLinks must be
        // non-null, because Uri.parse is called on it.
        title.setText(data.getTitle());
        time.setText(DateUtil.getShowTime(data.getPubTime()));
        videoCount.setText(formatCount(data.getVideoCount()));
        pic.setImageURI(Uri.parse(data.getPicLinks()));
        // The start time is tested before the end time. An item whose start still lies ahead
        // therefore shows the preview tag, whatever its end time is.
        if (DateUtil.isUnStart(data.getStartTime())){
            tag.setImageResource(R.drawable.tagpreview);
        }else if (DateUtil.isOver(data.getEndTime())){
            tag.setImageResource(R.drawable.tagplayback);
        }else {
            tag.setImageResource(R.drawable.tagliving);
        }
        share_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the whole item together with a 0 argument, whose meaning is
                // defined by ShareEvent.
                EventBus.getDefault().post(new ShareEvent(0,data));
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoActivityUtil.goActivity(context,data);
            }
        });
    }

    /**
     * The two branches together cover every long, so the result is never empty. Below 10000, the
     * plain count gets the "人参与" suffix; for example, 9999 gives "9999人参与". From 10000 up, the
     * count is divided by 10000.0 and shown with one decimal place plus "万人参与". For example, 12345
     * becomes 1.2345, which prints as "1.2万人参与".
     */
    private String formatCount(long count) {
        StringBuilder sb = new StringBuilder();
        if(count < 10000){
            sb.append(count).append("人参与");
        }else if(count >= 10000){
            // Dividing by 10000.0 rather than 10000 keeps the fraction. Integer division would
            // turn 12345 into 1 and print "1.0".
            double w = count / 10000.0;
            DecimalFormat df = new DecimalFormat("0.0");
            sb.append(df.format(w)).append("万人参与");
        }
        return sb.toString();
    }
}
