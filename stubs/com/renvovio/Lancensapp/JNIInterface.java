package com.renvovio.Lancensapp;

/**
 * Stand-in for the maker's native video decoder (JNI), which can't be had. Only the members the
 * app calls.
 */
public class JNIInterface {
    private static int decoders;

    public static void initMoreDecode(int count) {
        decoders = count;
    }
}
