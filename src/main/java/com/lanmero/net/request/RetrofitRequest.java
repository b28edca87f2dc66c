/*
 * Turns the settings collected by BaseRequest into calls on the RetrofitClient for the current
 * host. Each send method builds headers and parameters at that moment and takes an Observable from
 * the client, or a mock when the data class carries Mock. It passes that Observable through
 * doLifeCycle, then either subscribes a BaseObserver bound to mCallBack or, in the Observable
 * variants, returns it to the caller. Downloads subscribe a DownloadObserver that also receives
 * the optional download callback.
 */
package com.lanmero.net.request;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.lanmero.net.annotation.Mock;
import com.lanmero.net.callback.IDownloadCallback;
import com.lanmero.net.observer.BaseObserver;
import com.lanmero.net.observer.DownloadObserver;
import com.lanmero.net.observer.MockObservable;
import com.lanmero.net.retrofit.RetrofitClient;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

public class RetrofitRequest<E> extends BaseRequest<E> {

    /**
     * One Gson shared by all instances, used only to serialize parameters into a JSON body.
     */
    private static Gson mGson = new Gson();

    public static final class Builder {

        public static <T> BaseRequest<T> build(String host, String url) {
            // The constructor is private, so this is the only way to create an instance from
            // outside the class.
            return new RetrofitRequest(host, url);
        }


    }

    private RetrofitRequest(String host, String url) {
        super(host, url);
    }


    @Override
    public INetRequest<E> addInterceptor(Interceptor interceptor) {
        // Registers on the host's client immediately, so the target is the host at call time, not
        // one set later by baseUrl; the super call just returns this.
        RetrofitClient.getInstance(mHost).addInterceptor(interceptor);
        return super.addInterceptor(interceptor);
    }

    @Override
    public INetRequest<E> addNetworkInterceptor(Interceptor interceptor) {
        RetrofitClient.getInstance(mHost).addNetworkInterceptor(interceptor);
        return super.addNetworkInterceptor(interceptor);
    }

    @Override
    public void request() {
        doRequest();
    }

    public void post() {
        doPost();
    }


    /**
     * Unlike request, no observer is attached here: the caller subscribes and handles results, and
     * mCallBack is not used on this path.
     */
    public Observable<E> requestObservable() {
        return doRequestObservable();
    }


    public Observable<E> postObservable() {
        return doPostObservable();
    }


    @Override
    public void upLoadFile(@NonNull String name, @NonNull String filePath, @NonNull MediaType contentType) {
        doUploadFile(name, filePath, contentType);
    }


    @Override
    public void upLoadFiles(@NonNull String name, @NonNull List<String> filesPath, @NonNull MediaType contentType) {
        doUploadFiles(name, filesPath, contentType);
    }


    @Override
    public void upLoadBodies(@NonNull String fileType, @NonNull Map<String,RequestBody> files) {
        doUploadBodies(files);
    }

    @Override
    public void uploadBody(@NonNull RequestBody body) {
        doUploadBody(body);
    }


    public void downloadFile() {
        doDownloadFile(null);
    }

    @Override
    public void downloadFile(IDownloadCallback callback) {
        doDownloadFile(callback);
    }

    /**
     * 执行请求
     */
    private void doRequest() {
        // Providers are read now, so any added after this call are not included.
        doLifeCycle(getRequestObservable(generateHeaders(), generateParams()))
                .subscribe(new BaseObserver<>(mCallBack));
    }

    private Observable<E> getRequestObservable(Map<String, String> headerMaps, Map<String, String> paramMaps) {
        //若数据类添加了Mock注解,返回模拟数据
        if (mDataClazz != null && mDataClazz.getAnnotation(Mock.class) != null)
            return MockObservable.createMockObservable(mDataClazz);
        // mDataClazz may still be null here if neither addDataModule nor the callback inference
        // set it.
        return RetrofitClient.getInstance(mHost).get(mUrl, headerMaps, paramMaps, mDataClazz, callbackScheduler);
    }


    private void doPost() {

        doLifeCycle(getPostObservable(generateHeaders(), generateParams()))
                .subscribe(new BaseObserver<>(mCallBack));
    }

