package com.almefen.stream;

/**
 * Type of VoiceStreamClient.callback; the client only checks it for null and calls nothing on it.
 */
public interface VoiceStreamCallback {
}
