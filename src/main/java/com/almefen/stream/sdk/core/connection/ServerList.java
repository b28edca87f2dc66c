package com.almefen.stream.sdk.core.connection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The speech servers, tried in order: System property speech.servers (comma-separated WebSocket
 * addresses), by default the stand-in server on this machine.
 */
public final class ServerList {
    public static List<String> servers = new ArrayList<>(Arrays.asList(
            System.getProperty("speech.servers", "ws://127.0.0.1:8091/").split(",")));
}
