/*
 * Binds a single-picture news item. The constructor finds the picture view, and updateView loads
 * getPicLinks() into it and makes the whole row open the item through GoActivityUtil.goActivity.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemGuangmbxViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView img;
    private View root;


    public ItemGuangmbxViewHolder(View itemView) {
        super(itemView);
        img = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        root = itemView;
    }

    public void updateView(final Context context, final NewsItemData data) {
        // An empty link skips the load and leaves whatever image the view already holds.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            img.setImageURI(Uri.parse(data.getPicLinks()));
        }
        // The listener is set on the root view, so a tap anywhere in the row opens the item.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(context, data);
            }
        });
    }


}
