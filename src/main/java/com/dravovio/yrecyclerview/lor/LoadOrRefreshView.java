/*
 * Wraps a LoadRecyclerView in a SwipeRefreshLayout: pulling down or calling autoRefresh asks the
 * listener to refresh, and reaching the bottom asks it for more. The loading flag allows one
 * request per page until finishLoadOrRefresh clears it along with the spinner.
 */
package com.dravovio.yrecyclerview.lor;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dravovio.yrecyclerview.LoadRecyclerView;

/**
 * Pull to refresh around a LoadRecyclerView; scrolling to the last row loads more while the
 * list allows it. The owner calls finishLoadOrRefresh when a page has arrived.
 */
public class LoadOrRefreshView extends SwipeRefreshLayout {
    private final LoadRecyclerView recyclerView;
    private OnLORListener listener;
    /**
     * True from a load-more request until finishLoadOrRefresh. onScrolled fires many times at the
     * bottom, and without this flag each time would ask again.
     */
    private boolean loading;

    public LoadOrRefreshView(Context context) {
        this(context, null);
    }

    public LoadOrRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new LoadRecyclerView(context);
        // The list is the layout's only child and fills it, so it is the one swipe refresh
        // watches.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) listener.onRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.Adapter adapter = view.getAdapter();
                // Loads only when a listener is set, nothing is pending, the list allows loading,
                // it has rows and it can't scroll further down. An empty list never asks for more.
                if (listener != null && !loading && !isRefreshing() && recyclerView.isCanLoad() && adapter != null
                        && adapter.getItemCount() > 0 && !view.canScrollVertically(1)) {
                    loading = true;
                    listener.onLoadMore();
                }
            }
        });
    }

    public LoadRecyclerView getLoadRecyclerView() {
        return recyclerView;
    }

    public void setOnLORListener(OnLORListener listener) {
        this.listener = listener;
    }

    /** Shows the refresh spinner and asks the listener for the first page. */
    public void autoRefresh() {
        setRefreshing(true);
        // The listener is called here because setRefreshing does not fire the refresh listener.
        if (listener != null) listener.onRefresh();
    }

    public void finishLoadOrRefresh() {
        // Clears both the loading flag and the spinner, ending whichever request was pending.
        loading = false;
        setRefreshing(false);
    }

    public interface OnLORListener {
        void onRefresh();

        void onLoadMore();
    }
}
