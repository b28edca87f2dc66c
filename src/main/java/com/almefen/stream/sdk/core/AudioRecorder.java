/*
 * Captures mono 16-bit microphone audio at 16 kHz on a background thread and hands it to an
 * AudioListener in 320-sample buffers. start() builds the AudioRecord and launches the record
 * task, which loops while the volatile recording flag holds. stop() clears the flag and joins the
 * thread. The thread then releases the recorder under the object's monitor and calls onRecordStop.
 * Errors are reported as code 0 when a read throws, 1 on a short read and 3 when recording did not
 * start. The queue task is an alternative source: it turns queued byte arrays into samples for the
 * same listener.
 */
package com.almefen.stream.sdk.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.almefen.stream.sdk.core.record.AudioListener;
import com.almefen.stream.sdk.core.util.AudioCodec;
import com.almefen.stream.sdk.core.util.DebugLog;

import java.util.LinkedList;
import java.util.Queue;

public final class AudioRecorder {
    AudioRecord audioRecord = null;
    AudioListener listener = null;
    /**
     * Volatile so that stop() on another thread is seen by the capture loop on its next pass.
     */
    public volatile boolean recording = false;
    public Thread recordThread = null;
    AudioCodec codec = AudioCodec.getInstance();
    Queue<byte[]> queue = new LinkedList<>();
    private Runnable recordTask = new Runnable() {
        // 320 samples at 16000 Hz is 20 ms; this one array is refilled on every read, so a
        // listener that keeps data must copy it.
        short[] buffer = new short[320];

        @Override
        public final void run() {
            // The recorder is stopped and restarted so that capture begins fresh.
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                new StringBuilder("mAudioRecorder state is : ").append(String.valueOf(audioRecord.getState()));
                DebugLog.debug();
                try {
                    audioRecord.stop();
                    audioRecord.startRecording();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Release sets audioRecord to null, so the later null check ends capture and
                    // the thread goes straight to release and notify.
                    listener.onError(0);
                    releaseRecorder(AudioRecorder.this);
                }
            }
            // A recorder that is still stopped did not take startRecording; this is reported as
            // error 3.
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED && audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                // Same path as above: after release the null recorder skips the read loop.
                listener.onError(3);
                releaseRecorder(AudioRecorder.this);
            }
            // discard the first two buffers
            for (int i = 0; i < 2; i++) {
                // A recorder released by either failure above ends capture here, before any audio
                // reaches the listener.
                if (audioRecord == null) {
                    recording = false;
                    break;
                }
                audioRecord.read(buffer, 0, buffer.length);
            }
            while (recording) {
                int read;
                try {
                    read = audioRecord.read(buffer, 0, buffer.length);
                } catch (Exception e) {
                    recording = false;
                    listener.onError(0);
                    break;
                }
                // AudioRecord.read returns a negative error code or a short count on failure; any
                // result other than a full 320 samples ends capture with error 1.
                if (read == buffer.length) {
                    listener.onAudioData(buffer);
                    continue;
                }
                listener.onError(1);
                recording = false;
            }
            // This runs on the record thread, so onRecordStop arrives there, and stop()'s join
            // returns only after it.
            releaseRecorder(AudioRecorder.this);
            notifyStopped(AudioRecorder.this);
        }
    };
    private Runnable queueTask = new Runnable() {
        short[] buffer = new short[320];

        @Override
        public final void run() {
            // Only sleeps while the queue is empty, so at most 40 ms is spent waiting for the
            // first data.
            for (int i = 0; i < 2; i++) {
                if (queue.isEmpty()) {
                    try {
                        Thread.sleep(20L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            DebugLog.debug();
            while (recording) {
                if (!queue.isEmpty()) {
                    int length;
                    try {
                        byte[] data = queue.poll();
                        // Each byte pair becomes one sample in AudioCodec's byte order; an odd
                        // trailing byte is dropped by the integer division.
                        short[] samples = new short[data.length / 2];
                        for (int i = 0; i < samples.length; i++) {
                            byte[] pair = new byte[2];
                            for (int j = 0; j < 2; j++) {
                                pair[j] = data[i * 2 + j];
                            }
                            samples[i] = AudioCodec.toShort(pair, AudioCodec.byteOrder());
                        }
                        buffer = samples;
                        length = buffer.length;
                    } catch (Exception e) {
                        recording = false;
                        listener.onError(0);
                        break;
                    }
                    if (length == buffer.length) {
                        listener.onAudioData(buffer);
                        continue;
                    }
                    listener.onError(1);
                    recording = false;
                    continue;
                }
                try {
                    // An empty queue is polled again every 20 ms until recording is cleared.
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            releaseRecorder(AudioRecorder.this);
            notifyStopped(AudioRecorder.this);
        }
    };
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private int sampleRate = 16000;
    private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
    private int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    /**
     * Bytes for AudioRecord's internal buffer: at 16000 samples/s × 2 bytes, 128000 bytes holds 4
     * s of audio.
     */
    private int bufferSize = 128000;

    static void releaseRecorder(AudioRecorder audioRecorder) {
        DebugLog.debug();
        // Locks the same monitor as start(), so a release cannot interleave with creating a new
        // AudioRecord; the field is nulled even if stop/release throws, making repeat calls
        // no-ops.
        synchronized (audioRecorder) {
            if (audioRecorder.audioRecord != null) {
                try {
                    audioRecorder.audioRecord.stop();
                    audioRecorder.audioRecord.release();
                } catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.error();
                }
                audioRecorder.audioRecord = null;
            }
        }
    }

    static void notifyStopped(AudioRecorder audioRecorder) {
        if (audioRecorder.listener != null) {
            audioRecorder.listener.onRecordStop();
        }
    }

    public AudioRecorder(AudioListener audioListener) {
        this.listener = null;
        this.listener = audioListener;
    }

    /** Starts capture: the record loop runs on its own thread until recording is cleared. */
    public final synchronized void start() {
        // If construction fails to initialize, the state checks in the record task are skipped and
        // the first read returns an error, ending capture with error 1.
        this.audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioEncoding, bufferSize);
        this.recording = true;
        this.recordThread = new Thread(recordTask);
        this.recordThread.start();
    }

    public final void stop() {
        this.recording = false;
        if (this.recordThread != null) {
            try {
                // Blocks until the thread has released the recorder and notified, so calling
                // stop() from a listener callback on the record thread would wait on itself
                // forever.
                this.recordThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Clearing the reference makes a second stop() return without joining.
        this.recordThread = null;
    }
}
