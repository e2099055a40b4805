/*
 * Formats and parses dates with java.text formatters, taking the current instant from a Joda
 * DateTime. Each method that reports the current moment first stores a fresh DateTime in the
 * shared static field, then formats or reads it. The pattern-based methods use the default locale.
 */
package com.android.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateTimeUtil {

    /**
     * Overwritten by every current-time call; holds only the latest instant read.
     */
    private static DateTime dateTime;

    public static String getCurrentDateTime() {
        dateTime = new DateTime();
        return SimpleDateFormat.getDateTimeInstance().format(dateTime.toDate());
    }

    public static String getCurrentDate() {
        dateTime = new DateTime();
        return SimpleDateFormat.getDateInstance().format(dateTime.toDate());
    }

    public static String getCurrentTime() {
        dateTime = new DateTime();
        return SimpleDateFormat.getTimeInstance().format(dateTime.toDate());
    }

    public String getCurrentDate(String pattern) {
        dateTime = new DateTime();
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(dateTime.toDate());
    }

    public static String getFormatedDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Throws ParseException when the beginning of dateStr does not match the format.
     */
    public static Date convertStringToDate(String dateStr, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.getDefault()).parse(dateStr);
    }

    public static long getCurrentTimeStamp() {
        dateTime = new DateTime();
        return dateTime.getMillis();
    }
}
