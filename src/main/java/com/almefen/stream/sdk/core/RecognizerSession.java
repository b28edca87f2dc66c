/*
 * Gives each recognition session its own Encoder, created on construction.
 */
package com.almefen.stream.sdk.core;

import com.almefen.stream.sdk.core.codec.Encoder;

public final class RecognizerSession {
    public Encoder encoder = null;

    public RecognizerSession() {
        this.encoder = new Encoder();
    }
}
