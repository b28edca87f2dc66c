/*
 * Supplies 16-bit PCM byte-order helpers through one shared instance; toShort reads a single
 * sample from a byte pair.
 */
package com.almefen.stream.sdk.core.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 16-bit PCM byte conversions.
 */
public final class AudioCodec {
    private static final AudioCodec instance = new AudioCodec();

    public static AudioCodec getInstance() {
        return instance;
    }

    /** Little-endian, as AdaptiveThreshold.shortsToBytes writes PCM. */
    public static ByteOrder byteOrder() {
        return ByteOrder.LITTLE_ENDIAN;
    }

    public static short toShort(byte[] pair, ByteOrder order) {
        // For example, {0x34, 0x12} read little-endian gives 0x1234; an array shorter than two
        // bytes throws BufferUnderflowException.
        return ByteBuffer.wrap(pair).order(order).getShort();
    }
}
