/*
 * Lists share targets in a RecyclerView with a single layout. A tap on a row reports that row's
 * item and position to the OnClickItemListener. refreshData is the only way to change the data: it
 * replaces the items and redraws every row.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ShareItemData;
import cn.zalnetec.cloud.ui.viewholder.ItemShareViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectAdapter   extends RecyclerView.Adapter<ItemShareViewHolder> {

    private List<ShareItemData> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    OnClickItemListener onClickItemListener;
    public ShareSelectAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }



    @Override
    public ItemShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemShareViewHolder(inflater.inflate(R.layout.item_share_select, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemShareViewHolder holder, final int position) {
        holder.updateView(mContext, list.get(position));
        // Each bind sets a new listener on the row's view, replacing the one left from the
        // holder's previous position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if(onClickItemListener!=null){
                    onClickItemListener.onClickPosition(list.get(position),position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 下拉刷新
     *
     * @param data
     */
    public void refreshData(List<ShareItemData> data) {
        // Clears first so the new items fully replace the old ones before the full redraw.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    /**
     * Arguments come in data-then-position order, unlike the position-first callbacks of the other
     * adapters.
     */
    public interface OnClickItemListener{
        void onClickPosition(ShareItemData data,int position);
    }
}
