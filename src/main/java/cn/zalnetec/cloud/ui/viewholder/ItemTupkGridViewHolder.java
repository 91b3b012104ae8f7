/*
 * Binds a news item that shows a title and up to three thumbnails side by side. Tapping the row
 * opens NewsDetailActivity with the whole item. Each image view is filled from the matching index
 * of the item's image list and made visible. It is set INVISIBLE when that index is missing or its
 * URL is empty. All visibilities are set on every bind, so nothing carries over from a recycled
 * row.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.activity.NewsDetailActivity;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemTupkGridViewHolder extends RecyclerView.ViewHolder {
    /**
     * The whole item view, so a tap anywhere on the row opens the detail screen.
     */
    private View root;
    private TextView title;
    SimpleDraweeView image1,image2,image3;

    public ItemTupkGridViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
    }

    public void updateView(final Context context, final NewsItemData data) {
        // An empty title hides the view. The other branch sets it back to visible, so a
        // recycled row that was hidden shows its new title.
        if(!TextUtils.isEmpty(data.getTitle())) {
            title.setText(data.getTitle());
            title.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.GONE);
        }

        // getImages() must be non-null and hold at least one entry, because index 0 is read
        // without a size check.
        if (!TextUtils.isEmpty(data.getImages().get(0))){
            image1.setImageURI(Uri.parse(data.getImages().get(0)));
            image1.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the slot's space, unlike GONE, so the other thumbnails do not shift
            // into it.
            image1.setVisibility(View.INVISIBLE);
        }

        // The size check guards index 1. For example, a list of one URL leaves image2 and image3
        // INVISIBLE without reading past the end.
        if (data.getImages().size()>1){
            if (!TextUtils.isEmpty(data.getImages().get(1))) {
                image2.setImageURI(Uri.parse(data.getImages().get(1)));
                image2.setVisibility(View.VISIBLE);
            }else {
                image2.setVisibility(View.INVISIBLE);
            }
        }else {
            image2.setVisibility(View.INVISIBLE);
        }

        // With two URLs, image1 and image2 show and image3 is blanked. Its slot is still kept.
        if (data.getImages().size()>2){
            if (!TextUtils.isEmpty(data.getImages().get(2))) {
                image3.setImageURI(Uri.parse(data.getImages().get(2)));
                image3.setVisibility(View.VISIBLE);
            }else {
                image3.setVisibility(View.INVISIBLE);
            }
        }else {
            image3.setVisibility(View.INVISIBLE);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,NewsDetailActivity.class);
                Bundle bundle = new Bundle();
                // The item travels under the "data" key through putSerializable, so NewsItemData
                // must implement Serializable.
                bundle.putSerializable("data",data);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
