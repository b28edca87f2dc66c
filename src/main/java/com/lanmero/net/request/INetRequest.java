package com.lanmero.net.request;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.support.annotation.NonNull;

import com.lanmero.net.callback.IDownloadCallback;
import com.lanmero.net.callback.INetCallBack;
import com.lanmero.net.module.NetHeader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 请求体的基类
 *
 * @param <T>
 */
@SuppressWarnings("unused")
public interface INetRequest<T> {

    /**
     * 请求外网时指定超时时间
     *
     * @param time
     * @return INetRequest
     */
    INetRequest<T> connectionTime(long time, TimeUnit units);

    /**
     * 读取超时时间
     *
     * @param time
     * @return INetRequest
     */
    INetRequest<T> readTimeout(long time, TimeUnit unit);

    /**
     * 写入超时时间
     *
     * @param time
     * @return INetRequest
     */
    INetRequest<T> writeTimeout(long time, TimeUnit unit);

    /**
     * function:指定BaseUrl
     * explain:
     *
     * @param baseUrl
     */
    INetRequest<T> baseUrl(String baseUrl);

    /**
     * @param url
     * @return
     */
    INetRequest<T> url(String url);

    /**
     * 获取数据后,对数据进行解析,指定data解析的Model类，请保持与传入回调的范型一致
     *
     * @param clazz
     * @return INetRequest
     */
    INetRequest<T> addDataModule(Class<T> clazz);

    /**
     * 是否输出日志
     *
     * @param debug
     */
    INetRequest<T> debug(boolean debug);

    /**
     * 绑定生命周期
     *
     * @param lifeCycle
     */
    INetRequest<T> addRxLifeCycle(ILifeCycle lifeCycle);

    /**
     * 添加请求参数
     *
     * @param netParam
     */
    INetRequest<T> addParams(NetParam netParam);

    /**
     * 添加请求头
     *
     * @param header
     */
    INetRequest<T> addHeaders(NetHeader header);

    /**
     * 添加全局拦截器,拦截器在请求发起前执行
     *
     * @param interceptor
     */
    INetRequest<T> addInterceptor(Interceptor interceptor);

    /**
     * 添加请求前处理拦截器
     *
     * @param interceptor
     */
    INetRequest<T> addNetworkInterceptor(Interceptor interceptor);

    /**
     * 以json形式发送请求体
     *
     * @return INetRequest
     */
    INetRequest<T> withJson();


    /**
     * 在对应的线程回调
     *
     * @param callbackOn 回调线程
     * @return INetRequest
     */
    INetRequest<T> callbackOn(Scheduler callbackOn);

    /**
     * 添加结果回调
     *
     * @param callBack
     */
    INetRequest<T> addCallBack(INetCallBack<T> callBack);

    /**
     * 开始执行请求
     */
    void request();

    /**
     * 开始执行请求
     */
    void post();

    /**
     * 获取request Observable
     *
     * @return Observable
     */
    Observable<T> requestObservable();


    /**
     * 获取post Observable
     *
     * @return Observable
     */
    Observable<T> postObservable();

    /**
     * 文件上传
     *
     * @param name
     * @param filePath
     * @param contentType
     */
    void upLoadFile(@NonNull String name, @NonNull String filePath,
                    @NonNull MediaType contentType);


    /**
     * 多文件上传
     *
     * @param name
     * @param filesPath
     * @param contentType
     */
    void upLoadFiles(@NonNull String name, @NonNull List<String> filesPath,
                     @NonNull MediaType contentType);




    /**
     * Uploads prebuilt request bodies, keyed by name, to the set url with the generated headers.
     * Results go to the callback added through addCallBack.
     */
    void upLoadBodies(@NonNull String fileType, @NonNull Map<String,RequestBody> files);


    /**
     * Uploads one prebuilt request body as the whole request, with the generated headers, and
     * reports to the added callback.
     */
    void uploadBody(@NonNull RequestBody body);


    /**
     * Downloads from the set url with no progress callback, the same as downloadFile(null).
     */
    void downloadFile();


    /**
     * The callback may be null. It is handed to both the client download and the observer,
     * alongside the callback set through addCallBack.
     */
    void downloadFile(IDownloadCallback callback);



}
