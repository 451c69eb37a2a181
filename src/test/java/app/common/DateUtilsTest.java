/*
 * Checks DateUtils' yyyy-MM-dd handling. parseDate yields a Calendar with a zero-based month.
 * formatDate drops a timestamp's time, returns unreadable text unchanged and gives an empty string
 * for a null Calendar. parseTimestamp gives null for unreadable text.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void apiDateRoundTripsAndUnreadableTextIsKept() {
        Calendar day = DateUtils.parseDate("2024-05-01");
        assertEquals(2024, day.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, day.get(Calendar.MONTH));
        assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
        assertEquals("2024-05-01", DateUtils.formatDate(day));
        assertEquals("2024-05-01", DateUtils.formatDate("2024-05-01 13:45:00"));
        assertEquals("soon", DateUtils.formatDate("soon"));
        assertEquals("", DateUtils.formatDate((Calendar) null));
        assertNull(DateUtils.parseTimestamp("not a time"));
    }
}
