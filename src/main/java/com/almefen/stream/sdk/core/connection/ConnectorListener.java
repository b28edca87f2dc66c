package com.almefen.stream.sdk.core.connection;

import com.almefen.stream.CallbackListener;

/**
 * Hears a Connector: the server's data frames, the end of its session (a close frame, or null
 * with a negative code when the connection failed) and the start of a session.
 */
public interface ConnectorListener {
    void onDataFrame(CallbackListener.DataFrame dataFrame, int code, String message);

    void onRecognizeResult(CallbackListener.CloseFrame closeFrame, int code, String message);

    void onComplete();
}
