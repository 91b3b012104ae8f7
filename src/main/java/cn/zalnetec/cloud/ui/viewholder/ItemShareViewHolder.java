/*
 * Binds one share-target cell in a grid: it shows the platform's icon, taken from a local drawable
 * found by name, and the platform's title from a ShareItemData.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ShareItemData;
import cn.zalnetec.cloud.ui.util.ResourceUtil;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemShareViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView image;
    TextView title;

    public ItemShareViewHolder(View itemView) {
        super(itemView);
        image = (SimpleDraweeView) itemView.findViewById(R.id.umeng_socialize_shareboard_image);
        title = (TextView)itemView.findViewById(R.id.umeng_socialize_shareboard_pltform_name);
    }

    public void updateView(Context mContext,ShareItemData data){
        image.setImageURI(Uri.parse("res:///"+ ResourceUtil.getInstance(mContext).getDrawableId(data.getIcon())));
        title.setText(data.getTitle());
    }
}
