package com.lanmero.shuttlebus.net.response;

import java.io.Serializable;

/**
 * The envelope of every backend answer: status is AppState.succeedText or AppState.failedText,
 * with errorCode and errorMessage on failure. Subclasses declare their own data field.
 */
public class BaseResponse implements Serializable {

    private String status;

    private String errorCode;

    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
