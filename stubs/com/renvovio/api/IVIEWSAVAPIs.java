package com.renvovio.api;

/**
 * Stand-in for the maker's device SDK entry point, which can't be had. Keeps the IoT host that
 * the app hands it.
 */
public class IVIEWSAVAPIs {
    private static String host;

    public static void init(String iotHost) {
        host = iotHost;
    }

    public static String getHost() {
        return host;
    }
}
