/*
 * Serializable value pairing a module's Wi-Fi connection status byte with its raw UID bytes.
 * getUidString turns the UID into text.
 */
package com.renvovio.iviewssample.bleconfig;

import java.io.Serializable;

public class ConfigRespVo implements Serializable {
    //模块连接Wi-Fi的结果
    private byte status;
    //模块的UID
    private byte[] uid;

    public ConfigRespVo(byte[] respUid, byte respStatus) {
        uid = respUid;
        status = respStatus;
    }

    public byte[] getUid() {
        return uid;
    }

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    /**
     * Returns "" when uid is null, empty or all zeros. Otherwise it decodes the whole array with
     * the platform default charset, including any zero bytes.
     */
    public String getUidString() {
        if (uid != null) {
            for (int i = 0; i < uid.length; i++) {
                if (uid[i] != 0){
                    return new String(uid);
                }
            }
        }
        return "";
    }
}
