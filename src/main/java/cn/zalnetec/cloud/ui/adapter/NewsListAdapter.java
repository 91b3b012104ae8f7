/*
 * Feeds a RecyclerView with news items and an optional load-more row after the last item.
 * getItemViewType sorts each position into one of four codes: 0 text, 1 single image, 2 three
 * images, 3 load-more. onCreateViewHolder and onBindViewHolder switch on that code to pick the
 * layout and holder. refreshData replaces the list and addData appends to it, and both set
 * isShowLoadMore, which adds one row at index list.size(). loading and hide find that row through
 * the RecyclerView.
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
import cn.zalnetec.cloud.ui.util.LogUtil;
import cn.zalnetec.cloud.ui.viewholder.ItemLoadMoreViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsImageViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsImagesViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsTextViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * Positions 0 to size-1 map straight to items here; position size is the load-more row when it
     * is shown.
     */
    private List<NewsListItemData> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, getItemCount reports one more row than the list holds, and that row is bound as
     * type 3.
     */
    boolean isShowLoadMore;
    /**
     * Read only in onCreateViewHolder, so holders that already exist keep the layout they were
     * built with after this flag changes.
     */
    boolean isLeft;
    onItemClickListener onItemClickListener;

    public NewsListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 picks the left or the normal single-image layout from isLeft, and any code other
        // than 0, 1 or 3 gets the three-image layout.
        return viewType == 0 ? new ItemNewsTextViewHolder(inflater.inflate(R.layout.item_news_text, parent, false)) :
                viewType == 1 ?
                        isLeft ?
                                new ItemNewsImageViewHolder(inflater.inflate(R.layout.item_news_left, parent, false)) :
                                new ItemNewsImageViewHolder(inflater.inflate(R.layout.item_news_image, parent, false)) :
                        viewType == 3 ?
                                new ItemLoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false)) :
                                new ItemNewsImagesViewHolder(inflater.inflate(R.layout.item_news_images, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The load-more row (type 3) matches no branch here and gets no click listener below.
        if (getItemViewType(position) == 0)
            ((ItemNewsTextViewHolder) holder).updateView(context, list.get(position));
        else if (getItemViewType(position) == 1)
            ((ItemNewsImageViewHolder) holder).updateView(context, list.get(position), position, false);
        else if (getItemViewType(position) == 2)
            ((ItemNewsImagesViewHolder) holder).updateView(list.get(position));

        if (getItemViewType(position) != 3)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onClickItem(position, list.get(position));
                }
            });
    }

    @Override
    public int getItemCount() {
        return isShowLoadMore ? list.size() + 1 : list.size();
    }

    /**
     * 列表样式：0 纯文字，1 单图，2 三图，3 加载更多
     */

    @Override
    public int getItemViewType(int position) {

        // Checks run in this order: the load-more slot first, then live items and items with a
        // non-empty subtitle, which are type 1. Next, an item with fewer than 3 pictures by count
        // or by images list is type 0 if picLinks is empty and type 1 otherwise. Only items with
        // at least 3 on both counts reach type 2. Example: picCount 3, images size 2, picLinks
        // non-empty gives 1.
        return position == list.size() ? 3 :
                list.get(position).isLive() ?
                        1 :
                        !TextUtils.isEmpty(list.get(position).getSubTitle()) ? 1 :
                                list.get(position).getPicCount() < 3 || list.get(position).getImages().size() < 3 ? TextUtils.isEmpty(list.get(position).getPicLinks()) ? 0 : 1 : 2;
    }

    /**
     * 下拉刷新
     *
     * @param lists
     */
    public void refreshData(List<NewsListItemData> lists, boolean isLoading, boolean isLeft) {
        // Clears first so the new items fully replace the old ones, then sets the layout flag and
        // load-more row before one full redraw.
        list.clear();
        this.isLeft = isLeft;
        list.addAll(lists);
        this.isShowLoadMore = isLoading;
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param lists
     */
    public void addData(List<NewsListItemData> lists, boolean isLoading, boolean isLeft) {
        // New items go at the end, so the load-more row moves to the new list.size().
        list.addAll(lists);
        this.isLeft = isLeft;
        this.isShowLoadMore = isLoading;
        notifyDataSetChanged();
    }

    /**
     * Redraws only this row, and only the first time the item is marked scanned.
     */
    public void changeItemScan(int position) {
        if (!list.get(position).isScan()) {
            list.get(position).setScan(true);
            notifyItemChanged(position);
        }
    }

    /**
     * 新加一条数据
     *
     * @param data
     */

    public void addFirstData(NewsListItemData data) {
        // Inserting at index 0 shifts every existing position up by one, so the whole list is
        // redrawn.
        list.add(0, data);
        LogUtil.LogError(">>>>>>>>>addFirst");
        notifyDataSetChanged();
    }

    /**
     * 在指定位置插入数据
     *
     * @param lists
     */
    public void addTopData(List<NewsListItemData> lists, int count) {
        // count must be between 0 and the list size, or List.addAll throws
        // IndexOutOfBoundsException.
        list.addAll(count, lists);
        notifyDataSetChanged();
    }


    public void loading(RecyclerView recyclerView) {
        // The holder at list.size() is the load-more row. It is null when that row is not laid out
        // or not shown, and then nothing happens.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(list.size());
        if (viewHolder != null) {
            ItemLoadMoreViewHolder holder = (ItemLoadMoreViewHolder) viewHolder;
            holder.loading();
        }
    }

    public void hide(RecyclerView recyclerView) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(list.size());
        if (viewHolder != null) {
            ItemLoadMoreViewHolder holder = (ItemLoadMoreViewHolder) viewHolder;
            holder.hideLoading();
            // Hides the row's view, but getItemCount still counts the row until isShowLoadMore is
            // reset.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the position bound to the clicked row and the item at that position in the list.
     */
    public interface onItemClickListener {
        void onClickItem(int postion, NewsListItemData data);
    }
}
