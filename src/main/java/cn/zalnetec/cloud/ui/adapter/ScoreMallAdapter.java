/*
 * Shows mall goods in a single row type, one ItemScoreMallViewHolder per entry. refreshData
 * replaces the goods and addData appends a further page; each ends with a full redraw, so the row
 * at a position binds the entry at the same index.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreMallViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScoreMallAdapter extends RecyclerView.Adapter{
    private List<GoodsListData.GoodsListBean> mGoodsList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public ScoreMallAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void refreshData(List<GoodsListData.GoodsListBean> goodsList) {
        mGoodsList.clear();
        mGoodsList.addAll(goodsList);
        notifyDataSetChanged();
    }
    /**
     * Appends after the existing goods without clearing, so passing the first page again would
     * show those goods twice.
     */
    public void addData(List<GoodsListData.GoodsListBean> goodsList) {
        mGoodsList.addAll(goodsList);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemScoreMallViewHolder(mInflater.inflate(R.layout.item_score_mall, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemScoreMallViewHolder)holder).updateView(mContext, mGoodsList.get(position));
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }
}
