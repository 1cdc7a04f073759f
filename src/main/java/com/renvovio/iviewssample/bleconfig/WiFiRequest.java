/*
 * Packs an SSID and password into bytes in two layouts. getWifiData gives a fixed 49-byte block:
 * SSID in bytes 0–31, a security byte at 32 and the password in bytes 33–48, each truncated and
 * zero-padded. getWifiDataV2 gives length-key-data records, where each length byte counts the key
 * plus the data. Both choose WPA2 when a password is present and no security otherwise, and both
 * call getBytes on the SSID, so it must not be null.
 */
package com.renvovio.iviewssample.bleconfig;

import android.text.TextUtils;

public class WiFiRequest {

    /**
     * Security codes written into the output; this class only ever writes SEC_TYPE_NONE or
     * SEC_TYPE_WPA2.
     */
    public final static byte SEC_TYPE_NONE = 0;
    public final static byte SEC_TYPE_WEP = 1;
    public final static byte SEC_TYPE_WPA = 2;
    public final static byte SEC_TYPE_WPA2 = 4;

    private final byte TYPE_SSID = 0x01;
    private final byte TYPE_PASSWORD = 0x02;
    private final byte TYPE_ENCRYPTION = 0x03;
    private final byte TYPE_USER_KEY = 0x04;

    private String ssidStr;
    private String passwordStr;

    public WiFiRequest(String ssid, String password) {
        this.ssidStr = ssid;
        this.passwordStr = password;
    }

    public byte[] getWifiData() {
        // ssid (32) + security type (1) + password (16)
        byte[] data = new byte[32 + 1 + 16];
        byte[] bytes = ssidStr.getBytes();

        // A 40-byte SSID keeps only its first 32 bytes; a shorter one leaves the rest of the field
        // zero.
        int copy_len = bytes.length > 32 ? 32 : bytes.length;
        System.arraycopy(bytes, 0, data, 0, copy_len);
        // isEmpty is true for null and for an empty string, so either one gives SEC_TYPE_NONE.
        if (TextUtils.isEmpty(passwordStr)) {
            data[32] = SEC_TYPE_NONE;
        } else {
            data[32] = SEC_TYPE_WPA2;
        }

        // A null password becomes an empty array here, leaving bytes 33–48 zero.
        bytes = passwordStr == null ? new byte[0] : passwordStr.getBytes();

        copy_len = bytes.length > 16 ? 16 : bytes.length;
        System.arraycopy(bytes, 0, data, 33, copy_len);
        return data;
    }


    public byte[] getWifiDataV2() {
        byte[] data;
        byte[] bytes = ssidStr.getBytes();
        if (TextUtils.isEmpty(passwordStr)){

            // Seven fixed bytes plus the SSID, so a 4-byte SSID gives 11 bytes; the password
            // record has length 1 and carries no data.
            data = new byte[1 + 1 + bytes.length + 1 + 1 + 1 + 1 + 1];

            //ssid_len
            data[0] = (byte) (bytes.length + 1);

            //ssid_key
            data[1] = TYPE_SSID;

            System.arraycopy(bytes, 0, data, 2, bytes.length);


            //password_len
            data[bytes.length + 2] = 0x01;


            //password_key
            data[bytes.length + 3] = TYPE_PASSWORD;


            //encryption_len
            data[bytes.length + 4] = 0x02;

            //Encryption_key
            data[bytes.length + 5] = TYPE_ENCRYPTION;


            //encryption_data
            data[bytes.length + 6] = SEC_TYPE_NONE;
        }
        else {

            byte[] passwordBytes = passwordStr.getBytes();
            // Seven fixed bytes plus SSID and password. A 4-byte SSID and an 8-byte password give
            // 19 bytes, with the password record starting at index 6 and the encryption record at
            // indexes 16–18.
            data = new byte[1 + 1 + bytes.length + 1 + 1 + passwordBytes.length + 1 + 1 + 1];

            //ssid_len
            data[0] = (byte) (bytes.length + 1);

            //ssid_key
            data[1] = TYPE_SSID;

            System.arraycopy(bytes, 0, data, 2, bytes.length);

            //password_len
            data[bytes.length + 2] = (byte) (passwordBytes.length + 1);


            //password_key
            data[bytes.length + 3] = TYPE_PASSWORD;

            //password_data
            System.arraycopy(passwordBytes, 0, data, bytes.length + 4, passwordBytes.length);


            //encryption_len
            data[passwordBytes.length + bytes.length + 4] = 0x02;


            //Encryption_key
            data[passwordBytes.length + bytes.length + 5] = TYPE_ENCRYPTION;


            //encryption_data
            data[passwordBytes.length + bytes.length + 6] = SEC_TYPE_WPA2;

        }
        return data;
    }
}
