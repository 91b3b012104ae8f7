/*
 * Lists the user's liked news items, with a load-more footer and an edit mode for multi-selection.
 * getItemViewType gives type 4 to each item and type 3 to the extra footer position, which exists
 * only when isShowLoadMore is set. Outside edit mode a row tap opens a detail screen; in edit mode
 * it flips the row's checkbox. The checkbox listener writes the selection into the item's isSelect
 * flag and forwards it to the OnCheckBoxChangeListener. doAllSelect, cancelSelect and getData let
 * the host act on those flags.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.activity.NewsDetailActivity;
import cn.zalnetec.cloud.ui.activity.NewsVideoDetailActivity;
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.viewholder.ItemLoadMoreViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemMyLikeViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyLikeListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<NewsListItemData> list = new ArrayList<>();
    boolean isShowLoadMore;
    boolean isEdit;

    public MyLikeListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return viewType == 4 ? new ItemMyLikeViewHolder(inflater.inflate(R.layout.item_my_like, parent, false))
                : new ItemLoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogUtil.LogDebug(isShowLoadMore+">>>>>>>>>>>"+list.size()+">>>>>>>>>"+position+">>>>>>>>"+getItemCount());
        if (getItemViewType(position) == 4&&position<getItemCount() ) {
            final  ItemMyLikeViewHolder  viewHolder = (ItemMyLikeViewHolder) holder;
            // The listener captures the bound position. Apart from this callback, only doAllSelect
            // and cancelSelect change an item's isSelect.
            viewHolder.updateView(list.get(position), isEdit, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    list.get(position).setIsSelect(isChecked);
                    if(onCheckBoxChangeListener != null){
                        onCheckBoxChangeListener.onChange(position,list.get(position),isChecked);
                    }
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isTime items open the video detail screen and others open the plain one. The
                    // whole item is passed under "data", so it must be Serializable or the cast
                    // throws ClassCastException.
                    if(!isEdit()){
                        Intent intent = new Intent();
                            if(list.get(position).isTime()){
                                intent.setClass(mContext,NewsVideoDetailActivity.class);
                            }else{
                                intent.setClass(mContext,NewsDetailActivity.class);
                            }

                        Bundle b = new Bundle();
                        b.putSerializable("data",(Serializable) list.get(position));
                        b.putString("type",""+list.get(position).getTypeStr());
                        b.putString("typeId",""+list.get(position).getTypeId());
                        b.putInt("from",list.get(position).getFrom());
                        intent.putExtras(b);
                        mContext.startActivity(intent);
                    }else {
                        // In edit mode this does not set isSelect itself. It flips the checkbox
                        // and leaves the flag to whatever reacts to the checkbox change.
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    }
                }
            });
        }else if(getItemViewType(position) == 3){
            ItemLoadMoreViewHolder  viewHolder = (ItemLoadMoreViewHolder) holder;
            viewHolder.loading();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With isShowLoadMore false, position never reaches list.size(), so every row is type 4.
        return position == list.size() ? 3 :  4;
    }

    @Override
    public int getItemCount() {
        return isShowLoadMore ? list.size() + 1 : list.size();
    }

    public void refreshData(List<NewsListItemData> data, boolean isShowLoadMore) {
        this.isShowLoadMore = isShowLoadMore;
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Flips edit mode and rebinds all rows so each holder receives the new isEdit.
     */
    public void setIsEdit() {
        isEdit = !isEdit;
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Appends, and replaces isShowLoadMore with the value for the latest page.
     */
    public void addData(List<NewsListItemData> data, boolean isShowLoadMore) {
        this.isShowLoadMore = isShowLoadMore;
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnCheckBoxChangeListener(OnCheckBoxChangeListener onCheckBoxListener){
        this.onCheckBoxChangeListener = onCheckBoxListener;
    }
    OnCheckBoxChangeListener onCheckBoxChangeListener;
    public interface  OnCheckBoxChangeListener{
        void onChange(int position, NewsListItemData data, boolean isChecked);
    }

    /**
     * Marks items only while editing, but redraws either way.
     */
    public void doAllSelect(){
        if(isEdit){
            for (int i=0;i<list.size();i++){
                list.get(i).setIsSelect(true);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Returns the adapter's own list, so changes made through it skip notifyDataSetChanged.
     */
    public List<NewsListItemData> getData(){
        return list;
    }

    /**
     * Clears every flag without notifying, so the host must refresh the list, for example through
     * setIsEdit or refreshData, before the checkboxes update.
     */
    public void cancelSelect() {
        for (int i=0;i<list.size();i++){
            list.get(i).setIsSelect(false);
        }
    }
}
