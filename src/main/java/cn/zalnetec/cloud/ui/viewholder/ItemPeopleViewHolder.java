/*
 * Binds a people item into a row with a portrait image, a title and a formatted publish time.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemPeopleViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView image;
    private TextView title, time;

    public ItemPeopleViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        // A ratio of 0.8 makes the image taller than it is wide.
        image.setAspectRatio(0.8f);
    }

    public void updateView(Context mContext, NewsListItemData data) {
        title.setText(data.getTitle());
        time.setText(DateUtil.getShowTime(data.getPubTime()));
        // picLinks is used first, after one host-and-path prefix in it is replaced with another so
        // the image loads from the rewritten address. imgContent is the fallback, and with neither
        // the image is left as it was.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            image.setImageURI(Uri.parse(data.getPicLinks().replace("img2015.news.example/","img.news.example/img2015/")));
        } else if (!TextUtils.isEmpty(data.getImgContent())) {
            image.setImageURI(Uri.parse(data.getImgContent()));
        }
    }
}
