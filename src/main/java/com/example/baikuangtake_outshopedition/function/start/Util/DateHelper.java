/*
 * Formats dates and millisecond timestamps as strings with the pattern constants, in the default
 * locale and time zone; every public method goes through formatDate.
 */
package com.example.baikuangtake_outshopedition.function.start.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {
    public static final String    YYYYMMDDHHMMSS        = "yyyyMMddHHmmss";
    public static final String    YYYYMMDD              = "yyyyMMdd";
    public static final String    HHMMSS                = "HHmmss";
    public static final String    YYYY_MM_DD            = "yyyy-MM-dd";
    public static final String    YYYY_MM_DD_HH_MM_SS   = "yyyy-MM-dd HH:mm:ss";
    /**
     * Today as eight digits, year then month then day, with no separators.
     */
    public static String getCurrentDate(){
        return formatDate(new Date(), YYYYMMDD);
    }

    public static String getCurrentTime(){
        return formatDate(new Date(), HHMMSS);
    }

    public static Date getDateByMillis(long time) {
        Calendar cal = Calendar.getInstance();
        // The Calendar only carries the instant, so the returned Date is the same moment as time.
        cal.setTimeInMillis(time);
        return cal.getTime();
    }

    public static String getDateStringByMillis(long time) {
        Date date = getDateByMillis(time);
        return formatDate(date, YYYY_MM_DD_HH_MM_SS);
    }

    public static String formatDate(Date date, String formatStyle) {
        // A new formatter for each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between threads.
        SimpleDateFormat fmt = new SimpleDateFormat(formatStyle);
        return fmt.format(date);
    }
}
