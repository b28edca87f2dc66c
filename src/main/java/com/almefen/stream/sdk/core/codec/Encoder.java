package com.almefen.stream.sdk.core.codec;

import com.nlspeech.nlscodec.NlsCodec2;

/**
 * One session's codec and its handles; the client makes the encoder handle and destroys both.
 */
public final class Encoder {
    public NlsCodec2 codec = new NlsCodec2();
    public long encoderHandle = 0L;
    public long decoderHandle = 0L;
}
