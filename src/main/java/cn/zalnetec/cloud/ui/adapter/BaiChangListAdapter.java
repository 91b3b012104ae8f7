/*
 * Feeds a RecyclerView of news items, choosing a row layout for each item and optionally adding a
 * load-more footer. getItemViewType picks the type from the constructor flags and the item's
 * fields, onCreateViewHolder maps that type to a holder and layout, and onBindViewHolder casts the
 * holder back by the same type before filling it. The adapter owns its list: refreshData, addData
 * and addFirstData change it, and each redraws everything. The isShowMore flag passed with the
 * data decides whether one extra footer row exists.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.viewholder.ItemBaiChangListViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemLoadMoreViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemMediaFocusViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsImageViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsImagesViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsTextViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsWonderfulCommentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BaiChangListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<NewsListItemData> list = new ArrayList<>();
    boolean isShowMore;
    boolean isPeople;
    boolean isTime;
    boolean isFocus;
    boolean isComment;

    public BaiChangListAdapter(Context mContext,boolean isTime,boolean isPeople,boolean isFocus) {
        this.mContext = mContext;
        this.isTime = isTime;
        this.isPeople = isPeople;
        this.isFocus = isFocus;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Same as the four-argument constructor but also sets isComment. With the other constructor
     * isComment stays false, so type 8 is never produced.
     */
    public BaiChangListAdapter(Context mContext,boolean isTime,boolean isPeople,boolean isFocus,boolean isComment) {
        this.mContext = mContext;
        this.isTime = isTime;
        this.isPeople = isPeople;
        this.isFocus = isFocus;
        this.isComment = isComment;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 uses one holder class for two layouts, chosen by isPeople. The only other type
        // getItemViewType returns is 5, from isTime, which falls through to
        // ItemBaiChangListViewHolder.
        return viewType == 0 ? new ItemNewsTextViewHolder(inflater.inflate(R.layout.item_news_text, parent, false))
                : viewType == 1 ? isPeople == true ? new ItemNewsImageViewHolder(inflater.inflate(R.layout.item_people_list, parent, false))
                : new ItemNewsImageViewHolder(inflater.inflate(R.layout.item_news_image, parent, false))
                : viewType == 3 ? new ItemLoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false))
                : viewType == 2 ? new ItemNewsImagesViewHolder(inflater.inflate(R.layout.item_news_images, parent, false))
                : viewType == 7 ? new ItemMediaFocusViewHolder(inflater.inflate(R.layout.item_media_focus, parent, false))
                :viewType == 8 ?new ItemNewsWonderfulCommentViewHolder(inflater.inflate(R.layout.item_news_wonderful_comment, parent, false))
                : new ItemBaiChangListViewHolder(inflater.inflate(R.layout.item_bai_chang_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(getItemViewType(position) == 5){
            ItemBaiChangListViewHolder viewHolder = (ItemBaiChangListViewHolder) holder;
            viewHolder.updateView(list.get(position),position);
        }else   if(getItemViewType(position) == 0){
            ItemNewsTextViewHolder  viewHolder = (ItemNewsTextViewHolder)holder;
            viewHolder.updateView(mContext, list.get(position));
        }else if (getItemViewType(position) == 1){
            ItemNewsImageViewHolder  viewHolder = (ItemNewsImageViewHolder) holder;
            viewHolder.updateView(mContext, list.get(position), position,isPeople);
        }else if(getItemViewType(position) == 2){
            ItemNewsImagesViewHolder viewHolder = (ItemNewsImagesViewHolder)holder;
            viewHolder.updateView(list.get(position));
        }else if(getItemViewType(position) == 7){
            ItemMediaFocusViewHolder  viewHolder = (ItemMediaFocusViewHolder) holder;
            viewHolder.updateView(mContext, list.get(position));
        }else if(getItemViewType(position) == 8){
            ItemNewsWonderfulCommentViewHolder  viewHolder = (ItemNewsWonderfulCommentViewHolder) holder;
            viewHolder.updateView( list.get(position));
        }  else if(getItemViewType(position) == 3){
            ItemLoadMoreViewHolder  viewHolder = (ItemLoadMoreViewHolder) holder;
            viewHolder.loading();
        }
        // The footer row gets no click listener. Every other row reports its bound position and
        // item to the listener, if one is set when the click happens.
        if(getItemViewType(position) != 3){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onClickItem(position, list.get(position));

                    }
                }
            });
        }
    }
    onItemClickListener onItemClickListener;
    public void setOnItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because position == list.size() has no item behind it. Then
        // the flags override item content in the order isTime, isFocus, isComment. Otherwise an
        // item needs at least 3 pictures and 3 images to get the multi-image row. For example, a
        // non-live item with an empty subtitle, picCount 3 but only 2 images, empty imgContent and
        // a non-empty picLinks skips type 2 and lands on type 1. getImages() is only read when
        // picCount is at least 3.
        return position == list.size() ? 3 : isTime ? 5 : isFocus ? 7
                : isComment ? 8
                :list.get(position).isLive() ? 1
                :!TextUtils.isEmpty(list.get(position).getSubTitle()) ? 1
                :list.get(position).getPicCount() >= 3 && list.get(position).getImages().size() >= 3 ? 2
                :!TextUtils.isEmpty(list.get(position).getImgContent()) ? 1
                :TextUtils.isEmpty(list.get(position).getPicLinks()) ? 0 : 1;
    }


    /**
     * Inserts at the top without changing isShowMore.
     */
    public void addFirstData(NewsListItemData item){

        list.add(0,item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer that getItemViewType reports as type 3.
        return isShowMore ? list.size() + 1 : list.size();
    }

    public void refreshData(List<NewsListItemData> data, boolean isShowMore) {
        list.clear();
        list.addAll(data);
        this.isShowMore = isShowMore;
        notifyDataSetChanged();
    }

    /**
     * Appends, and replaces isShowMore with the value for the newest page, so passing false
     * removes the footer.
     */
    public void addData(List<NewsListItemData> data, boolean isShowMore) {
        list.addAll(data);
        this.isShowMore = isShowMore;
        notifyDataSetChanged();
    }

    public interface onItemClickListener {
        void onClickItem(int position, NewsListItemData data);
    }
}
