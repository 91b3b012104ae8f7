/*
 * Shows comment entities in a RecyclerView, all with the same holder and layout. The list is
 * either replaced, appended to or given a single new entry at the top.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.ui.viewholder.ItemCommentViewHolder;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Package-private backing list, indexed directly by onBindViewHolder and getItemCount.
     */
    List<Comment> list = new ArrayList<>();

    public CommentAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemCommentViewHolder(inflater.inflate(R.layout.item_comment_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemCommentViewHolder viewHolder = (ItemCommentViewHolder) holder;
        viewHolder.updateView(mContext, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears and reloads the list, then redraws all rows. The argument must not be null.
     */
    public void refreshData(List<Comment> arg0) {
        list.clear();
        list.addAll(arg0);
        notifyDataSetChanged();
    }

    /**
     * Puts the comment at index 0 and reports one insertion there, so existing rows shift down
     * without a full redraw.
     */
    public void addOneData(Comment obj) {
        list.add(0, obj);
        notifyItemInserted(0);
    }

    /**
     * Appends a page of comments to the end, redrawing everything.
     */
    public void addData(List<Comment> arg0) {
        list.addAll(arg0);
        notifyDataSetChanged();
    }
}
