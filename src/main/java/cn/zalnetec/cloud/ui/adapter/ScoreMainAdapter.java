/*
 * Builds the score home screen as one mixed list: a top block, an optional mall block, a rank
 * header, one row per rank entry and a footer that depends on whether any entries exist. The three
 * setters each record their data and state, and checkData lays out the rows once all three have
 * arrived, then notifies an optional OnLoadingListener. Each row's view type is stored in list,
 * and rank rows carry their index as SCORE_MAIN_RANK plus that index.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.GoodsListData;
import cn.zalnetec.cloud.net.data.ScoreFriendsData;
import cn.zalnetec.cloud.net.data.ScoreTopData;
import cn.zalnetec.cloud.ui.constant.ScoreConstants;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreMainMallViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreMainRankFootNoneViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreMainRankFootViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreMainRankHeadViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreMainRankViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemScoreMainTopViewHolder;
import cn.zalnetec.cloud.ui.widget.PullRecyclerView;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;
import java.util.List;

public class ScoreMainAdapter extends RecyclerView.Adapter implements ScoreConstants{

    /**
     * Item count, raised in step with each entry added to list so getItemCount matches its size.
     */
    private int count;
    private List<Integer> list = new ArrayList<>();
    public  boolean isMore;
    private List<ScoreFriendsData.ListBean> ranklist = new ArrayList<>();
    private List<Comment> commentList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 means the matching setter has not reported yet; checkData waits until none of the three
     * is -1.
     */
    private int topState = -1;
    private int mallState = -1;
    private int rankState = -1;
    /**
     * How many of the three setters have been called since the last resetState.
     */
    private int count_flag;
    private ScoreTopData scoreTopData;
    private GoodsListData.GoodsListBean goodsListBean;
    private RecyclerView recyclerView;
    public ScoreMainAdapter(Context context, RecyclerView recyclerView) {
        mContext = context;
        this.recyclerView = recyclerView;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Call before loading again: checkData appends to list, so without this a second round of
     * setters would add every row a second time. The held data objects stay until the setters
     * replace them.
     */
    public void resetState() {
        count_flag = 0;
        count = 0;
        topState = -1;
        mallState = -1;
        rankState = -1;
        list.clear();
    }

    public void changeState(int state) {
        notifyDataSetChanged();
        if (recyclerView instanceof PullRecyclerView) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Arrival order does not matter; whichever of the three setters comes last triggers the build
     * in checkData.
     */
    public void setScoreTopData(ScoreTopData scoreTopData, int topState) {
        this.scoreTopData = scoreTopData;
        this.topState = topState;
        count_flag++;
        checkData();
    }

    public void setGoodsListBean(GoodsListData.GoodsListBean goodsListBean, int mallState) {
        this.goodsListBean = goodsListBean;
        this.mallState = mallState;
        count_flag++;
        checkData();
    }

    /**
     * Entries are kept only when rankState is 0; any other state leaves the rank list empty, so
     * checkData ends the list with the empty-rank footer.
     */
    public void setRanklist(List<ScoreFriendsData.ListBean> ranklist, int rankState, boolean isMore) {

        this.ranklist.clear();
        this.isMore = isMore;
        if (rankState == 0) {
            this.ranklist.addAll(ranklist);
        }
        this.rankState = rankState;
        count_flag++;
        checkData();
    }

    /**
     * The new view types carry on from the rows held; for example, with five rank rows (up to
     * SCORE_MAIN_RANK+4), three more rows add +5, +6 and +7, before the last entry, the rank footer.
     */
    public void addRanklist(List<ScoreFriendsData.ListBean> ranklist, boolean isMore){
        this.isMore = isMore;
        if(ranklist != null && ranklist.size() >0){
            int m = ranklist.size();
            int current = SCORE_MAIN_RANK + this.ranklist.size();
            for(int i=0;i<m;i++){
                // Needs the rows already built by checkData, because each new type is inserted at
                // list.size() - 1, just before the footer.
                list.add(list.size() - 1, current+i);
            }
            count+= m;
            this.ranklist.addAll(ranklist);
            notifyDataSetChanged();
        }
    }

    // Builds the item list only once the top, mall and rank data have all arrived
    private void checkData() {
        // Example: top data, a non-null mall bean and three rank entries give TOP, MALL,
        // RANK_HEAD, RANK+0, RANK+1, RANK+2, RANK_FOOT and a count of 7.
        if (count_flag >= 3 && topState != -1 && mallState != -1 && rankState != -1) {
            list.add(SCORE_MAIN_TOP);
            count++;
            if (goodsListBean != null) {
                list.add(SCORE_MAIN_MALL);
                count++;
            }

            list.add(SCORE_MAIN_RANK_HEAD);
            count++;
            if (ranklist != null && ranklist.size() > 0) {

                int m = ranklist.size();
                for(int i=0;i<m;i++){
                    list.add(SCORE_MAIN_RANK+i);
                }
                list.add(SCORE_MAIN_RANK_FOOT);
                count+=m+1;
            }else{
                list.add(SCORE_MAIN_RANK_FOOT_NONE);
                count++;
            }

            notifyDataSetChanged();

            if(loadingListener != null){
                loadingListener.loadFinish();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The rank test is a range check placed before the footer tests, so both footer types are
        // reached only when their values are below SCORE_MAIN_RANK; an unmatched type returns
        // null.
        return viewType == SCORE_MAIN_TOP ? new ItemScoreMainTopViewHolder(mInflater.inflate(R.layout.item_score_main_top, parent, false))
                : viewType == SCORE_MAIN_MALL ? new ItemScoreMainMallViewHolder(mInflater.inflate(R.layout.item_score_main_mall, parent, false))
                : viewType == SCORE_MAIN_RANK_HEAD ? new ItemScoreMainRankHeadViewHolder(mInflater.inflate(R.layout.item_score_main_rank_head, parent, false))
                 : viewType >= SCORE_MAIN_RANK ? new ItemScoreMainRankViewHolder(mInflater.inflate(R.layout.item_score_main_rank, parent, false), this )
                : viewType == SCORE_MAIN_RANK_FOOT_NONE? new ItemScoreMainRankFootNoneViewHolder(mInflater.inflate(R.layout.item_score_main_rank_none, parent, false), mContext)
                : viewType == SCORE_MAIN_RANK_FOOT ? new ItemScoreMainRankFootViewHolder(mInflater.inflate(R.layout.item_score_main_rank_foot, parent, false))

                : null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // For rank rows, view type minus SCORE_MAIN_RANK is the index into ranklist and the rank
        // passed to the holder; the empty-rank footer has no bind step and gets its context when
        // created.
        if (getItemViewType(position) == SCORE_MAIN_TOP){
            ((ItemScoreMainTopViewHolder)holder).updateView(mContext, scoreTopData);
        }else if (getItemViewType(position) == SCORE_MAIN_MALL){
            ((ItemScoreMainMallViewHolder)holder).updateView(mContext, goodsListBean);
        }else if (getItemViewType(position) == SCORE_MAIN_RANK_HEAD){
            ((ItemScoreMainRankHeadViewHolder)holder).updateView(mContext);
        }else if (getItemViewType(position) >= SCORE_MAIN_RANK){
            ((ItemScoreMainRankViewHolder)holder).updateView(mContext, ranklist.get(getItemViewType(position) - SCORE_MAIN_RANK), getItemViewType(position) - SCORE_MAIN_RANK);
        }else if (getItemViewType(position) == SCORE_MAIN_RANK_FOOT){
            ((ItemScoreMainRankFootViewHolder)holder).updateView(mContext);
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes list directly, which holds exactly count entries.
        return list.get(position);
    }

    private OnLoadingListener loadingListener;

    public void setLoadingListener(OnLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public interface OnLoadingListener{
        void loadFinish();
    }
}
