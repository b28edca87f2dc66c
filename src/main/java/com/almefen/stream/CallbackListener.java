/*
 * Defines the receiver that VoiceStreamClient reports to, with one method for error codes and one
 * for state-tagged data chunks, plus two serializable holders for received payload bytes and
 * close-status fields.
 */
package com.almefen.stream;

import java.io.Serializable;

public class CallbackListener {
    public void onError(int connectorErrorCode) {
    }

    public void onData(int connectorDataState, byte[] data) {
    }

    public static final class DataFrame implements Serializable {
        public byte[] payload;
    }

    public static final class CloseFrame implements Serializable {
        public Boolean clean;
        public Boolean remote;
        public int code;
        public String description;
        public String errorDetail;
        public String message;
        public String reason;
    }

}
