/*
 * Binds a news item's abstract and a single image into a row.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemNewsWonderfulCommentViewHolder extends RecyclerView.ViewHolder {

    TextView _abstract;
    SimpleDraweeView image;

    public ItemNewsWonderfulCommentViewHolder(View itemView) {
        super(itemView);
        // The abstract is shown in the view with id title.
        _abstract = (TextView) itemView.findViewById(R.id.title);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        // Fixes the image to the same landscape ratio as the single-image news row.
        image.setAspectRatio(1.6212f);
    }


    public void updateView(NewsListItemData data) {

        _abstract.setText(data.get_abstract());
        // picLinks comes before the images list; if both are empty, the image keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            image.setImageURI(Uri.parse(data.getPicLinks()));
        } else if (data.getImages() != null && data.getImages().size() >= 1) {

            image.setImageURI(Uri.parse(data.getImages().get(0)));
        }
    }
}
