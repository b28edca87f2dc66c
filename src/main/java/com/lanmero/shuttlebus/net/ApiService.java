/*
 * Declares the shuttle-bus REST endpoints as Retrofit methods, each returning a Single of ApiResp
 * that wraps the payload type; ApiImpl.apiService is the instance built from it. Paths are
 * relative to the configured base URL. Fixed query parts written into a path, such as device.os on
 * login, are sent along with the call's own fields or queries. Form methods send @Field/@FieldMap
 * values as an url-encoded body, @Query/@QueryMap entries go in the URL, and @Body takes a
 * prebuilt RequestBody such as one from ApiImpl.bodyOf. A Single starts no request until it is
 * subscribed.
 */
package com.lanmero.shuttlebus.net;

import okhttp3.RequestBody;

import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.FeedbackBean;
import com.lanmero.shuttlebus.bean.LineDetailBean;
import com.lanmero.shuttlebus.bean.LoginDataBean;
import com.lanmero.shuttlebus.bean.OrderBusInfoBean;
import com.lanmero.shuttlebus.bean.QueryStationBean;
import com.lanmero.shuttlebus.bean.ReserveData;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;
import com.lanmero.shuttlebus.bean.TicketDetail;
import com.lanmero.shuttlebus.bean.VersionBean;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * A reply outside the 2xx range reaches subscribers as a retrofit2 HttpException, whose error body
 * ApiSingleObserver parses back into an ApiResp.
 */
public interface ApiService {
  /**
   * 登录
   */
  @FormUrlEncoded
  @POST("user-wrapper/account/login?device.os=Android")
  Single<ApiResp<LoginDataBean>> login(@FieldMap Map<String, String> fields);

  /**
   * 登出
   */
  @FormUrlEncoded
  @POST("user/account/loginOut")
  Single<ApiResp<Object>> logout(@Field("accountId") String accountId);

  /**
   * 短信验证码
   */
  @GET("user/verif-code")
  Single<ApiResp<Object>> verifyCode(@Query("eventId") String eventId, @Query("eventType") String eventType);

  /**
   * 查询电子车票详情
   */
  @GET("bus-managerment/getDetailOfTicket")
  Single<ApiResp<TicketDetail>> getTicketDetail(@Query("ticketId") String ticketId);

  /**
   * 忘记密码接口
   */
  @FormUrlEncoded
  @POST("user/account/forgetPwd")
  Single<ApiResp<Object>> forgetPwd(@FieldMap Map<String, String> fields);

  /**
   * 通过账户id查询账户消息列表
   */
  @GET("message-center/getMessageOfAccount")
  Single<ApiResp<List<Map>>> getMessageList(@Query("accountId") String accountId, @Query("isRead") boolean isRead);

  /**
   * 返回文件下载路径
   */
  @GET("file/getUrl")
  Single<ApiResp<String>> getFileUrl(@Query("name") String name);

  /**
   * 返回最新版本信息
   */
  @GET("file/getLatestVersion?system=android")
  Single<ApiResp<VersionBean>> getLatestVersion();

  /**
   * 下订单
   */
  @FormUrlEncoded
  @POST("bus-managerment/reserve/reserve")
  Single<ApiResp<ReserveData>> reserveBus(@FieldMap Map<String, String> fields);

  /**
   * 查询预约班线
   */
  @GET("bus-managerment/reserve/queryReserveOrTicket")
  Single<ApiResp<ReserveData>> queryReserveOrTicket(@Query("accountId") String accountId);

  /**
   * 校车最新地理位置
   */
  @GET("location/findLatest?deviceType=BUS")
  Single<ApiResp<BusLocation>> findLatestBusLocation(@Query("deviceId") String deviceId);

  /**
   * 查询班次详情
   */
  @GET("bus-managerment/shift/details")
  Single<ApiResp<LineDetailBean>> shiftDetail(@QueryMap Map<String, String> query);

  /**
   * 修改手机号接口
   */
  @FormUrlEncoded
  @POST("user/account/updatePhone")
  Single<ApiResp<Object>> updatePhone(@FieldMap Map<String, String> fields);

  /**
   * 查询剩余座位数
   */
  @GET("bus-managerment/busRunStatus/surplus/seating")
  Single<ApiResp<Integer>> querySeating(@QueryMap Map<String, String> query);

  /**
   * 修改密码接口
   */
  @FormUrlEncoded
  @POST("user/account/updatePwd")
  Single<ApiResp<Object>> updatePwd(@FieldMap Map<String, String> fields);

  /**
   * 消息推送绑定
   */
  @POST("message-push/bind")
  Single<ApiResp<Object>> bindPushToken(@Body RequestBody body);

  /**
   * 订票
   */
  @FormUrlEncoded
  @POST("bus-managerment/makeTicket")
  Single<ApiResp<Object>> makeTicket(@FieldMap Map<String, String> fields);

  /**
   * The caller chooses the query keys, for example by building the map with ApiImpl.mapOf, and
   * each entry becomes one URL parameter.
   */
  @GET("bus-managerment/stationInfo/queryStation")
  Single<ApiResp<QueryStationBean>> queryNearbyStation(@QueryMap Map<String, String> query);

  /**
   * Keys come from the caller's map as URL parameters; the stations come back wrapped in one
   * OrderBusInfoBean.
   */
  @GET("bus-managerment/line/queryStations")
  Single<ApiResp<OrderBusInfoBean>> queryStationsOfLine(@QueryMap Map<String, String> query);

  /**
   * Form-encoded, so each map entry becomes one field in the request body rather than in the URL.
   */
  @FormUrlEncoded
  @POST("bus-managerment/waiting/addBusWaiting")
  Single<ApiResp<Object>> addBusWaiting(@FieldMap Map<String, String> fields);

  /**
   * The body is sent as given, so its media type is whatever the caller set; ApiImpl.bodyOf
   * produces UTF-8 JSON.
   */
  @POST("bus-managerment/feedback/addFeedback")
  Single<ApiResp<Object>> addFeedback(@Body RequestBody body);

  /**
   * Body handling is the same as addFeedback: a prebuilt RequestBody, sent unchanged.
   */
  @POST("bus-managerment/stationApply/addStationApply")
  Single<ApiResp<Object>> addStationApply(@Body RequestBody body);

  /**
   * The payload is a list, delivered whole in the single success emission.
   */
  @GET("bus-managerment/feedback/queryFeedback")
  Single<ApiResp<List<FeedbackBean>>> queryFeedbackList(@QueryMap Map<String, String> query);

  /**
   * As with queryFeedbackList, the filter keys travel as URL query parameters and the result is
   * one list.
   */
  @GET("bus-managerment/stationApply/queryStationApplys")
  Single<ApiResp<List<StationSuggestionBean>>> queryStationApplys(@QueryMap Map<String, String> query);
}
