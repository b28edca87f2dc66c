/*
 * Stand-in for Facebook Stetho's OkHttp 3 network interceptor (com.facebook.stetho:stetho-okhttp3),
 * which no registry here serves. Stetho forwards traffic to Chrome DevTools; this stand-in only
 * passes each request through unchanged. RetrofitClient adds it in debug mode.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
