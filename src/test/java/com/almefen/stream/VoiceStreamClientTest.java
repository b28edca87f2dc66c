/*
 * Drives VoiceStreamClient sessions against one SpeechServer and records what reaches the
 * listener. The Voice class feeds Robolectric's AudioRecord shadow, and the Events class turns
 * each listener call into a string. Before each test, setUp points ServerList.servers at the live
 * server; some tests then add unreachable URLs to check failover and error 530. A session counts
 * as finished when "data 8:" arrives, and the entry just before it, a state-7 JSON with frames,
 * bytes and level, is what the tests check. Further tests cover the error-code mapping and the
 * threshold that AdaptiveThreshold calibrates.
 */
package com.almefen.stream;

import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almefen.stream.sdk.core.AdaptiveThreshold;
import com.almefen.stream.sdk.core.config.RecognizeConfig;
import com.almefen.stream.sdk.core.connection.ServerList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import speech.SpeechServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceStreamClientTest {
    /**
     * Started once, in setUp under the class lock, on a free port (0); it is shared by every test
     * and is not stopped here.
     */
    private static SpeechServer server;
    /**
     * Set by session() and reused later: by the second session in sessionStreamsSpeechUntilItsEnd
     * and by the start after shutdown.
     */
    private static VoiceStreamClient client;

    /**
     * A microphone that hears a 200 Hz tone for the given number of reads, then silence. Its first
     * read waits 300 ms, so that a failover is done before frames are written.
     */
    static final class Voice implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Integer.MAX_VALUE keeps the tone on for the whole session, and 0 gives silence from the
         * first read.
         */
        private final int loudReads;
        /**
         * Counts every read, so a test can compare the count before and after a pause to tell
         * whether the microphone is still being read.
         */
        private int reads = 0;

        Voice(int loudReads) {
            this.loudReads = loudReads;
        }

        @Override
        public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            if (reads == 0) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return 0;
                }
            }
            // The count is compared before it is raised, so with loudReads 52 reads 0 to 51 carry
            // the tone and read 52 on is silent.
            boolean loud = reads++ < loudReads;
            for (int i = 0; i < size; i++) {
                // The amplitude is 8000 and the tone is 200 Hz at 16000 samples per second, which
                // gives a period of 80 samples; the phase starts again at i = 0 in every buffer.
                data[offset + i] = loud ? (short) (8000 * Math.sin(2 * Math.PI * 200 * i / 16000.0)) : 0;
            }
            // Every read fills the whole requested buffer.
            return size;
        }
    }

    /** Writes down what reaches the listener. */
    static final class Events extends CallbackListener {
        /**
         * A synchronized list lets the test thread copy and poll it while the listener adds to it.
         */
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onError(int code) {
            seen.add("error " + code);
        }

        @Override
        public void onData(int state, byte[] data) {
            // "data 8:" with its colon means state 8 arrived with non-null, empty data; null data
            // would give just "data 8".
            seen.add("data " + state + (data == null ? "" : ":" + new String(data, StandardCharsets.UTF_8)));
        }
    }

    @Before
    public void setUp() throws IOException {
        // The lock makes sure that only one server is created, even if two tests get here at the
        // same time.
        synchronized (VoiceStreamClientTest.class) {
            if (server == null) {
                server = new SpeechServer(0);
                server.start();
            }
        }
        // This resets the list, so dead URLs and reordering left by an earlier test do not carry
        // over.
        ServerList.servers.clear();
        ServerList.servers.add(live());
    }

    private static String live() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    private static String dead() throws IOException {
        // The socket takes a free port and is closed when the try block ends, so the URL names a
        // port with nothing listening on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "ws://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    private static Events session(int loudReads) {
        ShadowAudioRecord.setSource(new Voice(loudReads));
        Events events = new Events();
        client = VoiceStreamClient.create(RuntimeEnvironment.getApplication(), events, new RecognizeConfig());
        assertTrue(client.start("token"));
        // Starts one session and returns only after the end-of-results entry has arrived.
        waitUntil("the end of the results", () -> events.seen.contains("data 8:"));
        return events;
    }

    /** The last result the server sent before its end frame. */
    private static String last(Events events) {
        List<String> seen = new ArrayList<>(events.seen);
        // Works on a copy and takes the entry just before the first "data 8:".
        return seen.get(seen.indexOf("data 8:") - 1);
    }

    @Test
    public void sessionStreamsSpeechUntilItsEnd() {
        // 2 reads dropped, 50 frames of tone: the first frame is not sent, and 36 quiet frames end the speech.
        Events events = session(52);
        List<String> seen = new ArrayList<>(events.seen);
        assertTrue(seen.toString(), seen.get(0).startsWith("data 6:{\"frames\":"));
        String last = last(events);
        // 50 tone frames minus the unsent first one leaves 49; adding the 36 quiet frames gives
        // 85. The level must be a positive number.
        assertTrue(last, last.matches("data 7:\\{\"frames\":85,\"bytes\":\\d+,\"level\":[1-9]\\d*}"));

        // A second session on the same client streams its whole utterance too.
        events.seen.clear();
        // The first Voice is already silent, so the second session needs a new one to hear the
        // tone again.
        ShadowAudioRecord.setSource(new Voice(52));
        assertTrue(client.start("token"));
        waitUntil("the end of the second session", () -> events.seen.contains("data 8:"));
        assertTrue(last(events), last(events).startsWith("data 7:{\"frames\":85,"));
    }

    @Test
    public void sessionTimesOutAfterThirtySeconds() {
        // Because the tone never stops, only the 30-second limit can end this session; 1500 frames
        // over thirty seconds is one frame every 20 ms.
        Events events = session(Integer.MAX_VALUE);
        assertTrue(last(events), last(events).startsWith("data 7:{\"frames\":1500,"));
    }

    @Test
    public void failsOverToTheNextServerUntilNoneIsLeft() throws IOException {
        // A dead URL at index 0 comes first, and the session still reaches the live server behind
        // it.
        ServerList.servers.add(0, dead());
        Events events = session(52);
        assertTrue(last(events), last(events).startsWith("data 7:{\"frames\":85,"));

        // Past two dead servers to the third, which then moves to the front.
        ServerList.servers.clear();
        ServerList.servers.addAll(Arrays.asList(dead(), dead(), live()));
        events = session(52);
        assertTrue(last(events), last(events).startsWith("data 7:{\"frames\":85,"));
        // After the successful failover, the live URL is expected at the front of the list.
        assertEquals(live(), ServerList.servers.get(0));

        ServerList.servers.clear();
        ServerList.servers.addAll(Arrays.asList(dead(), dead()));
        // With only dead servers and a tone that never stops, nothing but the connection failure
        // can end this session.
        ShadowAudioRecord.setSource(new Voice(Integer.MAX_VALUE));
        Events failed = new Events();
        // start() still returns true here; the failure is reported later through the listener.
        assertTrue(VoiceStreamClient.create(RuntimeEnvironment.getApplication(), failed, new RecognizeConfig()).start("token"));
        waitUntil("the failure", () -> failed.seen.contains("error 530"));
        // The expected result is exactly one event, error 530, and no data events at all.
        assertEquals(Collections.singletonList("error 530"), failed.seen);
    }

    /** Waits for the connection error (530), then checks that the microphone is no longer read. */
    private static void failsAndLetsTheMicrophoneGo(Events events, Voice voice) throws InterruptedException {
        waitUntil("the failure", () -> events.seen.contains("error 530"));
        // Takes a count of reads, waits 500 ms, and expects the count not to have moved.
        int reads = voice.reads;
        Thread.sleep(500);
        assertEquals(reads, voice.reads);
    }

    @Test
    public void connectionErrorLeavesTheMicrophoneOff() throws Exception {
        // The list's only entry is swapped for a dead URL, so there is nothing to fail over to.
        ServerList.servers.set(0, dead());
        Voice voice = new Voice(Integer.MAX_VALUE);
        ShadowAudioRecord.setSource(voice);
        Events events = new Events();
        assertTrue(VoiceStreamClient.create(RuntimeEnvironment.getApplication(), events, new RecognizeConfig()).start("token"));
        failsAndLetsTheMicrophoneGo(events, voice);
    }

    @Test
    public void startAfterShutdownReportsTheConnectionError() throws Exception {
        Events events = session(52);
        // The library is shut down after a completed session, and then the same client is started
        // again.
        VoiceStreamClient.shutdown();
        events.seen.clear();
        Voice voice = new Voice(Integer.MAX_VALUE);
        ShadowAudioRecord.setSource(voice);
        boolean[] started = new boolean[1];
        // start() runs on a daemon thread that is joined for up to 5 s, so a start that blocks
        // cannot hang the test; if it never returns, started[0] stays false.
        Thread caller = new Thread(() -> started[0] = client.start("token"));
        caller.setDaemon(true);
        caller.start();
        caller.join(5000);
        assertTrue("start returns true", started[0]);
        failsAndLetsTheMicrophoneGo(events, voice);
    }

    @Test
    public void secondStartWhileOneRunsIsRefused() {
        ShadowAudioRecord.setSource(new Voice(0));
        Events events = new Events();
        VoiceStreamClient client = VoiceStreamClient.create(RuntimeEnvironment.getApplication(), events, new RecognizeConfig());
        assertTrue(client.start("token"));
        // A second start while the first session is running returns false, and error 570 is the
        // first thing the listener sees, before the running session's results.
        assertFalse(client.start("token"));
        waitUntil("the end of the results", () -> events.seen.contains("data 8:"));
        assertEquals("error 570", events.seen.get(0));
    }

    @Test
    public void errorCodesMapToTheListenersCodes() {
        // Each pair is a raw code and the listener code it should map to.
        int[][] pairs = {{-4, 2}, {-3, 530}, {-2, 3}, {-1, 4}, {0, 500}, {10, 0}, {1000, 0}, {4400, 400}, {4401, 401},
                {4403, 403}, {4408, 408}, {4429, 429}, {4500, 500}, {4503, 503}, {7, 1}};
        for (int[] pair : pairs) {
            assertEquals("code " + pair[0], pair[1], VoiceStreamClient.ErrorCodeMapper.mapErrorCode(pair[0]));
        }
        Events events = new Events();
        VoiceStreamClient client = VoiceStreamClient.create(RuntimeEnvironment.getApplication(), events, new RecognizeConfig());
        // When the client's own onError is called, the mapped code is passed on to the listener: 3
        // becomes 504 and 1 becomes 2, in that order.
        client.onError(3);
        client.onError(1);
        waitUntil("the recorder errors", () -> events.seen.size() == 2);
        assertEquals(Arrays.asList("error 504", "error 2"), events.seen);
    }

    /**
     * Sets noiseFrames and feeds the same level for frameIndex 1 to 26, through updateNoiseLevel
     * when noiseFrames is over 10 and through updateSpeechLevel otherwise, then returns the
     * resulting threshold.
     */
    private static int calibrate(int noiseFrames, int level) {
        AdaptiveThreshold vad = new AdaptiveThreshold(null);
        vad.noiseFrames = noiseFrames;
        for (vad.frameIndex = 1; vad.frameIndex <= 26; vad.frameIndex++) {
            if (noiseFrames > 10) {
                vad.updateNoiseLevel((short) level);
            } else {
                vad.updateSpeechLevel((short) level);
            }
        }
        return vad.threshold;
    }

    @Test
    public void calibrationSetsTheThresholdWithinItsLimits() {
        assertEquals(800, calibrate(25, 1000));     // noise: mean level * 0.8
        assertEquals(400, calibrate(25, 100));      // raised to the lower limit
        assertEquals(3600, calibrate(0, 3000));     // speech: level sum / 25 * 1.2
        assertEquals(6000, calibrate(0, 20000));    // levels capped at 12000, then the upper limit
    }
}