    private Observable<E> getPostObservable(Map<String, String> headerMaps, Map<String, String> paramMaps) {
        if (mDataClazz != null && mDataClazz.getAnnotation(Mock.class) != null)
            return MockObservable.createMockObservable(mDataClazz);
        // JSON mode sends the whole parameter map as one object; for example, params a=1 and b=x
        // become {"a":"1","b":"x"}, with every value a string because the map is String to String.
        if (isJsonContentType) {
            String json = mGson.toJson(paramMaps);
            return RetrofitClient.getInstance(mHost)
                    .post(mUrl, headerMaps, RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                            json), mDataClazz, callbackScheduler);

        } else {

            return RetrofitClient.getInstance(mHost)
                    .post(mUrl, headerMaps, paramMaps, mDataClazz, callbackScheduler);
        }
    }

    private Observable<E> doRequestObservable() {

        return doLifeCycle(getRequestObservable(generateHeaders(),generateParams()));
    }

    private Observable<E> doPostObservable() {

        return doLifeCycle(getPostObservable(generateHeaders(),generateParams()));
    }

    /**
     * 上传文件
     *
     * @param name        表单字段名
     * @param fileUrl     文件路徑
     * @param contentType 文件的MediaType
     */
    private void doUploadFile(String name, @NonNull String fileUrl, @NonNull MediaType contentType) {

        // OkHttp reads the file when it writes the body, not here, so a missing path fails during
        // the request rather than at this line.
        File file = new File(fileUrl);
        // One form part under the field name, with the file's name as the filename.
        MultipartBody filePart = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(name, file.getName(), RequestBody.create(contentType, file))
                .build();

        doLifeCycle(RetrofitClient.getInstance(mHost)
                .upLoadFile(mUrl, generateHeaders(), filePart, mDataClazz, callbackScheduler))
                .subscribe(new BaseObserver<>(mCallBack));
    }

    private void doUploadFiles(@NonNull String name, @NonNull List<String> filesUrl, @NonNull MediaType contentType) {
        MultipartBody.Builder filePart = new MultipartBody.Builder();
        // Each file becomes its own part under the same field name, in list order. An empty list
        // makes build throw, because OkHttp requires at least one part.
        for (String fileUrl : filesUrl) {
            File file = new File(fileUrl);
            RequestBody requestBody = RequestBody.create(contentType, file);
            filePart.addFormDataPart(name, file.getName(), requestBody);
        }
        // Setting the type after the parts are added still works, because the builder only applies
        // it in build.
        filePart.setType(MultipartBody.FORM);
        doLifeCycle(RetrofitClient.getInstance(mHost)
                .upLoadFile(mUrl, generateHeaders(), filePart.build(), mDataClazz, callbackScheduler))
                .subscribe(new BaseObserver<>(mCallBack));


    }

    private void doUploadBodies(@NonNull Map<String,RequestBody> files) {

        // The map of bodies goes to the client as given; no multipart body is built here.
        doLifeCycle(RetrofitClient.getInstance(mHost)
                .upLoadBodies(mUrl, generateHeaders(), files, mDataClazz, callbackScheduler))
                .subscribe(new BaseObserver<>(mCallBack));
    }

    private void doUploadBody(@NonNull RequestBody body) {

        doLifeCycle(RetrofitClient.getInstance(mHost)
                .uploadBody(mUrl, generateHeaders(), body, mDataClazz, callbackScheduler))
                .subscribe(new BaseObserver<>(mCallBack));
    }


    private void doDownloadFile(IDownloadCallback callback) {

        // Results reach both mCallBack and the optional IDownloadCallback, which is also handed to
        // the client; it is null when the no-argument downloadFile is used.
        doLifeCycle(RetrofitClient.getInstance(mHost)
                .downloadFile(mUrl, callback, callbackScheduler))
                .subscribe(new DownloadObserver<>(mCallBack, callback));
    }


    /**
     * 为请求Observable添加生命周期,若没有传入lifecycle,将不影响Observable声明周期
     *
     * @param observable Observable
     * @return Observable
     */
    @NonNull
    private Observable<E> doLifeCycle(Observable<E> observable) {
        // With no lifecycle the Observable is returned unchanged; otherwise the transformer from
        // bindLife is composed onto it.
        if (mLifeCycle != null)
            return observable.compose(mLifeCycle.bindLife());
        else
            return observable;
    }
}
