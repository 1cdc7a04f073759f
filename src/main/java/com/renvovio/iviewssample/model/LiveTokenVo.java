/*
 * Carries four string values through getters and setters, with no other logic. Each field starts
 * as an empty string rather than null, so a read before any set returns "".
 */
package com.renvovio.iviewssample.model;

public class LiveTokenVo {
    private String asc = "";
    private String token = "";
    private String per = "";
    private String device = "";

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

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
