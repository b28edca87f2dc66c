package com.lanmero.shuttlebus.web;

import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.YearListAdapter;
import com.lanmero.shuttlebus.bean.FeedbackBean;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.ui.ByBusMainPageActivity;
import com.lanmero.shuttlebus.ui.FeedBackListActivity;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.ui.StationSuggestionListActivity;
import com.lanmero.shuttlebus.util.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The push codes' screens and the lists' year grouping and paging. */
@RunWith(RobolectricTestRunner.class)
public class WebRulesTest {

    @Test
    public void pushCodesNameTheirScreens() throws Exception {
        assertEquals(2, IntentRouter.parseCode("{\"code\":2}"));
        assertEquals(-1121, IntentRouter.parseCode("{\"title\":\"no code\"}"));
        assertEquals(-1121, IntentRouter.parseCode("not json"));
        assertEquals(ByBusMainPageActivity.class, IntentRouter.getActivityClass(2));
        assertEquals(OrderMainPageActivity.class, IntentRouter.getActivityClass(3));
        assertEquals(H5Activity.class, IntentRouter.getActivityClass(-1121));
        assertNull(IntentRouter.getActivityClass(7));

        AppState.loginData = null;
        assertNull(IntentRouter.createIntent("{\"code\":2}"));
        WebJobsTest.login("10001");
        Intent messages = IntentRouter.createIntent("");
        assertEquals(H5Activity.class.getName(), messages.getComponent().getClassName());
        assertTrue(messages.getStringExtra("URL").startsWith(Constants.ApiConfig.messageCenterUrl));
        assertTrue(messages.getStringExtra("URL").contains("accountId=" + AppState.loginData.getAccountId()));
        assertFalse(IntentRouter.createIntent("{\"code\":3}").hasExtra("URL"));
        // A code that names no screen gives no intent.
        assertNull(IntentRouter.createIntent("{\"code\":7}"));
    }

    @Test
    public void feedbackPagesCountOnlyFeedbackAndYearsGetOneHeaderEach() throws Exception {
        WebJobsTest.login("10001");
        for (int i = 0; i < 20; i++) {
            post("bus-managerment/feedback/addFeedback?accountId=" + AppState.loginData.getAccountId()
                    + "&factoryId=1&title=Paged+" + i + "&content=More");
        }
        FeedBackListActivity list = WebJobsTest.open(FeedBackListActivity.class, new Intent());
        waitUntil("page 1", () -> WebJobsTest.items(list).size() == 21);
        list.onLoadMore();
        waitUntil("page 2", () -> WebJobsTest.items(list).size() > 21);

        List<Object> items = WebJobsTest.items(list);
        assertGroupedByYear(items);
        Set<String> titles = new HashSet<>();
        for (Object item : items) {
            if (item instanceof FeedbackBean) {
                assertTrue("shown twice: " + ((FeedbackBean) item).getTitle(), titles.add(((FeedbackBean) item).getTitle() + ((FeedbackBean) item).getCreateTime()));
            }
        }
        // The oldest seed is about 400 days old, so in an earlier year than the rest.
        assertEquals("Bus late", ((FeedbackBean) items.get(items.size() - 1)).getTitle());
        assertTrue(items.get(items.size() - 2) instanceof YearListAdapter.YearHeader);

        // One sent now joins this year's header at the top.
        FeedbackBean sent = new FeedbackBean();
        sent.setTitle("Now");
        sent.setCreateTime(System.currentTimeMillis());
        list.addNewItem(sent);
        assertEquals(sent, items.get(1));
        assertGroupedByYear(items);
    }

    @Test
    public void suggestionsOfEarlierYearsGetTheirOwnHeader() {
        WebJobsTest.login("10001");
        StationSuggestionListActivity list = WebJobsTest.open(StationSuggestionListActivity.class, new Intent());
        waitUntil("my suggestions", () -> WebJobsTest.items(list).size() >= 3);
        List<Object> items = WebJobsTest.items(list);
        assertGroupedByYear(items);
        assertTrue(items.get(items.size() - 2) instanceof YearListAdapter.YearHeader);
    }

    /** Newest first; a header with the year before the first item of each year, and only there. */
    static void assertGroupedByYear(List<Object> items) {
        Calendar c = Calendar.getInstance();
        String header = null;
        int lastYear = Integer.MAX_VALUE;
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof YearListAdapter.YearHeader) {
                header = ((YearListAdapter.YearHeader) item).yearLabel;
                assertTrue("header before nothing of its year at " + i, i + 1 < items.size() && !(items.get(i + 1) instanceof YearListAdapter.YearHeader));
                continue;
            }
            c.setTimeInMillis(item instanceof FeedbackBean ? ((FeedbackBean) item).getCreateTime() : ((StationSuggestionBean) item).getCreateTime());
            int year = c.get(Calendar.YEAR);
            assertEquals("header of item " + i, String.valueOf(year), header);
            if (year < lastYear && lastYear != Integer.MAX_VALUE) {
                assertTrue("no header where the year changes at " + i, items.get(i - 1) instanceof YearListAdapter.YearHeader);
            }
            lastYear = year;
        }
    }

    static void post(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.ApiConfig.getBaseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }
}
