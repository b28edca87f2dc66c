package com.lanmero.net.loader;

import com.lanmero.net.request.BaseRequest;
import com.lanmero.net.request.INetRequest;

/**
 * Entry point of the request chain: buildRequest(host, url) gives a new request for that host
 * and path, to be configured and then sent with request() (GET) or post() (POST).
 */
public class NetLoader {

    private static final NetLoader INSTANCE = new NetLoader();

    public static NetLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Raw on purpose: the data class is fixed later by addCallBack or addDataModule.
     */
    @SuppressWarnings("rawtypes")
    public INetRequest buildRequest(String host, String url) {
        return BaseRequest.Builder.build(host, url);
    }
}
