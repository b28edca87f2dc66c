/*
 * Keeps one Retrofit client per host string and sends HTTP calls through it as RxJava observables.
 * getInstance() creates and caches a client for each host; the constructor builds an OkHttpClient
 * from generateBuilder() and then an ApiService from generateRetrofit(), which reads that client
 * field. Each request method maps the raw ResponseBody through parseBody() into the requested
 * class, runs the call on the io scheduler and delivers results on the caller's scheduler. The
 * interceptor and timeout setters rebuild the OkHttpClient and ApiService together through
 * resetClient(), while downloads use a separate client that carries a progress interceptor.
 */
package com.lanmero.net.retrofit;

import okhttp3.RequestBody;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import android.support.annotation.NonNull;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.lanmero.net.callback.IDownloadCallback;
import com.lanmero.net.interceptor.BaseInterceptor;
import com.lanmero.net.interceptor.DownloadProgressInterceptor;
import com.lanmero.net.observer.BaseObserver;
import com.lanmero.net.parser.ParserFactory;
import com.lanmero.net.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <P> 类功能:Retrofit 加载
 * <p> 基于Okhttp3
 */

public class RetrofitClient {

    /**
     * These interceptors are created lazily by generateBuilder() and then reused, so the same
     * instances are found by the contains() checks when lists are merged.
     */
    private HttpLoggingInterceptor mLoggingInterceptor;
    private StethoInterceptor mStethoInterceptor;
    private BaseInterceptor mBaseinterceptor;
    /**
     * Seconds; it is applied as the connect timeout only when a builder is made with no existing
     * client.
     */
    private static final int DEFAULT_TIMEOUT = 5;
    /**
     *  池中最大的空闲连接接数
     */
    private static final int DEFAULT_IDLE_CONNECTION = 3;
    /**
     *  空闲连接保持时间，单位秒
     */
    private static final int DEFAULT_IDLE_POOL_TIMEOUT = 100;
    /**
     * Static, so it is shared by every host's client; it is read only when a builder is generated,
     * so a change affects only clients built or rebuilt afterwards.
     */
    private static boolean DEBUG;

    public static void setDebug(boolean DEBUG) {
        RetrofitClient.DEBUG = DEBUG;
    }

    /**
     * 单例信息
     */
    private static class SingletonHolder {
        /**
         * Keyed by the host string passed to getInstance(); destroy() sets it to null, and
         * getInstance() then creates a new map.
         */
        private static Map<String, RetrofitClient> CLIENTS = new ConcurrentHashMap<>();
    }

    /**
     * 单例获取,此处获取多主机单例
     */
    public static synchronized RetrofitClient getInstance(@NonNull String host) {

        // Recreates the map if destroy() has set it to null.
        synchronized (SingletonHolder.class) {
            if (SingletonHolder.CLIENTS == null) {
                SingletonHolder.CLIENTS = new ConcurrentHashMap<>();
            }
        }
        // Fast path: a client that already exists is returned straight from the concurrent map.
        // The method holds the class lock, as destroyInstance() and destroy() do, so the map is
        // not set to null or emptied between the check and the read.
        if (SingletonHolder.CLIENTS.containsKey(host)) {
            return SingletonHolder.CLIENTS.get(host);
        }
        // The check is repeated under the map's lock, and the client is put only after it is fully
        // constructed, so each host maps to a single instance.
        synchronized (SingletonHolder.CLIENTS) {
            if (SingletonHolder.CLIENTS.containsKey(host)) {
                return SingletonHolder.CLIENTS.get(host);
            } else {
                RetrofitClient client = new RetrofitClient(host);
                SingletonHolder.CLIENTS.put(host, client);
                return client;
            }
        }
    }

    /**
     * 销毁单例
     */
    public static synchronized void destroyInstance(String host) {
        synchronized (SingletonHolder.class) {
            if (SingletonHolder.CLIENTS != null && SingletonHolder.CLIENTS.containsKey(host)) {
                // Only the map entry is dropped; unlike destroy(), this does not evict the
                // client's idle connections.
                SingletonHolder.CLIENTS.remove(host);
            }
        }
    }

