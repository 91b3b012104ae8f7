/*
 * Shows comment entities in a single-layout RecyclerView list for the live screen. The list is
 * either replaced or appended to, and each change redraws every row.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.viewholder.ItemLiveCommentViewHolder;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Package-private backing list, read by position in binding and counting.
     */
    List<Comment> list = new ArrayList<>();

    public LiveCommentAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemLiveCommentViewHolder(inflater.inflate(R.layout.item_live_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemLiveCommentViewHolder viewHolder = (ItemLiveCommentViewHolder) holder;
        // This holder takes the comment first and the context second.
        viewHolder.updateView(list.get(position),mContext);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears and refills the list. A null argument throws before notification.
     */
    public void refreshData(List<Comment> arg0) {
        list.clear();
        list.addAll(arg0);
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and redraws all rows; this adapter has no method for inserting at the
     * top.
     */
    public void addData(List<Comment> arg0) {
        list.addAll(arg0);
        notifyDataSetChanged();
    }

}
