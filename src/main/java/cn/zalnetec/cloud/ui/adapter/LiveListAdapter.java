/*
 * Lists live items in a RecyclerView. Each refresh or append keeps the latest response object and
 * copies its item list into the adapter. The row layout depends on the item's live-video flag, but
 * every row uses the same holder class, so binding needs no branching. Click counts can be patched
 * in place for a single row.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveItemData;
import cn.zalnetec.cloud.net.data.LiveListData;
import cn.zalnetec.cloud.ui.constant.Constants;
import cn.zalnetec.cloud.ui.viewholder.ItemNewLiveVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播列表Adapter
 */
public class LiveListAdapter extends RecyclerView.Adapter implements Constants {

    List<LiveItemData> mList = new ArrayList<>();
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds the last LiveListData passed to refreshData or addListData. It is only assigned in
     * this code.
     */
    LiveListData newsListData;


    public LiveListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The data and its item list must be non-null, because getList() is called and added without a
     * check.
     */
    public void refreshData(LiveListData data) {
        newsListData = data;
        mList.clear();
        mList.addAll(data.getList());
        notifyDataSetChanged();
    }

    public void addListData(LiveListData data) {
        newsListData = data;
        mList.addAll(data.getList());
        notifyDataSetChanged();
    }

    // 点击次数更新相应点击的数
    public void changeClickByPosition(int p, int countClick) {
        // p must be a valid index into mList. Only that row is rebound, not the whole list.
        mList.get(p).setCountClick(countClick);
        notifyItemChanged(p);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 30 uses the video layout and every other type uses the other layout. Both build
        // ItemNewLiveVideoViewHolder, so the single cast in onBindViewHolder holds for either.
        return viewType == 30 ? new ItemNewLiveVideoViewHolder(mInflater.inflate(R.layout.item_live_video, parent, false)) :
                new ItemNewLiveVideoViewHolder(mInflater.inflate(R.layout.item_liaohuati, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ItemNewLiveVideoViewHolder)holder).updateView(mContext,mList.get(position),position);
    }

    @Override
    public int getItemViewType(int position) {

        // Only an exact match with "是" gives 30. Null, empty or any other text gives 31, so for
        // example "" gives 31.
        return !TextUtils.isEmpty(mList.get(position).getLiveVideo()) ?
                (mList.get(position).getLiveVideo().equals("是") ? 30 : 31) : 31;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
