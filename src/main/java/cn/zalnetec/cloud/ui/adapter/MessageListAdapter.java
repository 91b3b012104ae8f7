/*
 * Lists pushed messages in a RecyclerView, each row bound to a title, text and a formatted time,
 * with one load-more footer after the last message while isMore is set. refreshData replaces the
 * messages and addData appends a page; both record the latest isMore and redraw the whole list.
 */
package cn.zalnetec.cloud.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.MessageListItemData;
import cn.zalnetec.cloud.ui.util.DateUtil;
import cn.zalnetec.cloud.ui.viewholder.ItemLoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pushed messages (title, text, time), with a load-more row at the end while the server has more.
 */
public class MessageListAdapter extends RecyclerView.Adapter {
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_MORE = 1;
    private final LayoutInflater inflater;
    private final List<MessageListItemData> list = new ArrayList<>();
    private boolean isMore;

    public MessageListAdapter(Context mContext) {
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index list.size(), which exists only while isMore is true; with 20
        // messages and isMore set, positions 0 to 19 are messages and 20 is the footer.
        return position == list.size() ? TYPE_MORE : TYPE_MESSAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_MORE ? new ItemLoadMoreViewHolder(inflater.inflate(R.layout.item_load_more, parent, false))
                : new Holder(inflater.inflate(R.layout.item_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder is the only other kind created, so any holder that is not a Holder is
        // treated as the footer.
        if (holder instanceof Holder) {
            MessageListItemData data = list.get(position);
            ((Holder) holder).title.setText(data.getTitle());
            ((Holder) holder).content.setText(data.getDesc());
            ((Holder) holder).time.setText(DateUtil.getShowTime(data.getCreateTime()));
        } else {
            ((ItemLoadMoreViewHolder) holder).loading();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the footer when more pages exist: 20 messages give a count of
        // 21, or 20 without more.
        return isMore ? list.size() + 1 : list.size();
    }

    public void refreshData(List<MessageListItemData> data, boolean isMore) {
        list.clear();
        // Clearing first turns addData's append into a full replacement.
        addData(data, isMore);
    }

    public void addData(List<MessageListItemData> data, boolean isMore) {
        list.addAll(data);
        // isMore always takes the flag of the latest call.
        this.isMore = isMore;
        notifyDataSetChanged();
    }

    /** The number of messages shown: the offset of the next page. */
    public int getDataSize() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
