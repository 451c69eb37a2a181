/*
 * Static converters between Date or Calendar and epoch milliseconds. A Calendar keeps only its
 * instant, so its time zone is lost, and converting back always gives a Date, never a Calendar.
 */
package app.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Converts dates for the database as epoch milliseconds; null stays null both ways.
 */
public class DateConverter {

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Long toTimestamp(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }

    public static Date toDate(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
