/*
 * Checks that the bus delivers by code and by parameter type. A subscriber with three annotated
 * methods is registered twice, and five events are posted from a background thread. Only the three
 * that match both a code and a parameter type may arrive, in posting order and on the main
 * looper's thread. After destroy, a further post must reach nothing.
 */
package com.lanmero.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.AppTestSupport;
import com.lanmero.shuttlebus.bean.FeedbackBean;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /** Two subscribers on one code, told apart by parameter type (as FeedBackList and StationSuggestionList do). */
    public static class Subscriber {
        /**
         * Each delivery appends its argument here and its thread to threads, so the two lists stay
         * index-aligned.
         */
        final List<Object> got = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe(code = 2, thread = EventThread.MAIN_THREAD)
        public void feedback(FeedbackBean bean) {
            got.add(bean);
            threads.add(Thread.currentThread());
        }

        @Subscribe(code = 2L, thread = EventThread.MAIN_THREAD)
        public void suggestion(StationSuggestionBean bean) {
            got.add(bean);
            threads.add(Thread.currentThread());
        }

        @Subscribe(code = 7, thread = EventThread.MAIN_THREAD)
        public void seats(Integer seats) {
            got.add(seats);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversByCodeAndTypeOnMainThreadUntilDestroyed() throws Exception {
        final Subscriber subscriber = new Subscriber();
        RxBus.getInstance().init(subscriber);
        RxBus.getInstance().init(subscriber); // a second init must not deliver twice
        final FeedbackBean feedback = new FeedbackBean();
        final StationSuggestionBean suggestion = new StationSuggestionBean();
        // Posting from a thread other than the main one means that arriving on the main looper's
        // thread shows the bus switched threads.
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                RxBus.getInstance().post(2L, feedback);
                // Code 3 has no subscriber, and at 65 code 7 carries a String where seats takes an
                // Integer, so neither may be delivered.
                RxBus.getInstance().post(3L, feedback);
                RxBus.getInstance().post(2L, suggestion);
                RxBus.getInstance().post(7L, 5);
                RxBus.getInstance().post(7L, "not a number");
            }
        });
        poster.start();
        poster.join();
        // Deliveries only run when waitUntil idles the paused main looper. Waiting for three and
        // then asserting exactly three catches a duplicate from the double init or a stray
        // delivery.
        AppTestSupport.waitUntil("three events", () -> subscriber.got.size() >= 3);
        assertEquals(3, subscriber.got.size());
        assertSame(feedback, subscriber.got.get(0));
        assertSame(suggestion, subscriber.got.get(1));
        assertEquals(5, subscriber.got.get(2));
        for (Thread thread : subscriber.threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }

        // After destroy the repost of code 2 goes nowhere. The always-true waitUntil still idles
        // the main looper once, so any delivery still queued would land before the size check.
        RxBus.getInstance().destroy(subscriber);
        RxBus.getInstance().post(2L, feedback);
        AppTestSupport.waitUntil("idle", () -> true);
        assertTrue(subscriber.got.size() == 3);
    }
}
