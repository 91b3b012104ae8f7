/*
 * Shows WeChatItemData rows in a RecyclerView, all with the same ItemLePaoViewHolder layout and
 * with no footer or click handling. refreshData replaces the adapter's own copy of the items and
 * addData appends to it. Both redraw the whole list.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.WeChatItemData;
import cn.zalnetec.cloud.ui.viewholder.ItemLePaoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LePaoAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<WeChatItemData> list = new ArrayList<>();
    public LePaoAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new ItemLePaoViewHolder(inflater.inflate(R.layout.item_le_pao_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemLePaoViewHolder itemLePaoViewHolder =(ItemLePaoViewHolder) holder;
        itemLePaoViewHolder.updateView(mContext,list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Copies the elements into the adapter's list, so later changes to the caller's list are not
     * seen. A null argument throws from addAll.
     */
    public void refreshData( List<WeChatItemData> data){
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }
    public void addData( List<WeChatItemData> data){
        list.addAll(data);
        notifyDataSetChanged();
    }
}
