/*
 * Runs the message centre, help, feedback, station suggestion, update, push notification and main
 * screen jobs, each from a fresh login. login drives the login screen and waits for the next page
 * to be started without building it; open drops that started intent and builds the screen under
 * test directly; items reads the rows a list screen's adapter currently holds. Screens opened by
 * clicks are picked up with follow, and slow results are polled with waitUntil. closeApp closes
 * every screen after each test.
 */
package com.lanmero.shuttlebus.web;

import static com.lanmero.shuttlebus.AppTestSupport.click;
import static com.lanmero.shuttlebus.AppTestSupport.closeScreens;
import static com.lanmero.shuttlebus.AppTestSupport.follow;
import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.YearListAdapter;
import com.lanmero.shuttlebus.bean.FeedbackBean;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;
import com.amap.api.location.AMapLocation;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.ui.AppUpdateActivity;
import com.lanmero.shuttlebus.ui.FeedBackActivity;
import com.lanmero.shuttlebus.ui.FeedBackListActivity;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.ui.HelpCenterActivity;
import com.lanmero.shuttlebus.ui.MainActivity;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.ui.StationSuggestionActivity;
import com.lanmero.shuttlebus.ui.StationSuggestionListActivity;
import com.lanmero.shuttlebus.util.JsBridge;
import com.dravovio.yrecyclerview.DataListAdapter;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.List;

