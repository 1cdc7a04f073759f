/*
 * A plain holder with one message field and its getter and setter, filled by field name when the
 * reply body is parsed.
 */
package com.renvovio.iviewssample.model;

/**
 * The JSON body of a 4xx reply, read with fastjson; message is null when the body has none.
 */
public class LsMessage {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
