/*
 * Fetches the message-center list for the logged-in account from
 * message-center/getMessageOfAccount, filtered by read state. It is sent as a JSON request, and
 * the result goes to the caller's NetCallbackWrapper through
 * callbackOn(AndroidSchedulers.mainThread()). Without a login it skips the network and hands the
 * wrapper an empty MsgCenterListResp.
 */
package com.lanmero.shuttlebus.net.loader;

import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.response.MsgCenterListResp;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心列表
 *
 */
public class MsgCenterLoader {
    public static void loadMsgList(final boolean isRead, ILifeCycle lifeCycle,
                                   NetCallbackWrapper<MsgCenterListResp> callbackWrapper) {
        // With no login there is no account id to send, so the wrapper gets an empty response
        // directly, on the calling thread, and no request is built.
        if (AppState.loginData == null){
            callbackWrapper.onSuccessInternal(new MsgCenterListResp());
            return;
        }
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "message-center/getMessageOfAccount")
                .withJson()
                .addParams(new NetParam() {
                    @Override
                    public Map<String, String> generateParams() {
                        // AppState.loginData is read again when the parameters are generated, not
                        // when loadMsgList is entered. For example, account 42 with isRead true
                        // sends accountId "42" and isRead "true".
                        Map<String, String> params = new HashMap<>();
                        params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                        params.put("isRead", String.valueOf(isRead));
                        return params;
                    }
                })
                .callbackOn(AndroidSchedulers.mainThread())
                .addCallBack(callbackWrapper)
                .addDataModule(MsgCenterListResp.class)
                .addRxLifeCycle(lifeCycle)
                .request();
    }
}
