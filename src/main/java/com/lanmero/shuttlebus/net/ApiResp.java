package com.lanmero.shuttlebus.net;

import com.lanmero.shuttlebus.net.response.BaseResponse;

/**
 * The backend envelope with its payload, as ApiService's calls return it. Built from a throwable
 * when a call fails before any answer, with the throwable's message as errorMessage.
 */
public class ApiResp<T> extends BaseResponse {

    private T data;

    public ApiResp() {
    }

    public ApiResp(Throwable throwable) {
        setErrorMessage(throwable.getMessage());
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
