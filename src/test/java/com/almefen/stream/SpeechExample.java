package com.almefen.stream;

import static com.lanmero.shuttlebus.AppTestSupport.waitUntil;

import com.almefen.stream.sdk.core.config.RecognizeConfig;
import com.almefen.stream.sdk.core.connection.ServerList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;

import speech.SpeechServer;

/**
 * Example: one session of the speech client against the stand-in speech server. The microphone
 * (Robolectric's AudioRecord shadow) hears 2 s of a 200 Hz tone, then silence, in real time; the
 * client streams it until the speech ends and prints what reaches its listener, up to the server's
 * close.
 * Run: mvn -q test -Dtest=SpeechExample
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechExample {
    @Test
    public void streamOneSession() throws Exception {
        SpeechServer server = new SpeechServer(0);
        server.start();
        ServerList.servers.clear();
        ServerList.servers.add("ws://127.0.0.1:" + server.getPort() + "/");
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private int reads = 0;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return 0;
                }
                boolean speaking = reads++ < 100;
                for (int i = 0; i < size; i++) {
                    data[offset + i] = speaking ? (short) (8000 * Math.sin(2 * Math.PI * 200 * i / 16000.0)) : 0;
                }
                return size;
            }
        });
        final boolean[] closed = {false};
        VoiceStreamClient.initLibrary();
        VoiceStreamClient.setupContext(RuntimeEnvironment.getApplication());
        System.out.println("encoder available: " + VoiceStreamClient.isEncoderAvailable());
        VoiceStreamClient client = VoiceStreamClient.create(RuntimeEnvironment.getApplication(), new CallbackListener() {
            @Override
            public void onData(int state, byte[] data) {
                System.out.println("onData " + state + " " + (data == null ? "" : new String(data, StandardCharsets.UTF_8)));
            }

            @Override
            public void onError(int code) {
                System.out.println("onError " + code);
                closed[0] = true;
            }
        }, new RecognizeConfig());
        System.out.println("start: " + client.start("example-token"));
        waitUntil("the server's close", () -> closed[0]);
        VoiceStreamClient.shutdown();
        server.stop();
    }
}
