/*
 * Binds a news item with a title, a publish time and up to three thumbnails. Tapping the row opens
 * NewsDetailActivity with the whole item. The views are filled like the grid row, with an extra
 * time line formatted by DateUtil.getShowTime. Each bind sets every view's visibility, so a
 * recycled holder does not keep state from its previous item.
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
import cn.zalnetec.cloud.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemTupkImgsViewHolder extends RecyclerView.ViewHolder {
    private View root;
    private TextView title;
    private TextView time;
    SimpleDraweeView image1,image2,image3;

    public ItemTupkImgsViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
        image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
        image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
    }

    public void updateView(final Context context, final NewsItemData data) {
        // An empty title hides the view with GONE. The row then closes up around it instead of
        // leaving a blank line.
        if(!TextUtils.isEmpty(data.getTitle())) {
            title.setText(data.getTitle());
            title.setVisibility(View.VISIBLE);
        }else {
            title.setVisibility(View.GONE);
        }

        // A publish time of 0 is taken as missing and hides the time view; it is made visible
        // again on rebind.
        if(data.getPubTime() != 0) {
            time.setText(DateUtil.getShowTime(data.getPubTime()));
            time.setVisibility(View.VISIBLE);
        }else {
            time.setVisibility(View.GONE);
        }

        // The image list must be non-null and hold at least one entry, because index 0 is read
        // without a size check. An empty first URL still reaches this test and just blanks image1.
        if (!TextUtils.isEmpty(data.getImages().get(0))){
            image1.setImageURI(Uri.parse(data.getImages().get(0)));
            image1.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps image1's slot, so image2 and image3 do not slide left into it.
            image1.setVisibility(View.INVISIBLE);
        }

        // Indexes 1 and 2 are read only after a size check. For example, a list of two URLs shows
        // image1 and image2 and sets image3 INVISIBLE.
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

        // A list longer than three entries is allowed, but any entry past index 2 is not
        // displayed.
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
                // The detail screen gets the item under the "data" key. putSerializable requires
                // NewsItemData to be Serializable.
                bundle.putSerializable("data",data);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