    /**
     * 销毁所有单例
     */
    public static synchronized void destroy() {
        synchronized (SingletonHolder.class) {
            if (SingletonHolder.CLIENTS != null) {
                for (String host : SingletonHolder.CLIENTS.keySet()) {
                    // Each client's idle connections are evicted asynchronously before the map is
                    // cleared.
                    SingletonHolder.CLIENTS.get(host).destroyRoute();
                }
                SingletonHolder.CLIENTS.clear();
                // After this, the next getInstance() call builds a new map and a fresh client for
                // its host.
                SingletonHolder.CLIENTS = null;
            }
        }
    }

    /**
     * 销毁路由，释放idle状态的连接线程
     */
    void destroyRoute() {
        // Eviction is scheduled on the io scheduler, so this method returns before the pooled
        // connections are closed.
        if (okHttpClient != null) {
            // The consumer's okHttpClient parameter shadows the field. It is the client captured
            // here, so pruning still targets it if resetClient() replaces the field first.
            Observable.just(okHttpClient).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<OkHttpClient>() {
                @Override
                public void accept(OkHttpClient okHttpClient) throws Exception {
                    // Closes the idle connections (those with no allocations); busy ones stay
                    // in the pool.
                    okHttpClient.connectionPool().evictAll();
                }
            });
        }
    }

    /**
     * Replaced by resetClient(). generateBuilder(), generateRetrofit() and mergeInterceptors() all
     * read this field.
     */
    private OkHttpClient okHttpClient;
    /**
     * Recreated whenever okHttpClient is rebuilt, so that requests always go through the current
     * client.
     */
    private ApiService apiService;
    /**
     *  链接host
     */
    private String mHost;

    /**
     * get 请求
     *
     * @param url           请求url
     * @param headers       头参数
     * @param urlParameters 字段参数
     * @param cls           返回数据类型
     * @param observer      订阅者
     * @param scheduler     线程调度器
     */
    public <T> void get(String url, Map<String, String> headers,
                        Map<String, String> urlParameters, @NonNull final Class<T> cls,
                        BaseObserver observer, Scheduler scheduler) {
        // The request object is made when executeGet() is called here. parseBody() turns the body
        // into cls, the network call and unsubscription run on io, and the observer is notified on
        // the given scheduler.
        this.parseBody(apiService.executeGet(url, headers, urlParameters), cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler).subscribe(observer);
    }

    /**
     * post请求
     *
     * @param url           请求url
     * @param headers       头参数
     * @param urlParameters 字段参数
     * @param cls           返回数据类型
     * @param observer      订阅者
     * @param scheduler     线程调度器
     */
    public <T> void post(String url, Map<String, String> headers,
                         Map<String, String> urlParameters, @NonNull final Class<T> cls, BaseObserver observer,
                         Scheduler scheduler) {
        // Same chain as get(), with the parameters handed to executePost().
        this.parseBody(apiService.executePost(url, headers, urlParameters), cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler).subscribe(observer);
    }

    /**
     * post请求，返回 Observable
     *
     * @param url           请求url
     * @param headers       头参数
     * @param urlParameters 字段参数
     * @param cls           返回数据类型
     * @param scheduler     线程调度器
     */
    public <T> Observable<T> post(String url, Map<String, String> headers,
                                  Map<String, String> urlParameters, @NonNull final Class<T> cls,
                                  Scheduler scheduler) {
        // Nothing is sent until the returned Observable is subscribed; each subscription runs the
        // chain on io and emits on the given scheduler.
        return this.parseBody(apiService.executePost(url, headers, urlParameters), cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    /**
     * post请求，返回Observable
     */
    public <T> Observable<T> post(String url, Map<String, String> headers,
                                  RequestBody requestPayload, @NonNull final Class<T> cls,
                                  Scheduler scheduler) {
        // The caller builds the RequestBody, so the payload's encoding and content type come from
        // that body.
        return this.parseBody(apiService.executePost(url, headers, requestPayload), cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    public <T> Observable<T> get(String url, Map<String, String> headers,
                                 Map<String, String> urlParameters, @NonNull final Class<T> cls,
                                 Scheduler scheduler) {
        // Observable form of get(); the same threading applies once it is subscribed.
        return this.parseBody(apiService.executeGet(url, headers, urlParameters), cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }


    /**
     * 文件上传
     *
     * @param url           上传地址
     * @param headers       头
     * @param requestPayload requestPayload 主要参数， 包含文件
     * @param scheduler     线程调度器
     */
    public <T> void upLoadFile(String url, Map<String, String> headers,
                               RequestBody requestPayload, @NonNull final Class<T> cls,
                               BaseObserver observer, Scheduler scheduler) {
        // The upload response is parsed into cls like any other call; the observer is notified on
        // the given scheduler.
        this.parseBody(apiService.upLoadFile(url, headers, requestPayload),cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(observer);
    }

    /**
     * 文件上传,返回Observable
     *
     * @param requestPayload
     *            主要参数， 包含文件
     */
    public <T> Observable<T> upLoadFile(String url, Map<String, String> headers,
                                        RequestBody requestPayload, @NonNull final Class<T> cls,
                                        Scheduler scheduler) {
        // Observable form of the single-body upload; the request is sent only on subscription.
        return this.parseBody(apiService.upLoadFile(url, headers,requestPayload),cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    /**
     * 上传多文件
     *
     * @param bodies
     *            文件，键需要对应服务端规则约定
     */
    public <T> void upLoadBodies(String url, Map<String, String> headers,
                                 Map<String, RequestBody> bodies, @NonNull final Class<T> cls, BaseObserver observer,
                                 Scheduler scheduler) {
        // Every entry in bodies is passed to upLoadBodies() with its key unchanged.
        this.parseBody(apiService.upLoadBodies(url, headers, bodies),cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler).subscribe(observer);
    }

    /**
     * 上传多文件
     *
     * @param bodies
     *            文件，键需要对应服务端规则约定
     */
    public <T> Observable<T> upLoadBodies(String url, Map<String, String> headers,
                                          Map<String, RequestBody> bodies, @NonNull final Class<T> cls,
                                          Scheduler scheduler) {
        // Observable form of the multi-body upload.
        return this.parseBody(apiService.upLoadBodies(url, headers, bodies),cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    /**
     * 流，文件上传
     */
    public <T> Observable<T> uploadBody(String url, Map<String, String> headers,
                                        RequestBody requestPayload, @NonNull Class<T> cls, Scheduler scheduler) {
        // Uses apiService.uploadBody(), a different service call from upLoadFile(), with the same
        // parsing and threading.
        return this.parseBody(apiService.uploadBody(url, headers,requestPayload),cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }

    /**
     * 流，文件上传
     */
    public <T> void uploadBody(String url, Map<String, String> headers,
                               RequestBody requestPayload, @NonNull final Class<T> cls,
                               BaseObserver observer, Scheduler scheduler) {
        // Observer form of uploadBody().
        this.parseBody(apiService.uploadBody(url, headers,requestPayload),cls)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(observer);
    }

    /**
     * 文件下载
     *
     * @param callBack 下载进度回调
     */
    public void downloadFile(String url, IDownloadCallback callBack, BaseObserver observer,
                             Scheduler scheduler) {
        // Each download goes through a new client from createDownloadService(), so the callback
        // sees only this download. The result is not passed through parseBody().
        this.createDownloadService(callBack).downloadFile(url)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(observer);
    }

    /**
     * 文件下载
     *
     * @param callBack 下载进度回调
     */
    public Observable downloadFile(String url, IDownloadCallback callBack, Scheduler scheduler){
        // Returns a raw Observable of whatever downloadFile() in ApiService emits.
        return this.createDownloadService(callBack).downloadFile(url)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(scheduler);
    }


    // --------------------------------------Okhttp配置--------------------------------------
    /**
     * 插入非networkInterceptors拦截器
     */
    public synchronized void addInterceptor(Interceptor interceptor){
        // Nothing happens unless a client exists, the interceptor is non-null and it is not
        // already in okHttpClient.interceptors().
        if (okHttpClient!=null&&interceptor != null&&!okHttpClient.interceptors().contains(interceptor)) {
            OkHttpClient.Builder builder = generateBuilder();
            // generateBuilder() clears builder.interceptors() and builder.networkInterceptors(). After the first build it no longer
            // re-adds the base interceptor, so the current client's lists are copied back here to
            // keep it, skipping the debug interceptors generateBuilder() has added again. The new
            // interceptor is added last.
            mergeInterceptors(builder);
            builder.addInterceptor(interceptor);
            // The old client's idle connections are evicted and both the client and ApiService are
            // replaced.
            resetClient( builder);
        }
    }

    /**
     * 添加networkInterceptors拦截器
     */
    public synchronized void addNetworkInterceptor(Interceptor networkInterceptor) {
        // Same rebuild as addInterceptor(), keyed on okHttpClient.networkInterceptors(). Both lists are copied back,
        // then the new one is appended.
        if (okHttpClient != null && networkInterceptor != null) {
            // Only the network list is checked for a duplicate here.
            if (!okHttpClient.networkInterceptors().contains(networkInterceptor)) {
                OkHttpClient.Builder builder = generateBuilder();
                mergeInterceptors(builder);
                builder.addNetworkInterceptor(networkInterceptor);
                resetClient(builder);
            }
        }
    }


    /**
     * 重置Okhttpclient
     */
    private void resetClient(OkHttpClient.Builder builder){
        // destroyRoute() captures the old client before the field is replaced, so eviction targets
        // the old pool and not the new one.
        synchronized (okHttpClient){
            destroyRoute();
            okHttpClient = builder.build();
        }
        // generateRetrofit() reads okHttpClient, so it must run after the field is replaced;
        // otherwise the new ApiService would keep sending through the old client.
        Retrofit retrofit = generateRetrofit(mHost);
        synchronized (apiService){
            apiService = retrofit.create(ApiService.class);
        }
    }

    /**
     * 连接超时设置
     */
    public synchronized void connectionTime(long time, TimeUnit timeUnit) {
        // The builder starts from the current client, so other settings carry over, and the
        // current client's interceptors are merged back into it. Each setter rebuilds both the
        // OkHttpClient and the ApiService.
        OkHttpClient.Builder builder = generateBuilder();
        mergeInterceptors(builder);
        builder.connectTimeout(time, timeUnit);
        resetClient(builder);
    }

    /**
     * 读取超时设置
     */
    public synchronized void readTimeout(long time, TimeUnit timeUnit) {
        OkHttpClient.Builder builder = generateBuilder();
        mergeInterceptors(builder);
        // Same rebuild as connectionTime(); only the read timeout changes.
        builder.readTimeout(time, timeUnit);
        resetClient(builder);
    }

    /**
     * 写超时设置
     */
    public synchronized void writeTimeout(long time, TimeUnit timeUnit) {
        OkHttpClient.Builder builder = generateBuilder();
        mergeInterceptors(builder);
        // Same rebuild as connectionTime(); only the write timeout changes.
        builder.writeTimeout(time, timeUnit);
        resetClient(builder);
    }

    // -------------------------------------Private configuration below---------------------------

    private ApiService createDownloadService(IDownloadCallback callBack) {
        // The builder starts from the current client with its interceptor lists emptied; the
        // progress interceptor is added first, and the current client's interceptors follow it.
        OkHttpClient.Builder builder = generateBuilder();
        builder.addNetworkInterceptor(new DownloadProgressInterceptor(callBack));
        // okHttpClient is set by the constructor, so this guard only matters if that field is ever
        // null.
        if (this.okHttpClient != null) {
            mergeInterceptors(builder);
        }
        // This client is local to the download and is never stored, so okHttpClient and apiService
        // stay unchanged; through generateBuilder() it also has its own connection pool.
        OkHttpClient okHttpClient = builder.build();
        return new Retrofit.Builder().client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(mHost).build()
                .create(ApiService.class);
    }

    /**
     * Copies the current client's interceptors into the builder in their original order, skipping
     * any the builder already holds by equals(); okHttpClient must be non-null.
     */
    private void mergeInterceptors(OkHttpClient.Builder builder) {
        for (Interceptor interceptor : okHttpClient.interceptors()) {
            if (!(builder.interceptors().contains(interceptor))) {
                builder.addInterceptor(interceptor);
            }
        }
        for (Interceptor interceptor : okHttpClient.networkInterceptors()) {
            if (!(builder.networkInterceptors().contains(interceptor))) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
    }


    /**
     * 信息解析
     */
    private <T> Observable<T> parseBody(@NonNull Observable<ResponseBody> observable, @NonNull final Class<T> cls){
        return observable.map(new Function<ResponseBody, T>() {
            @Override
            public T apply(ResponseBody responseBody) throws Exception {
                // string() reads the entire body into memory and closes it, so large responses are
                // held whole before parsing.
                String string = responseBody.string();
                // A parser is obtained from ParserFactory for each response, keyed on cls with
                // String as the input type.
                return ParserFactory.createParser(cls, String.class).parse(string);
            }
        });
    }

    private RetrofitClient(String host) {
        this.mHost = host;
        // okHttpClient is still null here, so generateBuilder() starts from defaults with a
        // 5-second connect timeout and adds the base interceptor.
        this.okHttpClient = generateBuilder().build();

        // Must follow the line above, because generateRetrofit() takes its client from the
        // okHttpClient field.
        this.apiService = generateRetrofit(host).create(ApiService.class);
    }

    /**
     *  Retrofit 生成
     */
    @NonNull
    private Retrofit generateRetrofit(String host) {
        // Uses the current okHttpClient field, so the caller must set that field first; each call
        // makes new converter and call-adapter factories.
        return new Retrofit.Builder().client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).baseUrl(host).build();
    }

    /**
  * builder生成
     */
    @NonNull
    private OkHttpClient.Builder generateBuilder() {

        OkHttpClient.Builder builder ;
        // Applies only before the first client exists; later builders copy every setting from the
        // current client.
        if (this.okHttpClient == null) {
            builder = new OkHttpClient.Builder().connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        } else {
            builder = okHttpClient.newBuilder();
            // The lists are emptied so that rebuilding does not duplicate entries; callers then
            // restore them with mergeInterceptors().
            builder.interceptors().clear();
            builder.networkInterceptors().clear();
        }

        // The same logging and Stetho instances are added on each rebuild, which lets
        // mergeInterceptors() skip them as already present.
        if (DEBUG) {
            if (mLoggingInterceptor == null) {
                mLoggingInterceptor = new HttpLoggingInterceptor();
                mLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            }
            if (mStethoInterceptor == null)
                mStethoInterceptor = new StethoInterceptor();
            builder.addInterceptor(mLoggingInterceptor);
            builder.addNetworkInterceptor(mStethoInterceptor);
        }
        // The base interceptor is created and added only on the first call, with a Connection
        // header value of keep-alive; later clients keep it only through mergeInterceptors().
        if (mBaseinterceptor == null) {
            mBaseinterceptor = new BaseInterceptor();
            mBaseinterceptor.addHeader("Connection","keep-alive" );
            if(!builder.interceptors().contains(mBaseinterceptor))
                builder.addInterceptor(mBaseinterceptor);
        }
        // Each builder gets a new pool that keeps at most 3 idle connections for 100 seconds, so a
        // rebuilt client does not reuse connections from the old pool.
        builder.connectionPool(new ConnectionPool(DEFAULT_IDLE_CONNECTION,DEFAULT_IDLE_POOL_TIMEOUT,TimeUnit.SECONDS));
        return builder;
    }
}
