/*
 * Copies one shared header set onto every outgoing request; the concurrent map lets addHeader run
 * while requests are in flight.
 */
package com.lanmero.net.interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers given through addHeader to every request.
 */
public class BaseInterceptor implements Interceptor {

    private final Map<String, String> headers = new ConcurrentHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header() replaces a same-named header already on the request instead of adding a
            // second one.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
