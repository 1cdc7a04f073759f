package com.renvovio.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the maker's temporary-password codec, which can't be had. The password travels as
 * hex of its UTF-8 bytes XORed with a key stream of SHA-256(uuid + randKey + block number), so only
 * the same uuid and randKey read it back.
 */
public class IVIEWSPassword {

    public static String encodeTemporaryPassword(String password, String uuid, String randKey) {
        byte[] data = xor(password.getBytes(StandardCharsets.UTF_8), uuid, randKey);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public static String decodeTemporaryPassword(String data, String uuid, String randKey) {
        byte[] bytes = new byte[data.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(xor(bytes, uuid, randKey), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] in, String uuid, String randKey) {
        byte[] out = new byte[in.length];
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            for (int i = 0; i < in.length; i++) {
                if (i % 32 == 0) {
                    block = md.digest((uuid + randKey + (i / 32)).getBytes(StandardCharsets.UTF_8));
                }
                out[i] = (byte) (in[i] ^ block[i % 32]);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }
}
