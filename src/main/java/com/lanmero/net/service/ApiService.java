/*
 * Each method yields the unparsed body as a cold Observable, so the call is made only on
 * subscription. All methods except downloadFile take their headers per call as a map. The POST
 * variants differ only in how the payload is encoded.
 */
package com.lanmero.net.service;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The one generic Retrofit service behind RetrofitClient: every call takes its url (relative to
 * the client's host) and returns the raw body, which RetrofitClient parses.
 */
public interface ApiService {

    @GET
    Observable<ResponseBody> executeGet(@Url String url, @HeaderMap Map<String, String> headers,
                                        @QueryMap Map<String, String> params);

    /**
     * Each map entry becomes a url-encoded form field of the body.
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> executePost(@Url String url, @HeaderMap Map<String, String> headers,
                                         @FieldMap Map<String, String> fields);

    @POST
    Observable<ResponseBody> executePost(@Url String url, @HeaderMap Map<String, String> headers,
                                         @Body RequestBody body);

    @POST
    Observable<ResponseBody> upLoadFile(@Url String url, @HeaderMap Map<String, String> headers,
                                        @Body RequestBody multipartBody);

    /**
     * Each map key names one multipart part, whose content is that RequestBody.
     */
    @Multipart
    @POST
    Observable<ResponseBody> upLoadBodies(@Url String url, @HeaderMap Map<String, String> headers,
                                          @PartMap Map<String, RequestBody> bodies);

    @POST
    Observable<ResponseBody> uploadBody(@Url String url, @HeaderMap Map<String, String> headers,
                                        @Body RequestBody body);

    /**
     * Streaming hands over the body unbuffered, so a large file is read from the network as it is
     * written rather than held in memory.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
