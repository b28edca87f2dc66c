/*
 * Drives a fresh start the way a launcher would: startApp builds the splash screen, then
 * nextStarted polls for each activity the current one starts, and the loop builds it from that
 * intent. The loop ends once three seconds pass with nothing new. The last screen built is the top
 * one; printTexts walks its decor view for visible text, and the same view is drawn into a bitmap
 * that is saved as a PNG.
 */
package com.lanmero.shuttlebus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The app's start as its host runs it: the launcher activity from the manifest, then each activity it starts; prints the top one and writes target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity top = AppTestSupport.startApp();
        for (Intent next; (next = nextStarted()) != null; ) {
            // Built from the started intent itself so its extras reach the new screen; setup takes
            // it to resumed, which may in turn start the next one.
            top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        View root = top.getWindow().getDecorView();
        System.out.println("Top activity: " + top.getClass().getName());
        printTexts(root);
        // Relies on setup having laid out the decor view, since createBitmap rejects a zero width
        // or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static Intent nextStarted() {
        // Each round idles the main looper so queued main-thread work, which may start an
        // activity, can run, then sleeps 20 ms. An interrupt or the 3000 ms limit ends the chain
        // with null.
        long end = System.currentTimeMillis() + 3000;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return next;
    }

    private static void printTexts(View view) {
        // A view that isn't VISIBLE hides its whole subtree, so the method returns before reaching
        // the children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead; getHint may be null, hence the null check
            // below.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
