/*
 * Formats timestamps as text from SimpleDateFormat patterns in the default time zone and locale,
 * and reads the current year.
 */
package com.solvanor.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    /*
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String nowDateTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据毫秒数生成指定格式的时间
     * 
     * @param time
     * @param format
     * @return
     */
    public static String formatTime(long time, String format) {
        Date d = new Date(time);
        // A new formatter is built on every call, so none is shared between threads; an invalid
        // pattern makes this constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }

    /**
     * 根据当前时间，生成指定格式的时间
     * 
     * @param format
     * @return
     */
    public static String formatNow(String format) {
        return formatTime(System.currentTimeMillis(), format);
    }
    public static int getCurrentYear(){
    	Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }
}
