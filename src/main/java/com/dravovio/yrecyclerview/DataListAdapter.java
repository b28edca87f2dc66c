/*
 * Backs the data rows with a list, so getItem maps adapter position p to items index p minus
 * headerCount and returns null for any position outside the list.
 */
package com.dravovio.yrecyclerview;

import java.util.List;

public abstract class DataListAdapter<T> extends HeaderFooterAdapter {
    public List<T> items;

    @Override
    public final int getDataCount() {
        return items.size();
    }

    public DataListAdapter(List<T> items) {
        this.items = items;
    }

    public final T getItem(int position) {
        if (position - headerCount < 0 || position - headerCount > getDataCount() - 1) {
            return null;
        } else {
            return this.items.get(position - headerCount);
        }
    }

}
