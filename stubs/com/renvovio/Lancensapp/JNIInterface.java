package com.renvovio.Lancensapp;

/**
 * Stand-in for the maker's native video decoder (JNI), which can't be had. Only the members the
 * app calls, plus setFrame through which the device stand-in (AvClient) hands in each frame: the
 * "decoded" picture is kept as JPEG bytes.
 */
public class JNIInterface {
    private static int decoders;
    private static byte[] latestFrame;

    public static void initMoreDecode(int count) {
        decoders = count;
    }

    /** Starts a new stream: the previous picture is dropped. */
    public static synchronized void initVideo(int channel) {
        latestFrame = null;
    }

    public static synchronized void setFrame(byte[] jpeg) {
        latestFrame = jpeg;
    }

    /** Copies the latest frame (JPEG bytes) into buf; its length, or 0 when none fits. */
    public static synchronized int getBitmapBufferP(byte[] buf, int channel) {
        if (latestFrame == null || latestFrame.length > buf.length) return 0;
        System.arraycopy(latestFrame, 0, buf, 0, latestFrame.length);
        return latestFrame.length;
    }
}
