/*
 * Shows a list of friend score entries in one of two row styles fixed at construction. Type 0 uses
 * the friends-list row, whose holder also receives the row's position; any other type uses the
 * search-result row. Data is replaced by setRanklist or appended by addRanklist, each followed by
 * a full refresh, and both holder kinds receive this adapter.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreFriendsViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreSearchViewHolder;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ScoreFriendsAdapter extends RecyclerView.Adapter{
    private List<ScoreFriendsData.ListBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private int type;
    private RecyclerView recyclerView;

    public ScoreFriendsAdapter(Context context, int type, RecyclerView recyclerView) {
        this.type = type;
        this.recyclerView = recyclerView;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setRanklist(List<ScoreFriendsData.ListBean> ranklist) {
        mList.clear();
        mList.addAll(ranklist);
        notifyDataSetChanged();
    }

    public void addRanklist(List<ScoreFriendsData.ListBean> ranklist){
        mList.addAll(ranklist);
        notifyDataSetChanged();
    }

    /**
     * The state argument is not read. When the list is a PullRecyclerView, the adapter it reports
     * is notified as well as this one, so both are redrawn even when the view holds a different
     * adapter.
     */
    public void changeState(int state){
            notifyDataSetChanged();
            if (recyclerView instanceof PullRecyclerView) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row in one adapter uses the same layout, which lets
        // onBindViewHolder cast the holder from type alone.
        return type == 0 ? new ItemScoreFriendsViewHolder(mInflater.inflate(R.layout.item_score_friends_list, parent, false), this)
                : new ItemScoreSearchViewHolder(mInflater.inflate(R.layout.item_friends_search_list, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (type == 0){
            ((ItemScoreFriendsViewHolder)holder).updateView(mContext, mList.get(position), position);
        }else {
            ((ItemScoreSearchViewHolder)holder).updateView(mContext, mList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
