/*
 * Serializable record of one temporary password as the server sends it, with each field mapped by
 * Gson's SerializedName to the JSON key of the same name. Being Serializable, it can be put into
 * an Intent or Bundle whole. Besides plain getters and setters, it formats its times for display.
 * Begin and end are second-based timestamps turned into local date-time text, and the daily start
 * and stop are seconds since midnight turned into HH:mm.
 */
package com.renvovio.iviewssample.password;

import android.annotation.SuppressLint;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PasswordEntity implements Serializable {

    public void setIviews_auth_id(int iviews_auth_id) {
        this.iviews_auth_id = iviews_auth_id;
    }

    public int getIviews_auth_id() {
        return iviews_auth_id;
    }

    @SerializedName("iviews_auth_id")
    private int iviews_auth_id;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    @SerializedName("uuid")
    private String uuid;           //设备ID

    @SerializedName("name")
    private String name;           //密码名称
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    @SerializedName("user_id")
    private int user_id;           //用户ID


    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public long getBegin_time() {
        return begin_time;
    }

    /**
     * begin_time and end_time hold seconds, since the formatters below multiply them by 1000 to
     * get milliseconds.
     */
    @SerializedName("begin_time")
    private long begin_time;       //开始时间

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getEnd_time() {
        return end_time;
    }


    @SerializedName("end_time")
    private long end_time;         //结束时间

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getStart_time() {
        return start_time;
    }

    /**
     * start_time and stop_time count seconds from midnight, as the formatters read them, so 30600
     * is 08:30.
     */
    @SerializedName("start_time")
    private int start_time;        //每日开始时间

    public void setStop_time(int stop_time) {
        this.stop_time = stop_time;
    }

    public int getStop_time() {
        return stop_time;
    }

    @SerializedName("stop_time")
    private int stop_time;         //每日结束时间

    public void setTotal_times(int total_times) {
        this.total_times = total_times;
    }

    public int getTotal_times() {
        return total_times;
    }

    /**
     * -1 means unlimited, which is how PasswordAdapter displays it.
     */
    @SerializedName("total_times")
    private int total_times;       //密码总使用次数

    public void setUsed_times(int used_times) {
        this.used_times = used_times;
    }

    public int getUsed_times() {
        return used_times;
    }

    @SerializedName("used_times")
    private int used_times;        //已使用次数

    public void setWeek(int week) {
        this.week = week;
    }

    public int getWeek() {
        return week;
    }

    /**
     * Bit mask with one bit per weekday. 0x7F, with all seven bits set, is what the add screen
     * treats as every day.
     */
    @SerializedName("week")
    private int week;              //密码生效星期期(一周7天,每天1bit)

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    @SerializedName("data")
    private String data;           //密码内容

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }


    /**
     * PasswordAdapter shows 0 as pending and any other value together with the usage count.
     */
    @SerializedName("status")
    private int status;            //密码状态 0:添加，1:使用

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    @SerializedName("time")
    private String time;

    public void setRand_key(String rand_key) {
        this.rand_key = rand_key;
    }

    public String getRand_key() {
        return rand_key;
    }
    @SerializedName("rand_key")
    private String rand_key;       //随机生成密钥

    public String getBeginTimeStr() {
        // The 1000L factor keeps the multiplication in long arithmetic. The text uses the default
        // time zone and locale, and a new formatter is built on every call.
        Date date = new Date(begin_time * 1000L);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return format.format(date);
    }

    public String getEndTimeStr() {
        // Same conversion as getBeginTimeStr, applied to end_time.
        Date date = new Date(end_time * 1000L);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        return format.format(date);
    }

    public String getStartTimeStr() {
        // Leftover seconds are dropped. 30659 gives 30659 / 3600 = 8 hours and (30659 % 3600) / 60
        // = 1859 / 60 = 30 minutes, so "08:30".
        return String.format(Locale.getDefault(), "%02d:%02d", start_time/3600, (start_time % 3600) / 60);
    }

    public String getStopTimeStr() {
        // A stop at or before the start is treated as falling on the next day and gets that
        // suffix. Start 79200 (22:00) with stop 21600 gives "06:00 (第二天)", and equal values also
        // take the suffix.
        if (stop_time <= start_time) {
            return String.format(Locale.getDefault(), "%02d:%02d (%s)", stop_time/3600, (stop_time % 3600) / 60, "第二天");
        }else {
            return String.format(Locale.getDefault(), "%02d:%02d", stop_time/3600, (stop_time % 3600) / 60);
        }
    }
}
