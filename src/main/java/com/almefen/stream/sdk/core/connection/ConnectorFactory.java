package com.almefen.stream.sdk.core.connection;

import android.content.Context;

import com.almefen.stream.sdk.core.config.RecognizeConfig;

import okhttp3.OkHttpClient;

/**
 * Makes connectors; they share one OkHttp client until release().
 */
public final class ConnectorFactory {
    /** Index in ServerList.servers of the server that a client's first connector uses. */
    public static int defaultServer = 0;
    private static OkHttpClient client = null;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static Connector createConnector(Context context, RecognizeConfig config, int server) {
        return new Connector(client(), config, ServerList.servers.get(server));
    }

    public static Connector createConnector(Context context, RecognizeConfig config) {
        return createConnector(context, config, defaultServer);
    }

    /** Ends the shared client's threads and idle connections; the next connector makes a new one. */
    public static synchronized void release() {
        if (client != null) {
            client.dispatcher().executorService().shutdown();
            client.connectionPool().evictAll();
            client = null;
        }
    }
}
