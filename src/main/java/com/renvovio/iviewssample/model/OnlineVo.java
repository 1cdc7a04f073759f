/*
 * Holds one record: an id, a uuid, two long time values and a type string, read and written
 * through getters and setters whose snake_case names mirror the fields, with no logic or
 * validation.
 */
package com.renvovio.iviewssample.model;

public class OnlineVo {
    /**
     * Fields keep Java defaults until set, so the long fields read 0 and the String fields read
     * null.
     */
    private long online_id;
    private String uuid;
    private long online_time;
    private String online_type;
    private long server_time;

    public long getOnline_id() {
        return online_id;
    }

    public void setOnline_id(long online_id) {
        this.online_id = online_id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getOnline_time() {
        return online_time;
    }

    public void setOnline_time(long online_time) {
        this.online_time = online_time;
    }

    public String getOnline_type() {
        return online_type;
    }

    public void setOnline_type(String online_type) {
        this.online_type = online_type;
    }

    public long getServer_time() {
        return server_time;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }
}
