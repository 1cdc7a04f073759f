/*
 * Holds an id, a token, a refresh key and a time value, mapped from JSON by Gson through their
 * @SerializedName keys.
 */
package com.renvovio.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserLoginResponseVo implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("token")
    private String token;
    @SerializedName("refresh_key")
    private String refresh_key;
    @SerializedName("time")
    private long time;

    /**
     * This is the only constructor, so Gson cannot call a no-arg one and allocates the object
     * without running any constructor. Keys absent from the JSON therefore leave id and time at 0
     * and the strings at null.
     */
    public UserLoginResponseVo(long id, String token, String refresh_key, long time) {
        this.id = id;
        this.token = token;
        this.refresh_key = refresh_key;
        this.time = time;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefresh_key() {
        return refresh_key;
    }

    public void setRefresh_key(String refresh_key) {
        this.refresh_key = refresh_key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
