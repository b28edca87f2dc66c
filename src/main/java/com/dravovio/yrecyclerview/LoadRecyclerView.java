package com.dravovio.yrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical list that hands itself and its item listener to a HeaderFooterAdapter, so row
 * clicks reach ItemEventListener.onItemClick. canLoad says whether more pages may be loaded.
 */
public class LoadRecyclerView extends RecyclerView {
    private ItemEventListener itemListener;
    private boolean canLoad;

    public LoadRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) adapter).recyclerView = this;
            ((HeaderFooterAdapter) adapter).itemListener = itemListener;
        }
    }

    public void setRecyclerItemListener(ItemEventListener listener) {
        itemListener = listener;
        listener.recyclerView = this;
        if (getAdapter() instanceof HeaderFooterAdapter) {
            ((HeaderFooterAdapter) getAdapter()).itemListener = listener;
        }
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public boolean isCanLoad() {
        return canLoad;
    }
}
