/*
 * Binds one goods entry of the score mall list into a row. The row shows the first image, the
 * score cost, the remaining count and the goods name. Tapping the row opens ScoreGoodsInfoActivity
 * with the goods id and type. The constructor looks up the child views once. updateView runs on
 * every bind and replaces the click listener, so the listener always captures the item bound at
 * that moment.
 */
package cn.zalnetec.cloud.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.ui.activity.ScoreGoodsInfoActivity;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemScoreMallViewHolder extends RecyclerView.ViewHolder{
    private SimpleDraweeView pic;
    private TextView cost,remain,descrip;
    private LinearLayout root;

    public ItemScoreMallViewHolder(View itemView) {
        super(itemView);
        pic = (SimpleDraweeView)itemView.findViewById(R.id.img);
        cost = (TextView) itemView.findViewById(R.id.cost);
        remain = (TextView) itemView.findViewById(R.id.remain);
        descrip = (TextView) itemView.findViewById(R.id.descrip);
        root = (LinearLayout) itemView.findViewById(R.id.root);
    }

    public void updateView(final Context context ,final GoodsListData.GoodsListBean data){
        // Only a non-empty first image URL is used. A null image list, an empty list or a blank
        // first entry all go to the else branch.
        if(data.getGoodsImgs() != null && data.getGoodsImgs().size() > 0
                && !TextUtils.isEmpty(data.getGoodsImgs().get(0))) {
            pic.setImageURI(data.getGoodsImgs().get(0));
        }else {
            // A placeholder URI is set here instead of skipping the call. This replaces any image
            // request left from the item this recycled row showed before.
            pic.setImageURI(" ");
        }
        // Concatenating with an empty string turns the score into text before setText. For
        // example, a cost of 300 shows as "300".
        cost.setText(""+data.getCostScore());
        remain.setText("剩余："+data.getTotalCount());
        descrip.setText(data.getGoodsName());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScoreGoodsInfoActivity.class);
                Bundle bundle = new Bundle();
                // The id is stored with putSerializable, not putString, so the receiver has to
                // read it back with getSerializable.
                bundle.putSerializable("goodsId",data.get_id());
                bundle.putString("goodsType", data.getGoodsType());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
