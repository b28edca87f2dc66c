/*
 * Handles click, long-click and context-menu events for data rows, and HeaderFooterAdapter
 * attaches each handler only when its flag is true. recyclerView must be set before any event,
 * since each view is turned into a layout position that counts header rows. For example, the first
 * item after two headers is 2.
 */
package com.dravovio.yrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;

public abstract class ItemEventListener implements View.OnClickListener, View.OnCreateContextMenuListener, View.OnLongClickListener {
    protected RecyclerView recyclerView;
    public boolean clickable = false;
    public boolean longClickable = false;
    public boolean contextMenuEnabled = false;

    @Override
    public final void onClick(View view) {
        onItemClick(recyclerView.getChildLayoutPosition(view));
    }

    @Override
    public final boolean onLongClick(View view) {
        recyclerView.getChildLayoutPosition(view);
        return true;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        recyclerView.getChildLayoutPosition(view);
    }

    public void onItemClick(int position) {

    }
}
