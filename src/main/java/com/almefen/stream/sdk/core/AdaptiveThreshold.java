/*
 * Holds the tuning values and per-utterance state for voice-activity detection on 16-bit PCM
 * frames, and turns sample arrays into little-endian bytes. The two update methods add capped
 * levels to a running sum for frames 0–25. At frame 26 they turn that sum into a threshold,
 * clamped to 400–6000. Past frame 26 they do nothing. Neither method changes frameIndex or
 * noiseFrames, so the caller must advance them before each call. The static tuning fields can be
 * changed, and every instance shares them.
 */
package com.almefen.stream.sdk.core;

import com.almefen.stream.sdk.core.callback.AudioCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class AdaptiveThreshold {
    /**
     * Doubled, this caps each accumulated level at 12000; undoubled, it is the ceiling of the
     * derived threshold.
     */
    private static int MAX_THRESHOLD = 6000;
    private static int MIN_THRESHOLD = 400;
    private static int DEFAULT_LEVEL = 35;
    private static int HIGH_LEVEL = 150;
    public static int warmupFrames = 5;
    public static int shortTimeoutMs = 2000;
    public static int timeoutMs = 30000;
    /**
     * Starts at DEFAULT_LEVEL (35) and, being static and mutable, is shared by every instance.
     */
    public static int endSilenceFrames = DEFAULT_LEVEL;
    public static int minElapsedMs;

    public int frameIndex = 0;
    public int threshold = MIN_THRESHOLD;
    public int loudSampleLimit = 70;
    public int noiseLevelSum = 0;
    public List<byte[]> frames = new ArrayList<>();
    public AudioCallback callback = null;
    public RecognizerSession session = null;
    public int noiseFrames = 0;
    /**
     * 640 bytes hold 320 16-bit samples, the same count AudioRecorder delivers per read.
     */
    public byte[] frameBuffer = new byte[640];
    public int pcmByteCount = 0;
    public double noiseEnergySum = 0.0;
    public int speechLevelSum = 0;
    public int peakLevel = 0;
    public ByteArrayOutputStream pcmStream = new ByteArrayOutputStream(65536);
    public boolean holdingFrames = true;
    public boolean vadEnabled = true;
    public boolean skipNextFrame = true;
    public int loudFrames = 0;
    public boolean acceptingSpeech = false;
    public int speechFrames = 0;
    public boolean endpointDetected = false;
    public int quietFrames = 0;
    public int totalLoudFrames = 0;
    public int elapsedMs = 0;
    public boolean finished = false;

    public AdaptiveThreshold(AudioCallback audioCallback) {
        this.callback = null;
        this.session = null;
        this.callback = audioCallback;
        this.session = new RecognizerSession();
    }

    // Little-endian 16-bit PCM conversion
    public static byte[] shortsToBytes(short[] samples) {
        // Null and zero-length input both give null, not an empty array, so callers must check for
        // null.
        if (samples == null) {
            return null;
        }
        int length = samples.length;
        if (length == 0) {
            return null;
        }
        byte[] bytes = new byte[length + length];
        int i = 0;
        for (int j = 0; j < length; j++) {
            short s = samples[j];
            // Low byte first: sample 0x1234 becomes 0x34 then 0x12, and -1 becomes 0xFF, 0xFF
            // because the mask drops the sign-extended bits.
            bytes[i++] = (byte) (s & 255);
            bytes[i++] = (byte) ((s >> 8) & 255);
        }
        return bytes;
    }

    /**
     * Levels above 12000 are cut to 12000 before being added; negative levels are added unchanged.
     */
    public final void updateNoiseLevel(short level) {
        int capped;
        if (this.frameIndex <= 26) {
            if (this.frameIndex < 26) {
                if (level > MAX_THRESHOLD + MAX_THRESHOLD) {
                    capped = MAX_THRESHOLD + MAX_THRESHOLD;
                } else {
                    capped = level;
                }
                this.noiseLevelSum += capped;
                return;
            }
            // noiseFrames must not be 0. For example, a sum of 26000 over 26 frames gives 1000 *
            // 0.8 = 800.
            this.threshold = (int) ((this.noiseLevelSum / this.noiseFrames) * 0.8d);
            // A raw result of 300 is raised to 400, and 7000 is lowered to 6000.
            if (this.threshold > MAX_THRESHOLD) {
                this.threshold = MAX_THRESHOLD;
            } else if (this.threshold < MIN_THRESHOLD) {
                this.threshold = MIN_THRESHOLD;
            }
        }
    }

    /**
     * Mirrors updateNoiseLevel but divides by 25 minus noiseFrames and scales up by 1.2 instead of
     * down by 0.8; both write the same threshold field, so at frame 26 the later call wins.
     */
    public final void updateSpeechLevel(short level) {
        int capped;
        if (this.frameIndex <= 26) {
            if (this.frameIndex < 26) {
                if (level > MAX_THRESHOLD + MAX_THRESHOLD) {
                    capped = MAX_THRESHOLD + MAX_THRESHOLD;
                } else {
                    capped = level;
                }
                this.speechLevelSum += capped;
                return;
            }
            // noiseFrames must not be 25. The integer division runs first, so speechLevelSum 10001
            // with noiseFrames 5 gives 500 * 1.2 = 600.
            this.threshold = (int) ((this.speechLevelSum / (25 - this.noiseFrames)) * 1.2d);
            if (this.threshold > MAX_THRESHOLD) {
                this.threshold = MAX_THRESHOLD;
            } else if (this.threshold < MIN_THRESHOLD) {
                this.threshold = MIN_THRESHOLD;
            }
        }
    }
}
