/*
 * Shows a list of news-style items in a RecyclerView and picks the row layout for each item from
 * its data. Callers fill the list through refreshData or addListData. Each row's type comes from
 * getItemViewType: the item's art type, except that items with art load 4 are forced to type 12.
 * onCreateViewHolder maps that type to a holder and layout, and onBindViewHolder casts to the same
 * holder class and passes the item on. Both methods must keep the same type-to-holder mapping.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.ui.constant.Constants;
import cn.zalnetec.cloud.ui.viewholder.ItemGuangmbxImgsViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemGuangmbxViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemLiveVideoViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsAudioViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsGalleryViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsSingleImgViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsThreeImgViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsTitleViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsVideoViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemTupkSingleImgViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements Constants without using any of its members in the code shown here.
 */
public class CollectListAdapter extends RecyclerView.Adapter implements Constants {

    /**
     * Backing list for every position-based call. It is package-private, so code in the same
     * package can change it without notifying the adapter.
     */
    List<NewsItemData> mList = new ArrayList<>();
    Context mContext;
    private LayoutInflater mInflater;


    public CollectListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces all items and redraws every row. An empty list clears the view, and a null list
     * makes addAll throw before anything is notified.
     */
    public void refreshData(List<NewsItemData> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends items after the existing ones but still redraws the whole list instead of only the
     * inserted range.
     */
    public void addListData(List<NewsItemData> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Types 6, 7 and 12 share ItemLiveVideoViewHolder, and 7 differs only by its layout. Types 8
     * and 10 share both holder and layout, while 9 uses another layout. Types 5 and 11 are the
     * same as each other.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 0 to 14 map to a holder and layout; any other type returns null here.
        return viewType == 0 ? new ItemNewsSingleImgViewHolder(mInflater.inflate(R.layout.item_news_single_img, parent, false))
                : (viewType == 1 ? new ItemNewsThreeImgViewHolder(mInflater.inflate(R.layout.item_news_three_imgs, parent, false))
                : (viewType == 2 ? new ItemNewsGalleryViewHolder(mInflater.inflate(R.layout.item_news_gallery, parent, false))
                : (viewType == 3 ? new ItemNewsAudioViewHolder(mInflater.inflate(R.layout.item_news_audio, parent, false))
                : (viewType == 4 ? new ItemNewsVideoViewHolder(mInflater.inflate(R.layout.item_news_video, parent, false))
                : (viewType == 5 ? new ItemNewsTitleViewHolder(mInflater.inflate(R.layout.item_news_title, parent, false))
                : (viewType == 6 ? new ItemLiveVideoViewHolder(mInflater.inflate(R.layout.item_live_video, parent, false))
                        : (viewType == 7 ? new ItemLiveVideoViewHolder(mInflater.inflate(R.layout.item_liaohuati, parent, false))
                        : (viewType == 8 ? new ItemTupkSingleImgViewHolder(mInflater.inflate(R.layout.item_tupianku_single_img, parent, false))
                        : (viewType == 9 ? new ItemTupkSingleImgViewHolder(mInflater.inflate(R.layout.item_vr, parent, false))
                        : (viewType == 10 ? new ItemTupkSingleImgViewHolder(mInflater.inflate(R.layout.item_tupianku_single_img, parent, false))
                        : (viewType == 11 ? new ItemNewsTitleViewHolder(mInflater.inflate(R.layout.item_news_title, parent, false))
                        : (viewType == 12 ? new ItemLiveVideoViewHolder(mInflater.inflate(R.layout.item_live_video, parent, false))
                        : (viewType == 13 ? new ItemGuangmbxViewHolder(mInflater.inflate(R.layout.item_guangmbx, parent, false))
                        : (viewType == 14 ? new ItemGuangmbxImgsViewHolder(mInflater.inflate(R.layout.item_guangmbx_imgs, parent, false)) : null))))))))))))));

    }

    /**
     * Recomputes getItemViewType on each branch test and casts the holder to the class that
     * onCreateViewHolder built for that type. If the two mappings drift apart, the cast throws
     * ClassCastException. A type outside 0 to 14 binds nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            ItemNewsSingleImgViewHolder viewHolder = (ItemNewsSingleImgViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 1) {
            ItemNewsThreeImgViewHolder viewHolder = (ItemNewsThreeImgViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 2) {
            ItemNewsGalleryViewHolder viewHolder = (ItemNewsGalleryViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 3) {
            ItemNewsAudioViewHolder viewHolder = (ItemNewsAudioViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 4) {
            ItemNewsVideoViewHolder viewHolder = (ItemNewsVideoViewHolder) holder;
            // Only the video holder also receives the adapter position.
            viewHolder.updateView(mContext, mList.get(position), position);
        } else if (getItemViewType(position) == 5) {
            ItemNewsTitleViewHolder viewHolder = (ItemNewsTitleViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 6) {
            ItemLiveVideoViewHolder viewHolder = (ItemLiveVideoViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 7) {
            ItemLiveVideoViewHolder viewHolder = (ItemLiveVideoViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 8) {
            ItemTupkSingleImgViewHolder viewHolder = (ItemTupkSingleImgViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 9) {
            ItemTupkSingleImgViewHolder viewHolder = (ItemTupkSingleImgViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 10) {
            ItemTupkSingleImgViewHolder viewHolder = (ItemTupkSingleImgViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 11) {
            ItemNewsTitleViewHolder viewHolder = (ItemNewsTitleViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 12) {
            ItemLiveVideoViewHolder viewHolder = (ItemLiveVideoViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 13) {
            ItemGuangmbxViewHolder viewHolder = (ItemGuangmbxViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 14) {
            ItemGuangmbxImgsViewHolder viewHolder = (ItemGuangmbxImgsViewHolder) holder;
            viewHolder.updateView(mContext, mList.get(position));
        }
    }

    /**
     * Art load takes precedence over art type. For example, artLoad 4 with artType 1 gives 12, so
     * the row is built as a live-video holder. artLoad 0 with artType 1 gives 1, the three-image
     * holder.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getArtLoad() == 4 ? 12 : mList.get(position).getArtType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
