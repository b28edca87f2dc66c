package com.almefen.stream.sdk.core.util;

/**
 * The library's log calls carry no message, so there is nothing to write.
 */
public final class DebugLog {
    public static void debug() {
    }

    public static void error() {
    }

    public static void a() {
    }

    public static void c() {
    }

    public static void d() {
    }

    public static void e() {
    }
}
