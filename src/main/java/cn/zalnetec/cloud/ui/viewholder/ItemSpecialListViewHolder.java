/*
 * Finds the image and title views once. Each bind loads the item's picture link, sets its title
 * and replaces the row's click listener with one that starts DailyDetailActivity carrying this
 * bind's item.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.activity.DailyDetailActivity;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One special issue: its picture and title; a tap opens its page (detail type 3, which reads the
 * item).
 */
public class ItemSpecialListViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView image;
    TextView title;

    public ItemSpecialListViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public void updateView(final Context mContext, final NewsListItemData data, int position) {
        // The picture link is parsed as a single URI, and a null link would throw in Uri.parse
        // before the title is set.
        image.setImageURI(Uri.parse(data.getPicLinks()));
        title.setText(data.getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DailyDetailActivity.class);
                // Type 3 together with the item under "data"; the listener captures this bind's
                // data, so rebinding the row changes what a tap opens.
                intent.putExtra("type", 3);
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
    }
}
