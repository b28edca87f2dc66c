/*
 * Drives a LoadOrRefreshView backed by a DataListAdapter of strings through a refresh, paged
 * load-more, an item click, a second refresh and an added header. The listener acts as a page
 * source of TOTAL rows served PAGE at a time: it records each request in requests and answers
 * through a Handler posted to the main looper, so the answer arrives on a later looper turn.
 * frames() lets 100 ms of the main looper run, so that posted answers, layout and scroll callbacks
 * happen before each assertion.
 */
package com.dravovio.yrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadOrRefreshViewTest {
    /**
     * 45 rows in pages of 20 gives three pages: rows 0 to 19, 20 to 39 and 40 to 44.
     */
    private static final int PAGE = 20, TOTAL = 45;

    @Test
    public void pagesWithRefreshAndLoadMoreAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadOrRefreshView lor = new LoadOrRefreshView(activity, null);
        activity.setContentView(lor);
        final DataListAdapter<String> adapter = new DataListAdapter<String>(new ArrayList<String>()) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // View type 0 is a data row; every other view type is left to DataListAdapter.
                if (viewType != 0) return super.onCreateViewHolder(parent, viewType);
                TextView row = new TextView(parent.getContext());
                // Each row has a fixed height of 60, so the number of rows on screen does not
                // depend on the text.
                row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 60));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The base binding runs first, and only then do data rows get their text.
                if (getItemViewType(position) == 0) ((TextView) holder.itemView).setText(getItem(position));
            }
        };
        final List<String> requests = new ArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        lor.getLoadRecyclerView().setAdapter(adapter);
        final List<String> clicked = new ArrayList<>();
        ItemEventListener itemListener = new ItemEventListener() {
            @Override
            public void onItemClick(int position) {
                clicked.add(adapter.getItem(position));
            }
        };
        itemListener.clickable = true;
        lor.getLoadRecyclerView().setRecyclerItemListener(itemListener);
        // A page source of TOTAL rows answering on a later turn of the main looper, as a network answer does.
        lor.setOnLORListener(new LoadOrRefreshView.OnLORListener() {
            @Override
            public void onRefresh() {
                answer(true);
            }

            @Override
            public void onLoadMore() {
                answer(false);
            }

            private void answer(final boolean refresh) {
                // The start row is read when the request is made: 0 for a refresh, otherwise the
                // number of rows already loaded.
                final int from = refresh ? 0 : adapter.items.size();
                requests.add(refresh ? "refresh" : "more from " + from);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view's loading state is closed first, and then the rows are changed.
                        lor.finishLoadOrRefresh();
                        if (refresh) adapter.items.clear();
                        // Adds the rows from up to min(TOTAL, from + PAGE); starting at 40, for
                        // example, it adds rows 40 to 44.
                        for (int i = from; i < Math.min(TOTAL, from + PAGE); i++) adapter.items.add("row " + i);
                        // Loading more stays possible only after a full page: from 0 or 20 adds 20
                        // rows (true), while from 40 adds 5 (false), which stops further
                        // load-more. A refresh clears the list first, so it always counts as a
                        // full page.
                        lor.getLoadRecyclerView().setCanLoad(adapter.items.size() - from >= PAGE);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        lor.autoRefresh();
        frames();
        assertEquals(PAGE, adapter.items.size());
        assertFalse(lor.isRefreshing());

        // The first two scrolls to the last position ask for rows from 20 and then from 40. After
        // that, setCanLoad(false) means the third scroll makes no request, which is why only three
        // requests are listed.
        for (int i = 0; i < 3; i++) {
            lor.getLoadRecyclerView().scrollToPosition(adapter.getItemCount() - 1);
            frames();
        }
        assertEquals(TOTAL, adapter.items.size());
        assertEquals("[refresh, more from 20, more from 40]", requests.toString());

        lor.getLoadRecyclerView().scrollToPosition(0);
        frames();
        // The click goes through the listener set above, and position 3 resolves to "row 3".
        lor.getLoadRecyclerView().findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("[row 3]", clicked.toString());

        // The second refresh swaps the 45 rows for the first page of 20.
        lor.autoRefresh();
        frames();
        assertEquals(PAGE, adapter.items.size());
        assertEquals("refresh", requests.get(requests.size() - 1));

        // A header added while the list shows its rows appears above them.
        TextView header = new TextView(activity);
        header.setText("header");
        adapter.addHeader(header);
        frames();
        // The header is expected at adapter position 0 as the child of that holder's item view,
        // which pushes row 0 to position 1.
        assertSame(lor.getLoadRecyclerView().findViewHolderForAdapterPosition(0).itemView, header.getParent());
        assertEquals("row 0", ((TextView) lor.getLoadRecyclerView().findViewHolderForAdapterPosition(1).itemView).getText().toString());
    }

    private static void frames() {
        // Runs the main-looper tasks that fall due within the next 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
