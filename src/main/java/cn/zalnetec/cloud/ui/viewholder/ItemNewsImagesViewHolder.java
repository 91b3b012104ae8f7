/*
 * Binds a news item into a row with up to three thumbnails, a title, a time and a type label.
 * Every thumbnail is hidden first and shown again only when the matching entry of the images list
 * is non-empty.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemNewsImagesViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView image1, image2, image3;
    TextView title, time;
    private ImageView typeIcon;

    public ItemNewsImagesViewHolder(View itemView) {
        super(itemView);
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        typeIcon = (ImageView) itemView.findViewById(R.id.type_icon);
        // All three thumbnails share the same width-to-height ratio.
        image3.setAspectRatio(1.256f);
        image1.setAspectRatio(1.256f);
        image2.setAspectRatio(1.256f);
    }


    public void updateView(NewsListItemData data) {

        title.setText(data.getTitle());
        time.setText(DateUtil.getShowTime(data.getPubTime()));
        // Resetting visibility first stops a recycled row from showing an earlier item's images
        // when this item has fewer. With two images, for example, image3 stays invisible but still
        // takes up its space.
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.INVISIBLE);

        if (data.getNewsType() == 2) {
            typeIcon.setImageResource(R.drawable.special_label);
            typeIcon.setVisibility(View.VISIBLE);
        } else if (data.getNewsType() == 4) {
            typeIcon.setImageResource(R.drawable.live_label);
            typeIcon.setVisibility(View.VISIBLE);
        } else {
            typeIcon.setVisibility(View.GONE);
        }

        // The images list must be non-null with at least one entry; the size checks below guard
        // only the second and third entries.
        if (!TextUtils.isEmpty(data.getImages().get(0))) {
            image1.setImageURI(Uri.parse(data.getImages().get(0)));
            image1.setVisibility(View.VISIBLE);
        }
        if (data.getImages().size() > 1 && !TextUtils.isEmpty(data.getImages().get(1))) {
            image2.setImageURI(Uri.parse(data.getImages().get(1)));
            image2.setVisibility(View.VISIBLE);
        }
        if (data.getImages().size() > 2 && !TextUtils.isEmpty(data.getImages().get(2))) {
            image3.setImageURI(Uri.parse(data.getImages().get(2)));
            image3.setVisibility(View.VISIBLE);
        }
    }
}
