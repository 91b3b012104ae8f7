/*
 * Binds one goods card. updateView shows the first goods image, the cost score, the remaining
 * count and the goods name from a GoodsListData.GoodsListBean. The more_goods text opens
 * ScoreMallActivity with no extras. The card root opens ScoreGoodsInfoActivity with the goods id
 * and type.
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
import cn.zalnetec.cloud.ui.activity.ScoreMallActivity;

import com.facebook.drawee.view.SimpleDraweeView;

public class ItemScoreMainMallViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView  pic;
    private TextView more_goods,cost,remain,descrip;
    private LinearLayout root;
    public ItemScoreMainMallViewHolder(View itemView) {
        super(itemView);
        more_goods = (TextView) itemView.findViewById(R.id.more_goods);
        pic = (SimpleDraweeView) itemView.findViewById(R.id.img);
        cost = (TextView) itemView.findViewById(R.id.cost);
        remain = (TextView) itemView.findViewById(R.id.remain);
        descrip= (TextView) itemView.findViewById(R.id.descrip);
        root = (LinearLayout) itemView.findViewById(R.id.root);

    }

    public void updateView(final Context context, final GoodsListData.GoodsListBean data){
        // The first image is used only when the list exists, is non-empty and has a non-empty
        // first entry. Otherwise a blank URI is set, so a list holding one empty string also takes
        // the blank branch.
        if(data.getGoodsImgs() != null && data.getGoodsImgs().size() > 0 && !TextUtils.isEmpty(data.getGoodsImgs().get(0))){
            pic.setImageURI(data.getGoodsImgs().get(0));
        }else{
            pic.setImageURI(" ");
        }
        // The cost and the count are ints turned into text by string concatenation. The count
        // follows a fixed label prefix.
        cost.setText(data.getCostScore()+"");
        remain.setText("剩余："+data.getTotalCount());
        descrip.setText(data.getGoodsName());
        more_goods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScoreMallActivity.class);
                context.startActivity(intent);
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(context, ScoreGoodsInfoActivity.class);
                Bundle bundle = new Bundle();

                    // goodsId is stored with putSerializable, so the receiving activity must read
                    // it back by the same key as a Serializable. goodsType is stored as a plain
                    // String.
                    bundle.putSerializable("goodsId",data.get_id());
                    bundle.putString("goodsType",data.getGoodsType());

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }
}
