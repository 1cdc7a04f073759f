/*
 * Converts between "yyyy-MM-dd" text, Date objects and Unix timestamps in seconds, all in the
 * default time zone. The day-bound methods parse through string2Date, then clamp to the first or
 * last millisecond of that day before dividing down to seconds.
 */
package com.renvovio.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /**
     * If the text cannot be parsed, string2Date returns null and the calendar keeps the current
     * time, so the result is the start of today.
     */
    public static long getDayStartTime(String date) {
        Calendar calendar = Calendar.getInstance();
        Date d = string2Date(date);
        if (d != null) calendar.setTime(d);
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH) + 0,
                0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    public static long getDayEndTime(String date) {
        Calendar calendar = Calendar.getInstance();
        Date d = string2Date(date);
        if (d != null) calendar.setTime(d);
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        // The integer division drops the 999 milliseconds. On a day without a daylight-saving
        // change, the result is therefore 86399 seconds after getDayStartTime for the same text.
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis() / 1000;
    }

    public static Date string2Date(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads fixed character positions instead of parsing, so the text must be zero-padded like
     * "yyyy-MM-dd". For example, a month field of "03" becomes 3, then 2 after the decrement.
     * Empty text, a too-short string or non-digits give null.
     */
    public static int[] getYMD(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        try {
            int[] ymd = new int[3];
            ymd[0] = Integer.parseInt(date.substring(0, 4));
            ymd[1] = Integer.parseInt(date.substring(5, 7));
            ymd[2] = Integer.parseInt(date.substring(8));
            // Calendar months are zero-based
            ymd[1]--;
            return ymd;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String formatDateS(long time) {
        // The argument is taken as seconds and scaled to milliseconds, the unit Date expects.
        Date d = new Date(time * 1000);
        DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(d);
    }
}
