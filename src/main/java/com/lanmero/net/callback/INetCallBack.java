/*
 * Generic network callback reporting the start, a response of type T, a server-side error code
 * with its message, a failure, and the finish with a success flag.
 */
package com.lanmero.net.callback;

public interface INetCallBack<T> {

    void onStart();

    void onNetSuccess(T response);

    void onSuccessError(String errNo, String errMsg);

    void onError(Throwable e);

    void onFinished(boolean isSuccess);

}
