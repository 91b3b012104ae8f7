/*
 * Fills a row of up to four news thumbnails from one NewsItemData and gives each thumbnail a click
 * that opens content. Slot i is shown only when the image list has more than i entries and entry i
 * is non-empty. Otherwise the slot is set INVISIBLE, which keeps its space so the other slots stay
 * where they are. The first thumbnail opens WebDetailActivity directly, and the other three pass
 * the same item to GoActivityUtil.goActivity.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.activity.WebDetailActivity;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemGuangmbxImgsViewHolder extends RecyclerView.ViewHolder {

    private View root;
    SimpleDraweeView image1;
    SimpleDraweeView image2;
    SimpleDraweeView image3;
    SimpleDraweeView image4;

    public ItemGuangmbxImgsViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
        image4 = (SimpleDraweeView) itemView.findViewById(R.id.image4);

    }

    /**
     * Call this on every bind, because each slot's visibility is set in both directions and all
     * four listeners are replaced, so a recycled holder shows only this item. For example, a list
     * of two URLs whose second entry is empty shows image1 and leaves image2 to image4 invisible.
     */
    public void updateView(final Context context, final NewsItemData data) {

        // Index 0 is guarded by size, like indexes 1 to 3 below.
        if (data.getImages().size() > 0 && !TextUtils.isEmpty(data.getImages().get(0))) {
            image1.setImageURI(Uri.parse(data.getImages().get(0)));
            image1.setVisibility(View.VISIBLE);
        } else {
            image1.setVisibility(View.INVISIBLE);
        }

        if (data.getImages().size() > 1 && !TextUtils.isEmpty(data.getImages().get(1))) {
            image2.setImageURI(Uri.parse(data.getImages().get(1)));
            image2.setVisibility(View.VISIBLE);
        } else {
            image2.setVisibility(View.INVISIBLE);
        }

        if (data.getImages().size() > 2 && !TextUtils.isEmpty(data.getImages().get(2))) {
            image3.setImageURI(Uri.parse(data.getImages().get(2)));
            image3.setVisibility(View.VISIBLE);
        } else {
            image3.setVisibility(View.INVISIBLE);
        }

        if (data.getImages().size() > 3 && !TextUtils.isEmpty(data.getImages().get(3))) {
            image4.setImageURI(Uri.parse(data.getImages().get(3)));
            image4.setVisibility(View.VISIBLE);
        } else {
            image4.setVisibility(View.INVISIBLE);
        }

        // The first entry of getUrls() is copied into the item's artUrl before the item is
        // serialized. The "data" extra and the "url" extra then carry the same address. getUrls()
        // needs at least one entry when the click happens.
        image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebDetailActivity.class);
                Bundle bundle = new Bundle();
                data.setArtUrl(data.getUrls().get(0));
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                intent.putExtra("url", data.getArtUrl());
                context.startActivity(intent);

            }
        });

        // The other thumbnails send the whole item to GoActivityUtil rather than a URL for each
        // image, so all three open the same destination.
        image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });
        image3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });
        image4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });
    }
}
