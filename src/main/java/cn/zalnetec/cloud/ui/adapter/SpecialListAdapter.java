/*
 * Lists special items with an optional load-more row after the last one. getItemViewType returns 3
 * for the slot at list.size() and 1 for every real item. onCreateViewHolder and onBindViewHolder
 * pick the holder from that code. refreshData and addData set isShowLoadMore and change the list
 * before one full redraw, so the next layout sees both.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsListItemData;
import cn.zalnetec.cloud.ui.viewholder.ItemLoadMoreViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemSpecialListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecialListAdapter extends RecyclerView.Adapter {

    private List<NewsListItemData> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    boolean isShowLoadMore;

    public SpecialListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 3 ? new ItemLoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false))
                : new ItemSpecialListViewHolder(inflater.inflate(R.layout.item_special_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any position that is not type 1 is the load-more row. Binding it starts its loading
        // state, so it shows as loading whenever it scrolls into view.
        if (this.getItemViewType(position) == 1) {
            ItemSpecialListViewHolder viewHolder = ((ItemSpecialListViewHolder) holder);
            viewHolder.updateView(mContext, list.get(position), position);
        } else {
            ((ItemLoadMoreViewHolder) holder).loading();

        }
    }


    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, position 5 is the load-more slot (3) and positions 0 to 4 are
        // items (1).
        return position == list.size() ? 3 : 1;
    }

    @Override
    public int getItemCount() {
        // The extra row exists only while isShowLoadMore is true, so with it false, position
        // list.size() is never bound.
        return isShowLoadMore ? list.size() + 1 : list.size();
    }

    /**
     * 下拉刷新
     *
     * @param data
     */

    public void refreshData(List<NewsListItemData> data, boolean isLoadMore) {
        // The flag is set before the redraw so getItemCount and the list change together.
        this.isShowLoadMore = isLoadMore;
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param data
     */

    public void addData(List<NewsListItemData> data, boolean isLoadMore) {
        this.isShowLoadMore = isLoadMore;
        list.addAll(data);
        notifyDataSetChanged();
    }


}
