/*
 * Holds the settings of one temporary password and turns its times into display text. initValue
 * must run first, because it is the only place uuid is set and it also supplies the defaults. The
 * setters then take the user's edits. The Str getters format the values: dates through
 * SimpleDateFormat in the default time zone, daily times as HH:mm.
 */
package com.renvovio.iviewssample.password;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The temporary password being edited in AddPasswordActivity and sent by
 * WXDoorbellAPI.addTempPassword. beginTime and endTime are epoch seconds, startTime and stopTime
 * seconds of the day; the strings use the formats of PasswordEntity.
 */
public class TemporaryPasswordModel {
    private String uuid;
    private String name;
    private String password;
    private int week;
    private int totalTimes;
    private long beginTime;
    private long endTime;
    private long startTime;
    private long stopTime;

    /**
     * Defaults: every day (0x7F), unlimited uses (-1), valid from the start of today to the end of
     * tomorrow, daily from 00:00 to 23:59.
     */
    public void initValue(String uid) {
        uuid = uid;
        // 0x7F sets the low seven bits, one bit per weekday.
        week = 0x7F;
        totalTimes = -1;
        Calendar c = Calendar.getInstance();
        // Clearing hour, minute, second and millisecond moves the calendar to local midnight, so
        // beginTime is the start of today in the default time zone.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        beginTime = c.getTimeInMillis() / 1000;
        // Two days of seconds minus one: 172800 - 1 = 172799. A begin of 1000000 gives an end of
        // 1172799, which is 23:59:59 tomorrow.
        endTime = beginTime + 2 * 60 * 60 * 24 - 1;
        startTime = 0;
        // 23*3600 + 59*60 = 86340 seconds, which is 23:59 and not 23:59:59.
        stopTime = 23 * 3600 + 59 * 60;
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public void setStopTime(long stopTime) {
        this.stopTime = stopTime;
    }

    public String getBeginTimeStr() {
        return formatDate(beginTime);
    }

    public String getEndTimeStr() {
        return formatDate(endTime);
    }

    public String getStartTimeStr() {
        // Hours are seconds / 3600 and minutes are the remainder / 60; leftover seconds are
        // dropped, so 30600 gives 08:30.
        return String.format(Locale.getDefault(), "%02d:%02d", startTime / 3600, (startTime % 3600) / 60);
    }

    /**
     * A stop at or before the start crosses midnight and gets "第二天" appended.
     */
    public String getStopTimeStr() {
        String time = String.format(Locale.getDefault(), "%02d:%02d", stopTime / 3600, (stopTime % 3600) / 60);
        // A start of 79200 (22:00) with a stop of 21600 gives "06:00 (第二天)". Equal times count
        // too: 0 and 0 read as a whole day.
        if (stopTime <= startTime) {
            return String.format(Locale.getDefault(), "%s (%s)", time, "第二天");
        }
        return time;
    }

    private static String formatDate(long seconds) {
        // A new formatter is made on every call, so calls from different threads share no
        // SimpleDateFormat state.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        // Seconds times 1000 gives the milliseconds that Date expects.
        return format.format(new Date(seconds * 1000L));
    }
}
