package com.lanmero.shuttlebus.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Steps on the account screens shared by the account tests. */
final class Screens {
    private Screens() {
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A tap, after the app's guard against rapid taps has let go. */
    static void click(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(400));
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the app starts, checks its class and returns its intent. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        AppTestSupport.waitUntil(cls.getSimpleName() + " to start",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The text of the notice dialog on screen, or null. */
    static String notice() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView content = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_notice_content_tv);
        return content == null ? null : content.getText().toString();
    }

    /** Waits for the notice with that text, then presses its button. */
    static void confirmNotice(int text) {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        AppTestSupport.waitUntil("notice \"" + expected + "\"", () -> expected.equals(notice()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(R.id.dialog_notice_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
