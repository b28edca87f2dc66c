package com.lanmero.net.interceptor;

import com.lanmero.net.callback.IDownloadCallback;
import com.lanmero.net.response.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that wraps each response body in a ProgressResponseBody, so reading it
 * reports progress to the download callback (which may be null).
 */
public class DownloadProgressInterceptor implements Interceptor {

    private final IDownloadCallback mCallBack;

    public DownloadProgressInterceptor(IDownloadCallback callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), mCallBack))
                .build();
    }
}
