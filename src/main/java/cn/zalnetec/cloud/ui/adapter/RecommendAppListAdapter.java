/*
 * Shows app items in a RecyclerView with a single layout. Each bound holder gets a callback that
 * passes its (type, item) actions on to the DownActionListener set on the adapter. refresh
 * replaces the items and addData appends them, and each redraws the whole list.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.AppItemData;
import cn.zalnetec.cloud.ui.viewholder.ItemRecommendAppViewHolder;

import java.util.ArrayList;
import java.util.List;

public class RecommendAppListAdapter extends RecyclerView.Adapter {

    private List<AppItemData> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    DownActionListener downActionListener;

    public RecommendAppListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemRecommendAppViewHolder(inflater.inflate(R.layout.item_recommend_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((ItemRecommendAppViewHolder) holder).updateView(mContext, list.get(position), (int type, AppItemData data) -> {
            // The listener field is read when the action fires, not at bind time, so a listener
            // set later still reaches rows that are already bound.
            if (downActionListener != null) {
                downActionListener.onAction(type, data);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refresh(List<AppItemData> data) {
        // Clearing before adding makes refresh a full replace, unlike addData.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();

    }

    public void addData(List<AppItemData> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setDownActionListener(DownActionListener downActionListener) {
        this.downActionListener = downActionListener;
    }

    /**
     * The meaning of type comes from the holder's updateView callback; the adapter passes it
     * through unchanged.
     */
    public interface DownActionListener {
        void onAction(int type, AppItemData appItemData);
    }
}
