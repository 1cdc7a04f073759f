/*
 * Holds four string values mapped from JSON by Gson. Each starts as an empty string, and because
 * the implicit no-arg constructor runs these initializers, a key missing from the JSON leaves ""
 * rather than null.
 */
package com.renvovio.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveTokenVo implements Serializable {
    @SerializedName("asc")
    private String asc = "";
    @SerializedName("token")
    private String token = "";
    /**
     * The Java name differs from the JSON key, so the annotation must keep "per" even if this
     * field is renamed.
     */
    @SerializedName("per")
    private String permission = "";
    @SerializedName("device")
    private String device = "";

    /**
     * Interface members are implicitly public, static and final, so these act as string constants.
     */
    public interface UserType {
        String SELF = "self";
        String OTHER = "other";
    }

    public String getAsc() {
        return asc;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
