/*
 * Gson fills message from the "message" key of the reply; a reply without that key leaves it null.
 */
package com.renvovio.network.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reply that carries only a message text.
 */
public class NormalNetVo implements Serializable {
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
