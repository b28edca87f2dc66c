/*
 * Base for lists grouped by year, built on DataListAdapter. The items may mix YearHeader entries
 * with data. Headers get view type 2 and a plain TextView row. Data rows of type 0 get a
 * SimpleListHolder and go to the subclass's bindItem with a 1-based order that skips headers.
 * Other view types and headerCount come from DataListAdapter and still go through super.
 */
package com.lanmero.shuttlebus.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovio.yrecyclerview.DataListAdapter;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.holder.SimpleListHolder;

import java.util.List;

/**
 * A list grouped by year, newest first: a {@link YearHeader} row heads each year and every other
 * item shows in a SimpleListHolder row, numbered in list order with the headers left out.
 */
public abstract class YearListAdapter extends DataListAdapter<Object> {

    /**
     * The year header row of a list.
     */
    public static class YearHeader {
        /**
         * Shown as given, with no formatting.
         */
        public final String yearLabel;

        public YearHeader(String yearLabel) {
            this.yearLabel = yearLabel;
        }
    }

    @SuppressWarnings("unchecked")
    public YearListAdapter(List<?> items) {
        // The cast is unchecked: the caller's list is used as List<Object>, and items are read
        // only as Object.
        super((List<Object>) items);
    }

    /**
     * Counts the year headers among the items before position.
     */
    public final int countHeadersBefore(int position) {
        // position is an index into items, not an adapter position, and the loop stops at
        // items.size(). For items [Header, A, B, Header, C], countHeadersBefore(4) is 2.
        int count = 0;
        for (int i = 0; i < items.size() && i < position; i++) {
            if (items.get(i) instanceof YearHeader) {
                count++;
            }
        }
        return count;
    }

    /**
     * order starts at 1 and counts data items only.
     */
    protected abstract void bindItem(SimpleListHolder holder, int order, Object item);

    @Override
    public int getItemViewType(int position) {
        // Only the base's data rows (type 0) are tested for YearHeader, so other base types pass
        // through unchanged.
        int type = super.getItemViewType(position);
        return type == 0 && getItem(position) instanceof YearHeader ? 2 : type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header row is built in code: horizontal padding is dp_16, vertical padding half of
        // it, and text size is dp_13 in pixels.
        if (viewType == 2) {
            TextView year = new TextView(parent.getContext());
            int padding = parent.getResources().getDimensionPixelSize(R.dimen.dp_16);
            year.setPadding(padding, padding / 2, padding, padding / 2);
            year.setTextColor(parent.getResources().getColor(R.color.color_818181));
            year.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.dp_13));
            year.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(year) {
            };
        } else if (viewType == 0) {
            return new SimpleListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_list_layout, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first, so the header's cleared listener and text below are applied
        // last.
        super.onBindViewHolder(holder, position);
        Object item = getItem(position);
        if (item instanceof YearHeader) {
            // A header is not a row to open.
            holder.itemView.setOnClickListener(null);
            ((TextView) holder.itemView).setText(((YearHeader) item).yearLabel);
        } else if (holder instanceof SimpleListHolder) {
            // Converts the adapter position to an items index, then removes earlier year headers.
            // With headerCount 0 and items [Header, A, B, Header, C], C at index 4 gets order 4 -
            // 2 + 1 = 3.
            int index = position - headerCount;
            bindItem((SimpleListHolder) holder, index - countHeadersBefore(index) + 1, item);
        }
    }
}
