/*
 * Binds a news item with one picture, a title, a publish time and a share button. The share button
 * posts a ShareEvent carrying the item on the default EventBus, for whichever subscriber handles
 * sharing. A tap on the row hands the item to GoActivityUtil.goActivity, which chooses the screen
 * to open.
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
import cn.zalnetec.cloud.ui.event.ShareEvent;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class ItemTupkSingleImgViewHolder extends RecyclerView.ViewHolder{
    private View root;
    private TextView title;
    private TextView time;
    private SimpleDraweeView img;
    private ImageView share_bt;
    public ItemTupkSingleImgViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        img = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        share_bt = (ImageView) itemView.findViewById(R.id.share_bt);
    }

    public void updateView(final Context context, final NewsItemData data) {
        if(!TextUtils.isEmpty(data.getTitle())) {
            title.setText(data.getTitle());
            title.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.GONE);
        }

        // As in the multi-image row, a publish time of 0 hides the time view, and any other value
        // is formatted by DateUtil.getShowTime.
        if(data.getPubTime()!=0) {
            time.setText(DateUtil.getShowTime(data.getPubTime()));
            time.setVisibility(View.VISIBLE);
        }else {
            time.setVisibility(View.GONE);
        }

        // picLinks takes priority. The image list is used only when picLinks is empty.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            img.setImageURI(Uri.parse(data.getPicLinks()));
        }else {
            // This fallback checks the list for null and for size, and then uses entry 0 as it is.
            if (data.getImages() != null && data.getImages().size()>=1) {
                img.setImageURI(Uri.parse(data.getImages().get(0)));
            }
        }
        share_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the whole item together with a 0 argument. That argument's
                // meaning is defined by ShareEvent.
                EventBus.getDefault().post(new ShareEvent(0,data));
            }
        });
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row opens whatever screen GoActivityUtil picks for this item, not a fixed
                // activity.
                GoActivityUtil.goActivity(context,data);
            }
        });
    }
}
