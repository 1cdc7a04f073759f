/*
 * Carries the four form values from EmailRegisterActivity to the request. The email and code
 * arrive trimmed, the password as typed, and apikey is the app's package name. Each field is a
 * plain private member with a getter and setter pair.
 */
package com.renvovio.network.pojo;

import java.io.Serializable;

/**
 * The form of an e-mail registration, sent by WXDoorbellAPI.registerByEmail.
 */
public class RegisterVo implements Serializable {
    private String email;
    private String password;
    private String apikey;
    private String code;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getApikey() {
        return apikey;
    }

    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