/** The web, help, feedback, suggestion, update, push and plain main screen jobs, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    @After
    public void closeApp() {
        closeScreens();
    }


    /** Logs in from a fresh start through the login screen and leaves the page it opens unbuilt. */
    static void login(String account) {
        AppTestSupport.logIn(AppTestSupport.openLogin(), account, "123456");
        // peekNextStartedActivity leaves the intent queued, so the caller can still take and build
        // the page login started.
        waitUntil("the page after login", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Drops the pending intent left by login, so later follow calls see only intents started
        // by the screen under test.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setClass replaces any component in the given intent, so cls is the screen that is built.
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    @SuppressWarnings("unchecked")
    static List<Object> items(Activity list) {
        LoadOrRefreshView lor = list.findViewById(R.id.lor);
        // Returns the adapter's own items list, so it shows whatever the list holds at the moment
        // it is read; the cast is unchecked.
        return ((DataListAdapter<Object>) lor.getLoadRecyclerView().getAdapter()).items;
    }

    @Test
    public void messageCentrePageLoadsItsBridgeOpensScreensAndTheDotFollowsUnreadMessages() throws Exception {
        login("10001");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<OrderMainPageActivity> page = Robolectric.buildActivity(OrderMainPageActivity.class, started).setup();
        View dot = page.get().findViewById(R.id.bottom_personal_dot_iv);
        // The dot shows once the page has found unread messages.
        waitUntil("the unread dot", () -> dot.getVisibility() == View.VISIBLE);

        click(page.get().findViewById(R.id.bottom_personal_message_iv));
        H5Activity h5 = follow(H5Activity.class);
        WebView web = h5.findViewById(R.id.custom_h5);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // The message centre URL carries a language parameter and the logged-in account's token.
        assertTrue(loaded, loaded.startsWith(Constants.ApiConfig.messageCenterUrl) && loaded.contains("lang=")
                && loaded.contains("token=" + AppState.loginData.getToken()));
        // A secure page may not load insecure parts.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The host's WebView runs no page: fetch it as the WebView would, which reads the messages.
        new URL(loaded).openStream().close();

        // What the page's script calls: window.jsBridge.postMessage('{"type":"feedback"}')
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("jsBridge");
        // Each message type opens its screen: feedback opens the feedback list, checkVersion opens
        // the update screen, siteAdvice opens the suggestion list, and goBack closes the web page.
        bridge.postMessage("{\"type\":\"feedback\"}");
        follow(FeedBackListActivity.class);
        bridge.postMessage("{\"type\":\"checkVersion\"}");
        follow(AppUpdateActivity.class);
        bridge.siteAdvice();
        follow(StationSuggestionListActivity.class);
        bridge.postMessage("{\"type\":\"goBack\"}");
        waitUntil("the page to close", h5::isFinishing);

        // Pausing and resuming makes the page check for unread messages again, now after the fetch
        // above.
        page.pause().resume();
        waitUntil("no unread dot", () -> dot.getVisibility() != View.VISIBLE);

        // Without login data the message icon opens nothing, as the personal centre's does.
        AppState.loginData = null;
        click(page.get().findViewById(R.id.bottom_personal_message_iv));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void helpCentreOpensManualFaqAndFeedback() {
        login("10001");
        // Opened directly after login, with the page login started dropped.
        HelpCenterActivity help = open(HelpCenterActivity.class, new Intent());
        click(help.findViewById(R.id.btn_use_book));
        // The manual and the FAQ open the web page with their URL passed in the "URL" extra.
        assertEquals(Constants.ApiConfig.handBookUrl, follow(H5Activity.class).getIntent().getStringExtra("URL"));
        click(help.findViewById(R.id.btn_faq));
        assertEquals(Constants.ApiConfig.faqUrl, follow(H5Activity.class).getIntent().getStringExtra("URL"));
        click(help.findViewById(R.id.btn_feedback));
        follow(FeedBackListActivity.class);
    }

    @Test
    public void feedbackIsSentThenListedByYearAndPaged() {
        login("10001");
        FeedBackListActivity list = open(FeedBackListActivity.class, new Intent());
        // Polling stops on either outcome: a first page of items, or the list screen closing.
        waitUntil("the first page", () -> !items(list).isEmpty() || list.isFinishing());
        int before = items(list).size();

        click(list.findViewById(R.id.btn_feedback));
        FeedBackActivity send = follow(FeedBackActivity.class);
        Button submit = send.findViewById(R.id.btn_submit);
        ((EditText) send.findViewById(R.id.feed_back_title_edt)).setText("Seats");
        // A title alone leaves submit disabled; it becomes enabled once the content is filled in
        // too.
        assertFalse(submit.isEnabled());
        ((EditText) send.findViewById(R.id.feed_back_content_edt)).setText("More seats at 8:00, please");
        assertTrue(submit.isEnabled());
        click(submit);
        waitUntil("the sent feedback to show read-only", () -> submit.getVisibility() == View.GONE);

        List<Object> items = items(list);
        assertTrue(items.get(0) instanceof YearListAdapter.YearHeader);
        assertEquals("Seats", ((FeedbackBean) items.get(1)).getTitle());
        // An empty list gains a year header and the new item, giving 2; otherwise the header is
        // already there and the list grows by one, e.g. 3 becomes 4.
        assertEquals(before == 0 ? 2 : before + 1, items.size());

        // A fresh load asks page 1 again and finds the sent one first.
        list.onRefresh();
        waitUntil("the reload", () -> items(list).size() >= 2 && "Seats".equals(((FeedbackBean) items(list).get(1)).getTitle()));

        // Tapping its row shows it read-only.
        RecyclerView rows = ((LoadOrRefreshView) list.findViewById(R.id.lor)).getLoadRecyclerView();
        DataListAdapter<?> adapter = (DataListAdapter<?>) rows.getAdapter();
        // A one-slot array lets the polling lambda hand the row it found back out.
        View[] row = new View[1];
        waitUntil("the row of the sent one", () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                // Only rows that are laid out are children, so each child is mapped to its adapter
                // position and then to its item; the poll goes on until the sent item's row has
                // been bound.
                Object item = adapter.getItem(rows.getChildAdapterPosition(rows.getChildAt(i)));
                if (item instanceof FeedbackBean && "Seats".equals(((FeedbackBean) item).getTitle())) {
                    row[0] = rows.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        click(row[0]);
        FeedBackActivity shown = follow(FeedBackActivity.class);
        // TYPE 2 is the extra the row passes to open the feedback read-only, without its submit
        // button.
        assertEquals(2, shown.getIntent().getIntExtra("TYPE", 0));
        assertEquals(View.GONE, shown.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void stationSuggestionIsSentFromTheMapCentreAndListed() {
        login("10001");
        StationSuggestionListActivity list = open(StationSuggestionListActivity.class, new Intent());
        waitUntil("my suggestions", () -> !items(list).isEmpty());
        assertTrue(items(list).get(0) instanceof YearListAdapter.YearHeader);

        // The device's fix, as the location client hands it on.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(22.5490);
        here.setLongitude(114.0574);
        // The suggestion screen takes its address from AppState.lastLocation, so the fix is set
        // before it opens.
        AppState.lastLocation = here;
        click(list.findViewById(R.id.feedback_suggest_btn));
        StationSuggestionActivity add = follow(StationSuggestionActivity.class);
        TextView address = add.findViewById(R.id.add_state_name);
        ((EditText) add.findViewById(R.id.add_state_info_edt)).setText("Twenty of us live here");
        Button submit = add.findViewById(R.id.btn_submit);
        // Submit is already enabled after only the reason has been typed.
        assertTrue(submit.isEnabled());
        click(submit);
        waitUntil("the sent suggestion to show read-only", () -> submit.getVisibility() == View.GONE);
        assertEquals("Twenty of us live here", ((StationSuggestionBean) items(list).get(1)).getReason());
        // The listed suggestion keeps the address the add screen showed.
        assertEquals(address.getText().toString(), ((StationSuggestionBean) items(list).get(1)).getAddress());
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() {
        login("10001");
        AppUpdateActivity update = open(AppUpdateActivity.class, new Intent());
        // The installed version shown is 1.0.
        assertEquals(update.getString(R.string.update_current_version, "1.0"), ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        Button button = update.findViewById(R.id.btn_update);
        // The button is enabled only after the latest version has been fetched, and its label
        // names that version.
        waitUntil("the latest version", button::isEnabled);
        assertTrue(button.getText().toString().contains("1.1.0"));

        click(button);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) update.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        // Confirming queues exactly one download, and its URI ends with the new version's package
        // file.
        assertEquals(1, enqueued.getCount());
        assertTrue(enqueued.moveToFirst());
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertTrue(shadowOf(request).getUri().toString().endsWith("shuttlebus-1.1.0.apk"));

        // The download service finishes it and says so.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        update.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one found inside the poll
        // is kept in a one-slot array.
        waitUntil("the install", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install screen is opened with the package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheMessageCentre() {
        login("10001");
        Context app = RuntimeEnvironment.getApplication();
        // Drops the page login started, so the next started intent is the one the notification
        // sends.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The push broadcast carries the title and content the notification shows, plus a JSON
        // custom_content.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .putExtra("title", "New message").putExtra("content", "Your bus is late")
                .putExtra("custom_content", "{\"code\":-1121}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil("the notification", () -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New message", shadowOf(notification).getContentTitle().toString());

        Robolectric.buildActivity(MainActivity.class).setup();
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled pending intent fails the test.
            throw new AssertionError(e);
        }
        H5Activity h5 = follow(H5Activity.class);
        assertTrue(h5.getIntent().getStringExtra("URL").startsWith(Constants.ApiConfig.messageCenterUrl));
    }

    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The content frame has at least one child once the layout is set.
        assertTrue(((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
