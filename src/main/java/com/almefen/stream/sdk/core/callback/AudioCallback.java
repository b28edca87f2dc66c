package com.almefen.stream.sdk.core.callback;

/**
 * Receives what the level detection decides: encoded frames to send, a flush at the end point,
 * and a reset when the session's audio ends.
 */
public interface AudioCallback {
    void writeAudio(byte[] data, int length);

    void flush();

    void reset();
}
