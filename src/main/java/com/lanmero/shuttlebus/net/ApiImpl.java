/*
 * Builds one shared Retrofit ApiService when the class is first loaded, and offers two helpers
 * that turn alternating key/value arguments into request data. Every call goes through an OkHttp
 * client whose SignInterceptor sees each request. The RxJava2 adapter subscribes calls on the io
 * scheduler, so results arrive off the main thread unless the caller adds observeOn.
 */
package com.lanmero.shuttlebus.net;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import android.support.v4.util.ArrayMap;

import com.lanmero.shuttlebus.app.AppEngine;
import com.lanmero.shuttlebus.session.ApiConfig;
import com.lanmero.shuttlebus.util.JsonUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiImpl {
  public static final ApiService apiService;

  static {
    OkHttpClient client = new OkHttpClient.Builder()
        .addInterceptor(new AppEngine.SignInterceptor())
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build();

    // The base URL is read once here, so a later change to ApiConfig.CURRENT does not affect this
    // final instance.
    apiService = new Retrofit.Builder()
        .baseUrl(ApiConfig.CURRENT.getBaseUrl())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .client(client).build().create(ApiService.class);
  }

  /**
   * Reads arguments in pairs: mapOf("accountId", "7", "isRead", "false") gives {accountId=7,
   * isRead=false}. A repeated key keeps its last value. An odd count makes params[++i] run past
   * the end and throw ArrayIndexOutOfBoundsException.
   */
  public static Map<String, String> mapOf(String... params) {
    Map<String, String> map = new ArrayMap<>(params.length / 2);
    for (int i = 0; i < params.length; i++) {
      String key = params[i];
      String val = params[++i];
      map.put(key, val);
    }
    return map;
  }

  public static RequestBody bodyOf(Object... params) {
    Map<Object, Object> map = new ArrayMap<>(params.length / 2);
    for (int i = 0; i < params.length; i++) {
      Object key = params[i];
      Object val = params[++i];
      map.put(key, val);
    }
    // Serializes the same pair map with JsonUtils and tags it as UTF-8 JSON, for endpoints that
    // take a @Body.
    return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JsonUtils.toJson(map));
  }

}
