/*
 * Collects the settings of one HTTP call through chained setters: host and path, header and
 * parameter providers, the data class for parsing, a result callback, an optional lifecycle and
 * the callback scheduler. Subclasses read the protected fields and call generateHeaders and
 * generateParams when a call is sent, so providers are evaluated then rather than when added.
 * Timeout and debug setters act at once on the RetrofitClient for whichever host is set at that
 * moment.
 */
package com.lanmero.net.request;

import okhttp3.Interceptor;

import android.support.annotation.NonNull;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetHeader;
import com.lanmero.net.module.NetParam;
import com.lanmero.net.retrofit.RetrofitClient;
import com.lanmero.rx.lifecycle.ILifeCycle;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public abstract class BaseRequest<T> implements INetRequest<T> {

    /**
     * Set only by withJson; a subclass reads it to choose a JSON body over the map-based post.
     */
    protected boolean isJsonContentType;

    protected Scheduler callbackScheduler;

    protected String mHost;

    protected String mUrl;

    /**
     * Set by addDataModule or inferred in addCallBack, whichever ran last; it stays null if
     * neither succeeded.
     */
    protected Class<T> mDataClazz;

    protected INetCallBack<T> mCallBack;

    protected ILifeCycle mLifeCycle;

    /**
     * Copy-on-write lists let the generate methods iterate while another thread adds entries,
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<NetHeader> mNetHeaders = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<NetParam> mNetParams = new CopyOnWriteArrayList<>();

    BaseRequest(String host, String url) {
        // Callback scheduler until callbackOn replaces it: the main thread, as callbacks such as
        // ModifyPwdCallBack.onNetSuccess touch views directly.
        callbackScheduler = AndroidSchedulers.mainThread();
        this.mHost = host;
        this.mUrl = url;
    }

    public static final class Builder {

        public static BaseRequest build(String host, String url) {
            return RetrofitRequest.Builder.build(host, url);
        }

    }

    @Override
    public INetRequest<T> withJson() {
        this.isJsonContentType = true;
        return this;
    }

    @Override
    public INetRequest<T> callbackOn(Scheduler scheduler) {
        callbackScheduler = scheduler;
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public INetRequest<T> addParams(@NonNull NetParam param) {
        this.mNetParams.add(param);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public INetRequest<T> addHeaders(@NonNull NetHeader header) {
        this.mNetHeaders.add(header);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public INetRequest<T> addCallBack(@NonNull INetCallBack<T> callBack) {
        this.mCallBack = callBack;
        try {
            // Infers the data class from the callback's own generic type. For an anonymous new
            // INetCallBack<User>() {}, the first generic interface is INetCallBack<User>, so
            // mDataClazz becomes User.class; otherwise the first type argument of the generic
            // superclass is used.
            Type[] types = this.mCallBack.getClass().getGenericInterfaces();
            if (types != null && types.length > 0 && types[0] instanceof ParameterizedType) {
                mDataClazz = (Class<T>) (((ParameterizedType) types[0]).getActualTypeArguments()[0]);
            } else {
                mDataClazz = (Class<T>) (((ParameterizedType) this.mCallBack.getClass().getGenericSuperclass())
                        .getActualTypeArguments()[0]);
            }
        } catch (Throwable ignored) {

        }
        // Any failed inference is swallowed and leaves mDataClazz unchanged. Examples are a lambda
        // with no parameterized type, or a type argument that is itself generic, such as
        // List<User>, which fails the cast to Class.
        return this;
    }

    @Override
    public INetRequest connectionTime(long time, TimeUnit unit) {
        // Applies to the client for the host set right now, so call baseUrl before any timeout
        // setter or the timeout goes to the previous host's client.
        RetrofitClient.getInstance(mHost).connectionTime(time, unit);
        return this;
    }

    @Override
    public INetRequest<T> readTimeout(long time, TimeUnit unit) {
        RetrofitClient.getInstance(mHost).readTimeout(time, unit);
        return this;
    }

    @Override
    public INetRequest<T> writeTimeout(long time, TimeUnit unit) {
        RetrofitClient.getInstance(mHost).writeTimeout(time, unit);
        return this;
    }

    @Override
    public INetRequest<T> baseUrl(@NonNull String host) {
        this.mHost = host;
        return this;
    }

    @Override
    public INetRequest<T> url(@NonNull String url) {
        this.mUrl = url;
        return this;
    }

    @Override
    public INetRequest<T> addDataModule(@NonNull Class<T> clazz) {
        this.mDataClazz = clazz;
        return this;
    }

    @Override
    public INetRequest<T> debug(boolean debug) {
        RetrofitClient.getInstance(mHost);
        RetrofitClient.setDebug(debug);
        return this;
    }

    @Override
    public INetRequest<T> addRxLifeCycle(ILifeCycle lifeCycle) {
        this.mLifeCycle = lifeCycle;
        return this;
    }

    @Override
    public INetRequest<T> addInterceptor(@NonNull Interceptor interceptor) {
        return this;
    }

    @Override
    public INetRequest<T> addNetworkInterceptor(@NonNull Interceptor interceptor) {
        return this;
    }

    /**
     * 统一为请求添加公共参数
     *
     * @return Map
     */
    @NonNull
    protected Map<String, String> generateParams() {
        // Merges each provider's map in insertion order, skipping null providers and null maps. On
        // a duplicate key the later provider wins, and with no providers the result is empty.
        Map<String, String> params = new HashMap<>();
        for (NetParam param : mNetParams) {
            if (param != null) {
                Map<String, String> paramMap = param.generateParams();
                if (paramMap != null) {
                    params.putAll(paramMap);
                }
            }
        }
        return params;
    }

    /**
     * 统一为请求添加公共头
     *
     * @return Map
     */
    @NonNull
    protected Map<String, String> generateHeaders() {
        // Same merge as generateParams: a later header replaces an earlier one with the same name,
        // so each name keeps one value.
        Map<String, String> headers = new HashMap<>();
        for (NetHeader header : mNetHeaders) {
            if (header != null) {
                Map<String, String> headerMap = header.generateHeaders();
                if (headerMap != null) {
                    headers.putAll(headerMap);
                }
            }
        }
        return headers;
    }
}
