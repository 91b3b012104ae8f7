/*
 * Lays out one flat row list: row 0 is the my-channels header, rows 1 to mine.size() are mine,
 * then comes the other header, then the others. getItemViewType and every index conversion rely on
 * that layout. Taps, long presses and drags change mine and others in place, set changed and
 * refresh the list. closeSubView packs copies of both lists into the event, and whoever listens on
 * the bus acts on it.
 */
package cn.zalnetec.cloud.ui.widget.subscribe;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zalnetec.cloud.R;
import cn.zalnetec.cloud.net.data.SubscribeData;
import cn.zalnetec.cloud.net.data.SubscribeItemData;
import cn.zalnetec.cloud.ui.event.SubEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel editor: "my channels" (subscribed, in tab order) above the other channels. A tap
 * on one of my channels closes the editor on that page; in edit mode (the header's button, or a
 * long press, which also starts dragging it) a tap moves it to the others, and a tap on another
 * channel subscribes it. Closing posts SubEvent(1) with copies of both lists, the page to go to
 * and whether anything changed.
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are package-visible so the drag callback can refuse drags on every row except TYPE_MY.
     */
    static final int TYPE_MY_HEADER = 0;
    static final int TYPE_MY = 1;
    static final int TYPE_OTHER_HEADER = 2;
    static final int TYPE_OTHER = 3;

    private final LayoutInflater inflater;
    private final ItemTouchHelper touchHelper;
    private final List<SubscribeItemData> mine = new ArrayList<>();
    private final List<SubscribeItemData> others = new ArrayList<>();
    /**
     * editing switches a tap on my channels from closing the editor to unsubscribing. Once a move
     * or transfer sets changed, it stays true until setSubData.
     */
    private boolean editing;
    private boolean changed;

    public ChannelAdapter(Activity activity, ItemTouchHelper touchHelper, RecyclerView recyclerView) {
        this.inflater = LayoutInflater.from(activity);
        this.touchHelper = touchHelper;
    }

    public void setSubData(SubscribeData data) {
        mine.clear();
        others.clear();
        if (data.getSubColumn() != null) {
            mine.addAll(data.getSubColumn());
        }
        if (data.getNoSubColumn() != null) {
            others.addAll(data.getNoSubColumn());
        }
        // New data starts out of edit mode and unchanged, so a close right after loading reports
        // no change.
        editing = false;
        changed = false;
        notifyDataSetChanged();
    }

    public void closeSubView(int pageToGo, boolean toGo) {
        SubscribeData data = new SubscribeData();
        // The event holds copies, so later edits here don't alter the lists the receiver got.
        data.setSubColumn(new ArrayList<>(mine));
        data.setNoSubColumn(new ArrayList<>(others));
        SubEvent event = new SubEvent(1);
        event.setData(data);
        event.setPageToGo(pageToGo);
        event.setToGo(toGo);
        event.setChange(changed);
        editing = false;
        notifyDataSetChanged();
        EventBus.getDefault().post(event);
    }

    /** Moves one of my channels from one row to another; false when either row is not one. */
    boolean onItemMove(int from, int to) {
        if (getItemViewType(from) != TYPE_MY || getItemViewType(to) != TYPE_MY) {
            return false;
        }
        // Rows sit one above list indices because of the header: dragging row 3 to row 1 moves
        // mine[2] to index 0.
        mine.add(to - 1, mine.remove(from - 1));
        changed = true;
        notifyItemMoved(from, to);
        return true;
    }

    @Override
    public int getItemCount() {
        // Both headers always show, even when both lists are empty.
        return 2 + mine.size() + others.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        }
        if (position <= mine.size()) {
            return TYPE_MY;
        }
        // With 3 of mine, row 4 is the other header, and row 5 maps to others[5 - 3 - 2], which is
        // others[0].
        return position == mine.size() + 1 ? TYPE_OTHER_HEADER : TYPE_OTHER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean header = viewType == TYPE_MY_HEADER || viewType == TYPE_OTHER_HEADER;
        View view = inflater.inflate(header ? R.layout.item_channel_title : R.layout.item_channel, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        View view = holder.itemView;
        if (type == TYPE_MY_HEADER || type == TYPE_OTHER_HEADER) {
            ((TextView) view.findViewById(R.id.title)).setText(type == TYPE_MY_HEADER ? R.string.channel_mine : R.string.channel_other);
            TextView edit = (TextView) view.findViewById(R.id.edit);
            edit.setVisibility(type == TYPE_MY_HEADER ? View.VISIBLE : View.GONE);
            edit.setText(editing ? R.string.channel_done : R.string.channel_edit);
            // The button flips the mode and rebinds everything, so each row's tap behaviour and
            // the label follow the new mode.
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editing = !editing;
                    notifyDataSetChanged();
                }
            });
            return;
        }
        final boolean my = type == TYPE_MY;
        SubscribeItemData item = my ? mine.get(position - 1) : others.get(position - mine.size() - 2);
        ((TextView) view.findViewById(R.id.name)).setText(item.getColumnName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is read at click time, because moves may have shifted it since binding.
                // A holder no longer in the adapter is ignored.
                int row = holder.getAdapterPosition();
                if (row == RecyclerView.NO_POSITION) {
                    return;
                }
                if (my && !editing) {
                    // Row 1 is page 0, so the tapped channel's index in mine is the page to go to.
                    closeSubView(row - 1, true);
                    return;
                }
                if (my) {
                    // An unsubscribed channel goes to the front of the others, and a subscribed
                    // one goes to the end of mine. Each index is computed before the list sizes
                    // change, so it matches the tapped row.
                    others.add(0, mine.remove(row - 1));
                } else {
                    mine.add(others.remove(row - mine.size() - 2));
                }
                changed = true;
                notifyDataSetChanged();
            }
        });
        view.setOnLongClickListener(my ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press enters edit mode and rebinds only row 0, so the header's label
                // changes while the other rows stay as they are. It then starts the drag on this
                // row.
                if (!editing) {
                    editing = true;
                    notifyItemChanged(0);
                }
                touchHelper.startDrag(holder);
                return true;
            }
        } : null);
    }
}
