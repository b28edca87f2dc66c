/*
 * Runs a native codec support check on a new thread and stores the outcome in two static flags,
 * read through isFirst and isSecond. An atomic flag lets only one check run at a time, and callers
 * that arrive during it are queued. A check that starts within 5 minutes of the last one keeps the
 * stored flags. Otherwise the device id's bytes are XOR-folded, and matches() against the
 * CheckParams divisors decides which native probes run.
 */
package com.almefen.stream.sdk.core;

import android.content.Context;

import com.nlspeech.nlscodec.NlsCodec2;
import com.almefen.stream.sdk.core.device.DeviceIdProvider;
import com.almefen.stream.sdk.core.device.NativeCodecCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CodecChecker {
    /**
     * Starts at 0, so the first check always runs the full probe.
     */
    static long lastCheckTime;
    static List<CheckCallback> pendingCallbacks = new ArrayList<>();
    static AtomicBoolean isChecking = new AtomicBoolean(false);
    /**
     * Values reported before any check completes: first passes, second fails.
     */
    static boolean first = true;
    static boolean second = false;

    public interface CheckCallback {
    }

    static final class CheckParams {
        public int first = 1;
        public int second = 1;

        private CheckParams() {
        }
    }

    public static boolean isFirst() {
        return first;
    }

    public static boolean isSecond() {
        return second;
    }

    // True when value is divisible by |divisor|; a negative divisor inverts the result.
    private static boolean matches(int value, int divisor) {
        boolean divisible = false;
        if (divisor != 0 && value % Math.abs(divisor) == 0) {
            divisible = true;
        }
        return divisor < 0 ? !divisible : divisible;
    }

    public static void check(final Context context) {
        new Thread() {
            private CheckCallback callback = null;

            @Override
            public final void run() {
                NlsCodec2.b();
                // The thread that loses this compare-and-set only queues its callback and leaves
                // the check to the running thread.
                if (!CodecChecker.isChecking.compareAndSet(false, true)) {
                    synchronized (CodecChecker.pendingCallbacks) {
                        if (this.callback != null) {
                            CodecChecker.pendingCallbacks.add(this.callback);
                        }
                    }
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                // 300000 ms is 5 minutes; within that window the stored flags stand and the busy
                // flag is released.
                if (currentTimeMillis - CodecChecker.lastCheckTime < 300000) {
                    if (this.callback != null) {
                        // CheckCallback declares no methods, so the result is only read
                        boolean passed = CodecChecker.isFirst() && CodecChecker.isSecond();
                    }
                    CodecChecker.isChecking.set(false);
                    return;
                }
                // The timestamp is set before probing, so even a failed probe blocks new probes
                // for 5 minutes.
                CodecChecker.lastCheckTime = currentTimeMillis;
                CheckParams checkParams = new CheckParams();
                byte[] bytes = DeviceIdProvider.getDeviceId(context).getBytes();
                int idXor = 0;
                // For example, the bytes of "AB" (0x41, 0x42) fold to 0x03.
                for (byte b : bytes) {
                    idXor ^= b;
                }
                // With both divisors 1, every value is divisible, so both probes always run under
                // these params.
                boolean firstMatches = matches(idXor, checkParams.first);
                boolean firstPassed = false;
                if (firstMatches) {
                    NlsCodec2.b();
                    if (NlsCodec2.a()) {
                        NativeCodecCheck.init();
                        firstPassed = NativeCodecCheck.isSupported();
                    }
                }
                // True only when NlsCodec2.a() reports availability and the native probe reports
                // support.
                CodecChecker.first = firstPassed;
                boolean secondMatches = matches(idXor, checkParams.second);
                boolean secondPassed = true;
                if (secondMatches) {
                    NlsCodec2.b();
                    if (NlsCodec2.a()) {
                        NativeCodecCheck.init();
                        if (!NativeCodecCheck.isSupported()) {
                            secondPassed = false;
                        }
                    } else {
                        secondPassed = false;
                    }
                } else {
                    secondPassed = false;
                }
                CodecChecker.second = secondPassed;
                if (this.callback != null) {
                    boolean passed = CodecChecker.isFirst() && CodecChecker.isSecond();
                }
                // Uses the same lock as the queuing path, so no callback is added while the list
                // is walked and cleared.
                synchronized (CodecChecker.pendingCallbacks) {
                    for (CheckCallback pending : CodecChecker.pendingCallbacks) {
                        boolean passed = CodecChecker.isFirst() && CodecChecker.isSecond();
                    }
                    CodecChecker.pendingCallbacks.clear();
                }
                CodecChecker.isChecking.set(false);
            }
        }.start();
    }
}
