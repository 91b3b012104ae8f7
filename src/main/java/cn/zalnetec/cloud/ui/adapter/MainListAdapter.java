/*
 * Shows a RecyclerView list of news items taken from NewsListData pages, choosing a row layout and
 * holder class from each item's type. refreshData replaces the rows and addListData appends a
 * page, skipping items whose article id is already held, with mids kept in step with mList for
 * that check. While binding, each item is stamped with the latest page's name, the adapter's
 * column id and its radio-column value before its holder draws it. refreshData or addListData must
 * run before the first bind, because onBindViewHolder reads newsListData.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.NewsItemData;
import cn.zalnetec.cloud.net.data.NewsListData;
import cn.zalnetec.cloud.ui.constant.Constants;
import cn.zalnetec.cloud.ui.viewholder.ItemGuangmbxImgsViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemGuangmbxViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemLiveVideoViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsAudioViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsGalleryViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsSingleImgViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsThreeImgViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsTitleViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemNewsVideoViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemTupkSingleImgViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter implements Constants {
    Context mContext;
    /**
     * Rows in display order; the positions RecyclerView passes in index straight into this list.
     */
    List<NewsItemData> mList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Last page handed to refreshData or addListData; only its name is used, copied onto items
     * during binding.
     */
    NewsListData newsListData;
    /**
     * Article ids of the items in mList, appended alongside them, so addListData can reject an
     * item already shown with one contains scan per incoming item.
     */
    private List<String> mids = new ArrayList<String>();
    /**
     * columnId and whichRadioColumn are fixed at construction and written onto every item each
     * time it is bound.
     */
    private String columnId;
    private int whichRadioColumn;

    public MainListAdapter(Context context, String columnId, int whichRadioColumn) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.whichRadioColumn = whichRadioColumn;
        this.columnId = columnId;
    }

    /**
     * Replaces all rows with the page's items and rebuilds mids from them; duplicates inside the
     * page itself are kept, since nothing is filtered here.
     */
    public void refreshData(NewsListData data) {
        this.newsListData = data;
        mList.clear();
        mList.addAll(data.getList());
        mids.clear();
        for (int i = 0, size = mList.size(); i < size; i++) {
            mids.add(mList.get(i).getArticleId());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the page's items that are not yet held. Each accepted id goes into mids at once, so
     * a repeat later in the same page is dropped too: with held ids a, b and a page b, c, c, only
     * one c is added, giving a, b, c. The whole list is redrawn even when nothing was added.
     */
    public void addListData(NewsListData data) {
        this.newsListData = data;
        List<NewsItemData> list = data.getList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (!mids.contains(list.get(i).getArticleId())){
                mList.add(list.get(i));
                mids.add(list.get(i).getArticleId());
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which is artType or 12. Types 7, 9 and 10 reuse a
        // holder class with a different layout. Any type outside 0 to 14 makes this return null.
        return viewType == 0?new ItemNewsSingleImgViewHolder(mInflater.inflate(R.layout.item_news_single_img, parent, false)) :
                viewType == 1?new ItemNewsThreeImgViewHolder(mInflater.inflate(R.layout.item_news_three_imgs, parent, false)) :
                        viewType == 2? new ItemNewsGalleryViewHolder(mInflater.inflate(R.layout.item_news_gallery, parent, false)):
                                viewType == 3? new ItemNewsAudioViewHolder(mInflater.inflate(R.layout.item_news_audio, parent, false)):
                                        viewType == 4?new ItemNewsVideoViewHolder(mInflater.inflate(R.layout.item_news_video, parent, false)):
                                                viewType == 5?new ItemNewsTitleViewHolder(mInflater.inflate(R.layout.item_news_title, parent, false)):
                                                        viewType == 6?new ItemLiveVideoViewHolder(mInflater.inflate(R.layout.item_live_video, parent, false)) :
                                                                viewType == 7?new ItemLiveVideoViewHolder(mInflater.inflate(R.layout.item_liaohuati, parent, false)):
                                                                        viewType == 8? new ItemTupkSingleImgViewHolder(mInflater.inflate(R.layout.item_tupianku_single_img, parent, false)):
                                                                                viewType == 9?new ItemTupkSingleImgViewHolder(mInflater.inflate(R.layout.item_vr, parent, false)) :
                                                                                        viewType == 10?new ItemTupkSingleImgViewHolder(mInflater.inflate(R.layout.item_tupianku_single_img, parent, false)) :
                                                                                                viewType == 11?new ItemNewsTitleViewHolder(mInflater.inflate(R.layout.item_news_title, parent, false)) :
                                                                                                        viewType == 12?new ItemLiveVideoViewHolder(mInflater.inflate(R.layout.item_live_video, parent, false)) :
                                                                                                                viewType == 13?new ItemGuangmbxViewHolder(mInflater.inflate(R.layout.item_guangmbx, parent, false)) :
                                                                                                                viewType == 14?new ItemGuangmbxImgsViewHolder(mInflater.inflate(R.layout.item_guangmbx_imgs, parent, false)) :
                                                                                                                null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only a non-null page name overwrites the item's name, so an item keeps its earlier name
        // when the latest page has none; these setters change the item objects held in mList.
        if (newsListData.getName() != null) mList.get(position).setName(newsListData.getName());

        mList.get(position).setInnerId(columnId);
        mList.get(position).setWhichRadio(whichRadioColumn);

        // Each cast must match the holder class onCreateViewHolder built for the same type, so the
        // two chains have to change together. Only type 4 also receives the position, and a type
        // with no branch leaves the holder unbound.
        if (getItemViewType(position) == 0) ((ItemNewsSingleImgViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 1) ((ItemNewsThreeImgViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 2) ((ItemNewsGalleryViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 3) ((ItemNewsAudioViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 4) ((ItemNewsVideoViewHolder) holder).updateView(mContext, mList.get(position), position);
        else if(getItemViewType(position) == 5) ((ItemNewsTitleViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 6) ((ItemLiveVideoViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 7) ((ItemLiveVideoViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 8) ((ItemTupkSingleImgViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 9) ((ItemTupkSingleImgViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 10) ((ItemTupkSingleImgViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 11) ((ItemNewsTitleViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 12) ((ItemLiveVideoViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 13) ((ItemGuangmbxViewHolder) holder).updateView(mContext, mList.get(position));
        else if(getItemViewType(position) == 14) ((ItemGuangmbxImgsViewHolder) holder).updateView(mContext, mList.get(position));
    }

    /**
     * An item with artLoad 4 and artType 0 therefore reports 12 and gets the same holder class and
     * layout as type 6; any other item reports its artType unchanged.
     */
    @Override
    public int getItemViewType(int position) {
        // items with artLoad 4 always use the live video layout
        return mList.get(position).getArtLoad() == 4?12 :  mList.get(position).getArtType();
    }

    /**
     * Row count is the size of mList, which changes only through refreshData and addListData.
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

}
