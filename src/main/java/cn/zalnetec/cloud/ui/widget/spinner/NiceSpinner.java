/*
 * Keeps its own copy of the entries in items, which backs both the popup's ArrayAdapter and the
 * text lookup, so attachDataSource must run before a tap can open anything. A row choice sets the
 * text from items by position, closes the modal popup anchored to this view, then passes the same
 * arguments on to the stored listener.
 */
package cn.zalnetec.cloud.ui.widget.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that shows the chosen entry as its text (the first one at the start); a tap opens the
 * list below it, and choosing an entry shows it and reports it to the item click listener.
 */
public class NiceSpinner extends TextView {

    private final List<String> items = new ArrayList<>();
    private final ListPopupWindow popup;
    private AdapterView.OnItemClickListener onItemClickListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(items.get(position));
                popup.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no entries a tap does nothing, so an empty popup is never shown.
                if (!items.isEmpty()) {
                    popup.show();
                }
            }
        });
    }

    /**
     * Copies the list, so later changes to dataset don't reach the spinner, and sets a fresh
     * adapter on every call. Empty input leaves the text blank.
     */
    public void attachDataSource(List<String> dataset) {
        items.clear();
        items.addAll(dataset);
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        setText(items.isEmpty() ? "" : items.get(0));
    }

    /**
     * Keeps only the last listener given; a second call replaces the first.
     */
    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
