package com.nlspeech.nlscodec;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the speech client's native codec (a JNI library that is not served). It hands the
 * encoding on to Concentus, a pure-Java Opus codec: 16 kHz mono, 20 ms frames of at most 255
 * bytes (the client puts each frame's length in one byte). Handles are keys of a table.
 */
public class NlsCodec2 {
    private static volatile boolean loaded = false;
    private static final Map<Long, OpusEncoder> encoders = new ConcurrentHashMap<>();
    private static final AtomicLong nextHandle = new AtomicLong(1L);

    /** Loads the codec (the pure-Java one needs no library). */
    public static void b() {
        loaded = true;
    }

    /** Whether the codec is loaded. */
    public static boolean a() {
        return loaded;
    }

    /** A new encoder's handle, or 0 when none can be made. */
    public long createEncoder() {
        try {
            OpusEncoder encoder = new OpusEncoder(16000, 1, OpusApplication.OPUS_APPLICATION_VOIP);
            encoder.setBitrate(16000);
            long handle = nextHandle.getAndIncrement();
            encoders.put(handle, encoder);
            return handle;
        } catch (OpusException e) {
            return 0L;
        }
    }

    /** Encodes the samples of pcm from offset (one frame) into out; the length, or 0 on failure. */
    public int encode(long handle, short[] pcm, int offset, byte[] out) {
        OpusEncoder encoder = encoders.get(handle);
        if (encoder == null) {
            return 0;
        }
        try {
            return encoder.encode(pcm, offset, pcm.length - offset, out, 0, Math.min(out.length, 255));
        } catch (OpusException e) {
            return 0;
        }
    }

    public void destroyEncoder(long handle) {
        encoders.remove(handle);
    }

    /** No decoders are made here. */
    public void destroyDecoder(long handle) {
    }
}
