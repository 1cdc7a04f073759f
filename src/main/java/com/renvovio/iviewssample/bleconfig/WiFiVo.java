/*
 * Decodes one fixed 44-byte Wi-Fi scan record into its raw fields and holds them behind plain
 * getters and setters. parseWiFi slices the record as follows: bytes 0–31 are the SSID, 32 the
 * SSID length, 33 the security type, 34–39 the BSSID, 40 the RSSI and 41–43 reserved. The byte
 * arrays it stores are fresh copies of the input.
 */
package com.renvovio.iviewssample.bleconfig;

import java.io.Serializable;
import java.util.Arrays;

public class WiFiVo implements Serializable {

    /**
     * parseWiFi accepts only arrays of exactly this length.
     */
    public static final int WIFI_STRUCT_LENGTH = 44;

    public static final int GROUP_LENGTH = 56;

    //ssid
    private byte[] ssid;

    //ssid_len
    private byte ssid_len;

    // 加密模式
    private byte sec_type;

    //bssid
    private byte[] bssid;


    //rssi
    private byte rssi;

    //reserved
    private byte[] reserved;

    public WiFiVo(byte[] ssid, byte ssid_len, byte sec_type, byte[] bssid, byte rssi, byte[] reserved) {
        this.ssid = ssid;
        this.ssid_len = ssid_len;
        this.sec_type = sec_type;
        this.bssid = bssid;
        this.rssi = rssi;
        this.reserved = reserved;
    }

    public byte[] getSsid() {
        return ssid;
    }

    public void setSsid(byte[] ssid) {
        this.ssid = ssid;
    }

    public byte getSsid_len() {
        return ssid_len;
    }

    public void setSsid_len(byte ssid_len) {
        this.ssid_len = ssid_len;
    }

    public byte getSec_type() {
        return sec_type;
    }

    public void setSec_type(byte sec_type) {
        this.sec_type = sec_type;
    }

    public byte[] getBssid() {
        return bssid;
    }

    public void setBssid(byte[] bssid) {
        this.bssid = bssid;
    }

    public byte getRssi() {
        return rssi;
    }

    public void setRssi(byte rssi) {
        this.rssi = rssi;
    }

    public byte[] getReserved() {
        return reserved;
    }

    public void setReserved(byte[] reserved) {
        this.reserved = reserved;
    }

    /**
     * trim drops the zero padding after the SSID text, since it strips characters up to U+0020;
     * ssid_len is not consulted.
     */
    public String getName() {
        if (ssid != null) {
            return (new String(ssid)).trim();
        }
        return "";
    }


    public static WiFiVo parseWiFi(byte[] bytes) {

        // Any null or wrong-length input yields null, so callers must check the result.
        if (null == bytes || bytes.length != WIFI_STRUCT_LENGTH) {
            return null;
        }
        byte[] ssid = Arrays.copyOfRange(bytes, 0, 32);
        byte ssid_len = bytes[32];

        byte sec_type = bytes[33];

        byte[] bssid = Arrays.copyOfRange(bytes, 34, 40);


        byte rssi = bytes[40];

        // With the 44-byte length checked above, this range is bytes 41–43.
        byte[] reserved = Arrays.copyOfRange(bytes, bytes.length - 3, bytes.length);

        return new WiFiVo(ssid, ssid_len, sec_type, bssid, rssi, reserved);
    }

}
