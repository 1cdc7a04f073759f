package com.renvovio.api;

import com.renvovio.api.vo.JavaToC;

/**
 * Stand-in for the maker's device SDK entry point, which can't be had. Keeps the IoT host that
 * the app hands it; the native packet helpers copy the bytes through unchanged.
 */
public class IVIEWSAVAPIs {
    private static String host;

    public static void init(String iotHost) {
        host = iotHost;
    }

    public static String getHost() {
        return host;
    }

    /** Copies len bytes of data to out; returns {pushType, bytes copied}. */
    public static int[] pushJava2c(int pushType, byte[] data, int len, byte[] out) {
        int n = Math.min(len, Math.min(data.length, out.length));
        System.arraycopy(data, 0, out, 0, n);
        return new int[]{pushType, n};
    }

    /** Copies len bytes of buf to output; 0 on success, -101 when they do not fit. */
    public static int ctrlJava2c(int bodyType, byte[] buf, long[] itemId, byte[] output, int len) {
        if (len > buf.length || len > output.length) return JavaToC.APP_CTRL_DATA_ANALYSIS_FAILED;
        System.arraycopy(buf, 0, output, 0, len);
        return JavaToC.APP_CTRL_DATA_ANALYSIS_SUCCESSED;
    }

    /** Little-endian, up to 8 bytes. */
    public static long bytes2Long(byte[] src) {
        long v = 0;
        for (int i = Math.min(src.length, 8) - 1; i >= 0; i--) {
            v = (v << 8) | (src[i] & 0xFF);
        }
        return v;
    }
}
