/*
 * Looks up the image and title views once in the constructor. updateView fills them from a
 * WeChatItemData on each bind and replaces the row's click listener, so a recycled row always
 * opens the item it currently shows.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.WeChatItemData;
import cn.zalnetec.cloud.ui.activity.DailyDetailActivity;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One activity of the list: its picture and title; a tap opens its page (detail type 0).
 */
public class ItemLePaoViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView image;
    TextView title;

    public ItemLePaoViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public void updateView(final Context mContext, final WeChatItemData data) {
        // Uri.parse throws on a null string, so the item must carry a logo. The drawee view then
        // fetches the image itself.
        image.setImageURI(Uri.parse(data.getLogo()));
        title.setText(data.getTitle());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DailyDetailActivity.class);
                intent.putExtra("type", 0);
                // putExtra accepting this object means WeChatItemData is Serializable or
                // Parcelable; the detail screen reads it back under "data", alongside the int
                // "type".
                intent.putExtra("data", data);
                mContext.startActivity(intent);
            }
        });
    }
}
