/*
 * Holds one device record read from JSON by Gson, with each field bound to its JSON key through
 * @SerializedName and exposed through plain getters and setters. The head URL is not stored; it is
 * decoded from the Base64 text in img on every call. The name, uid, push and total accessors and
 * the two capability checks return constants and ignore setter input, so a subclass must override
 * them to expose real values.
 */
package com.renvovio.network.pojo;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseDevice implements Serializable {
    @SerializedName("battery")
    private int battery;
    @SerializedName("device")
    private String device;
    @SerializedName("id")
    private long id;
    @SerializedName("img")
    private String img;
    @SerializedName("iviews_func")
    private int iviews_func;
    @SerializedName("online_type")
    private int online_type;
    @SerializedName("orientation")
    private int orientation;
    @SerializedName("rssi")
    private int rssi;
    @SerializedName("standby_mode")
    private int standby_mode;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }


    public int getOnline_type() {
        return online_type;
    }

    public void setOnline_type(int online_type) {
        this.online_type = online_type;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getStandby_mode() {
        return standby_mode;
    }

    public void setStandby_mode(int standby_mode) {
        this.standby_mode = standby_mode;
    }

    /**
     * Decodes img with the default Base64 flags and builds a String from the bytes using the
     * platform default charset. Any exception thrown while decoding, such as one for malformed
     * input, is swallowed and an empty string is returned instead.
     */
    public String getHeadUrl() {
        try {
            return new String(Base64.decode(img, Base64.DEFAULT));
        } catch (Exception e) {
            return "";
        }
    }

    public String getUid() {
        return "";
    }

    public String getName() {
        return "";
    }

    /**
     * The argument is discarded, so getName keeps returning an empty string unless a subclass
     * overrides both methods.
     */
    public void setName(String name) {

    }

    public int getIviews_func() {
        return iviews_func;
    }

    public void setIviews_func(int iviews_func) {
        this.iviews_func = iviews_func;
    }


    public boolean hasTemporaryPasswordFun() {
        return true;
    }

    public boolean hasLockSetFun() {
        return true;
    }

    public int getPush() {
        return 0;
    }

    public void setPush(int push) {
    }

    public int getTotal() {
        return 0;
    }

    public boolean push() {
        return true;
    }
}
