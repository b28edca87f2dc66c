package com.almefen.stream.sdk.core.device;

import com.nlspeech.nlscodec.NlsCodec2;

/**
 * Checks that the loaded codec works: it makes an encoder and encodes one silent 20 ms frame.
 */
public final class NativeCodecCheck {
    private static boolean supported = false;

    public static void init() {
        NlsCodec2 codec = new NlsCodec2();
        long handle = codec.createEncoder();
        supported = handle != 0L && codec.encode(handle, new short[320], 0, new byte[640]) > 0;
        if (handle != 0L) {
            codec.destroyEncoder(handle);
        }
    }

    public static boolean isSupported() {
        return supported;
    }
}
