/*
 * Lists score records with sticky section headers, choosing row and header layouts from a type
 * fixed at construction. Types 0 and 2 (and any type other than 1) share the same row layout but
 * bind through different holders, while type 1 has its own row and header layouts. Records are
 * replaced by refreshData or appended by addData, and the sticky-header library asks getHeaderId
 * for each position to decide where one section ends and the next begins.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreRecordsData;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreRecordsCostViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreRecordsGetHeadViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreRecordsGetViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreRecordsHeadViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreRecordsViewHolder;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class ScoreRecordsListAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter{

    private List<ScoreRecordsData.ResultBean.DataBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private int type;
    public ScoreRecordsListAdapter(Context context, int type){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.type = type;
    }
    public void refreshData(List<ScoreRecordsData.ResultBean.DataBean> data){
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Appends a page after the current records and redraws the whole list.
     */
    public void addData(List<ScoreRecordsData.ResultBean.DataBean> data){
        mList.addAll(data);
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType argument is ignored; all rows in one adapter share one layout, which lets
        // onBindViewHolder cast the holder from type alone.
        return type == 0 ? new ItemScoreRecordsViewHolder(mInflater.inflate(R.layout.item_score_records, parent, false))
                : type == 1 ? new ItemScoreRecordsGetViewHolder(mInflater.inflate(R.layout.item_score_records_get, parent, false))
                : new ItemScoreRecordsCostViewHolder(mInflater.inflate(R.layout.item_score_records, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (type == 0){
            ((ItemScoreRecordsViewHolder)holder).updateView(mContext, mList.get(position));
        }else if (type == 1){
            ((ItemScoreRecordsGetViewHolder)holder).updateView(mContext, mList.get(position));
        }else {
            ((ItemScoreRecordsCostViewHolder)holder).updateView(mContext, mList.get(position));
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive records returning the same get_position value fall under one header, so the
        // records need to arrive grouped by that value.
        return mList.get(position).get_position();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return type == 1 ? new ItemScoreRecordsGetHeadViewHolder(mInflater.inflate(R.layout.item_score_records_get_head, parent, false))
                : new ItemScoreRecordsHeadViewHolder(mInflater.inflate(R.layout.item_score_records_head, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Types other than 1 pass type to the shared header holder along with the record.
        if (type == 1){
            ((ItemScoreRecordsGetHeadViewHolder)holder).updateView(mList.get(position));
        }else {
            ((ItemScoreRecordsHeadViewHolder)holder).updateView(mContext, type, mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
