/*
 * Lays out a RecyclerView as header rows, then getDataCount() data rows, then footer rows, and
 * maps each adapter position to one of those three regions. Header and footer views are kept in
 * lists whose sizes are copied into headerCount and footerCount, and getItemCount, getItemViewType
 * and onBindViewHolder do their position arithmetic with those counts. Header and footer rows each
 * get a holder wrapping an empty FrameLayout, and binding moves the stored view into it. For data
 * rows this class binds only the click, long-click and context-menu listeners, as chosen by the
 * flags of itemListener.
 */
package com.dravovio.yrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter extends RecyclerView.Adapter {

    protected RecyclerView recyclerView;
    /**
     * Each add or remove reassigns headerCount and footerCount from the size of their lists, so
     * they stay equal to the list sizes. reset zeroes both while clearing the lists.
     */
    protected int headerCount;
    protected int footerCount;

    protected ItemEventListener itemListener;

    /**
     * Clears headers and footers without any notify call, so rows already on screen stay until the
     * caller refreshes the adapter.
     */
    public final void reset() {
        headerCount = 0;
        footerCount = 0;
        if (headerViews != null) {
            headerViews.clear();
        }
        if (footerViews != null) {
            footerViews.clear();
        }
    }

    public abstract int getDataCount();

    /**
     * Returns the list itself, creating it on first use. footerCount is brought back in line with
     * it only by addFooter and removeFooter.
     */
    public final List<View> getFooterViews() {
        if (footerViews == null) {
            footerViews = new ArrayList<View>();
        }
        return footerViews;
    }

    public final void addHeader(View view) {
        // New headers go after the existing ones. With two headers the view lands at list index
        // and adapter position 2, and the data and footer rows shift down by one.
        final int position = headerCount;
        if (headerViews == null) {
            headerViews = new ArrayList<View>();
        }
        headerViews.add(position, view);
        headerCount = headerViews.size();
        notifyItemInserted(position);

        // Scrolls only when the first header is added and a RecyclerView is attached, so the new
        // row at position 0 is brought into view.
        if (position == 0 && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public final void addFooter(final View view) {
        addFooter(view, false);
    }

    public final void addFooter(final View view, final boolean needNotify) {
        if (footerViews == null) {
            footerViews = new ArrayList<View>();
        }
        // Each new footer is inserted at index 0, so the most recently added footer sits directly
        // after the data rows and earlier footers move further down.
        footerViews.add(0, view);
        footerCount = footerViews.size();

        if (needNotify) {
            // The new footer takes the first position after the data rows. With 2 headers and 5
            // items, that is position 7.
            notifyItemInserted(headerCount + getDataCount());
        }
    }

    public final void removeFooter(View view) {
        if (footerViews != null) {
            // index is the offset within the footer region, so the removed row's adapter position
            // is headerCount + getDataCount() + index. A view not in the list gives -1, and
            // nothing changes.
            int index = footerViews.indexOf(view);
            if (index >= 0 && index < footerCount) {
                footerViews.remove(view);
                footerCount = footerViews.size();

                notifyItemRemoved(headerCount + getDataCount() + index);
            }
        }
    }

    List<View> headerViews;
    private List<View> footerViews;

    public HeaderFooterAdapter() {
    }

    @Override
    public int getItemCount() {
        return headerCount + getDataCount() + footerCount;
    }

    // 1 = header, -1 = footer, 0 = data item
    @Override
    public int getItemViewType(int position) {
        // With 2 headers and 5 items, positions 0–1 are headers, 2–6 are data rows and 7 onward
        // are footers.
        if (position < headerCount) {
            return 1;
        } else if (position >= headerCount + getDataCount()) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The real header or footer view is attached at bind time, so one holder type serves every
        // header and another serves every footer.
        if (viewType == 1) {
            return new HeaderViewHolder(new FrameLayout(parent.getContext()));
        } else if (viewType == -1) {
            return new FooterViewHolder(new FrameLayout(parent.getContext()));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            if (position >= 0 && position < headerCount) {
                View view = headerViews.get(position);
                // A View can have only one parent, and the view may still sit in another holder,
                // so it is detached first because addView would throw otherwise. removeAllViews
                // drops whatever view this holder showed before.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ViewGroup) holder.itemView).removeAllViews();
                ((ViewGroup) holder.itemView).addView(view);
            }
        } else if (holder instanceof FooterViewHolder) {
            // The footer index is the position minus the header and data rows. For example,
            // position 8 with 2 headers and 5 items is footer 1.
            if (position >= 0 && position - headerCount - getDataCount() < footerCount) {
                View view = footerViews.get(position - headerCount - getDataCount());
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ViewGroup) holder.itemView).removeAllViews();
                ((ViewGroup) holder.itemView).addView(view);
            }
        } else {
            // Listeners are set or cleared on every bind because holders are recycled, so a holder
            // must not keep a listener from an earlier row or an earlier itemListener setting.
            if (holder != null) {
                if (itemListener != null) {
                    if (itemListener.clickable) {
                        holder.itemView.setOnClickListener(itemListener);
                    } else {
                        holder.itemView.setOnClickListener(null);
                    }
                    if (itemListener.longClickable) {
                        holder.itemView.setOnLongClickListener(itemListener);
                    } else {
                        holder.itemView.setOnLongClickListener(null);
                    }
                    if (itemListener.contextMenuEnabled) {
                        holder.itemView.setOnCreateContextMenuListener(itemListener);
                    } else {
                        holder.itemView.setOnCreateContextMenuListener(null);
                    }
                } else {
                    holder.itemView.setOnClickListener(null);
                    holder.itemView.setOnLongClickListener(null);
                    holder.itemView.setOnCreateContextMenuListener(null);
                }
            }
        }
    }

    private final class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * The FrameLayout arrives without layout params, so RecyclerView params are supplied here.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            if (itemView.getLayoutParams() == null) {
                // The row fills the width and wraps its height.
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }
    }

    /**
     * Built the same way as HeaderViewHolder. A separate class lets onBindViewHolder tell footer
     * holders apart with instanceof.
     */
    private final class FooterViewHolder extends RecyclerView.ViewHolder {

        FooterViewHolder(View itemView) {
            super(itemView);
            if (itemView.getLayoutParams() == null) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }
    }

}
