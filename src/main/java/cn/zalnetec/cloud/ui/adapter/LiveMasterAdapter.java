/*
 * Shows the posts of a live session in a RecyclerView. Posts with attached videos use a video
 * holder, and all other posts use a text-and-image holder. getItemViewType sorts posts into four
 * types from their attachments, and only type 3 changes the holder. The constructor loads the
 * initial list through refreshData.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.LiveDetailData;
import cn.zalnetec.cloud.ui.constant.Constants;
import cn.zalnetec.cloud.ui.viewholder.ItemLiveMasterTxtImgViewHolder;
import cn.zalnetec.cloud.ui.viewholder.ItemLiveMasterVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LiveMasterAdapter extends RecyclerView.Adapter implements Constants {

    private List<LiveDetailData.ListBean> mList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * 直播列表Adapter构造方法
     */
    public LiveMasterAdapter(Context context, List<LiveDetailData.ListBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Reuses refreshData so that a null initial list gives an empty adapter.
        refreshData(list);
    }

    /**
     * 更新数据
     */
    public void refreshData(List<LiveDetailData.ListBean> list) {
        mList.clear();
        // A null list is treated as empty, so the view is still cleared and notified.
        if (list != null)
            mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     */
    public void addListData(List<LiveDetailData.ListBean> list) {
        // A null list is ignored without any notification.
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 3 gets the video holder, and types 0, 1 and 2 all share the text-and-image
        // holder.
        return viewType == 3 ? new ItemLiveMasterVideoViewHolder(mInflater.inflate(R.layout.item_live_master_video, parent, false))
                : new ItemLiveMasterTxtImgViewHolder(mInflater.inflate(R.layout.item_live_master_img_txt, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type test as onCreateViewHolder, so the cast matches the holder that was
        // created.
        if (getItemViewType(position) == 3) {
            ((ItemLiveMasterVideoViewHolder) holder).updateView(mList.get(position), position, mContext);
        } else {
            ((ItemLiveMasterTxtImgViewHolder) holder).updateView(mList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Videos win over pictures. For example, no videos with pics ["a.gif", "b.jpg"] gives 2,
        // because only the first picture is checked for "gif". A first picture of "b.jpg" gives 1,
        // and no attachments, or empty lists, gives 0. The first picture is cast to String, so a
        // non-String element throws ClassCastException.
        return mList.get(position).getAttachments() != null && mList.get(position).getAttachments().getVideos() != null
                && mList.get(position).getAttachments().getVideos().size() > 0 ? 3 :
                (mList.get(position).getAttachments() != null && mList.get(position).getAttachments().getPics() != null
                        && mList.get(position).getAttachments().getPics().size() > 0 ?
                        (((String) mList.get(position).getAttachments().getPics().get(0)).contains("gif") ? 2 : 1) : 0);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


}
