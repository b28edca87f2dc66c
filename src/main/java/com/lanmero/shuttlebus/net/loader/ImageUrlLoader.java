/*
 * Asks the file/getUrl endpoint for the URL matching a name and hands the result to a one-method
 * Callback. The static load sends the name as a JSON parameter, binds the request to the caller's
 * lifecycle and has callbacks delivered on the Android main thread. ImageUrlResp is the reply
 * shape read on success. The NetCallbackWrapper subclass maps success to the reply's data string
 * and any error to null.
 */
package com.lanmero.shuttlebus.net.loader;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.session.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class ImageUrlLoader {

    /**
     * Receives the looked-up URL, or null when the request ended in an error.
     */
    public interface Callback {

        void onCall(String url);
    }

    /**
     * Reply type for file/getUrl; its data field is the string passed to Callback.onCall on
     * success.
     */
    public static class ImageUrlResp extends BaseResponse {

        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

    }

    public static void load(ILifeCycle cycle, String name, Callback callback) {
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "file/getUrl")
                .withJson()
                .addParams(new NetParam() {
                    @Override
                    public final Map<String, String> generateParams() {
                        Map<String, String> map = new HashMap<>();
                        map.put("name", name);
                        return map;
                    }
                })
                .callbackOn(AndroidSchedulers.mainThread())
                .addCallBack(new NetCallbackWrapper<ImageUrlResp>() {
                    @Override
                    public final void onSuccessInternal(@NonNull ImageUrlResp resp) {
                        // A null callback is tolerated on both paths; the request still runs and
                        // its result is dropped.
                        if (callback != null) {
                            callback.onCall(resp.getData());
                        }
                    }

                    @Override
                    public final void onErrorInternal(@Nullable Throwable t, @Nullable String errorCode, @Nullable String errorMsg) {
                        // The throwable, code and message are all discarded, so the caller gets
                        // null here and cannot tell this from a success whose data is null.
                        if (callback != null) {
                            callback.onCall(null);
                        }
                    }
                })
                .addRxLifeCycle(cycle)
                .request();
    }

}
