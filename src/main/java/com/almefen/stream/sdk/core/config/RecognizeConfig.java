package com.almefen.stream.sdk.core.config;

/**
 * A client's session settings, shared by every connector made for it.
 */
public class RecognizeConfig {
    /** Set by VoiceStreamClient.start for each session. */
    public String sessionId;
    public long startTime;
    /** Set by Connector.recognize, so that a connector made for failover opens the same session. */
    public String token;
    public String sampleRate;
}
