package app.common;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for the API and the screens, in the device's time zone with US digits.
 *
 * <p>API dates are "yyyy-MM-dd", API date-times "yyyy-MM-dd HH:mm:ss". Text read back (server
 * dates, stored markers) may be epoch milliseconds, "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" or
 * ISO-8601 ("yyyy-MM-dd'T'HH:mm:ss", optionally with milliseconds and an offset or Z).
 */
public class DateUtils {

  private static final String API_DATE = "yyyy-MM-dd";
  private static final String API_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
  private static final String ISO_TIMESTAMP = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
  private static final String DISPLAY_DATE = "dd MMM yyyy";
  private static final String DISPLAY_TIME = "hh:mm a";
  private static final String DISPLAY_DATE_TIME = "dd MMM yyyy hh:mm a";
  private static final String FILE_TIMESTAMP = "yyyyMMdd_HHmmss";

  // Tried in this order; each must consume the whole text.
  private static final String[] READ_PATTERNS = {
    "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
    "yyyy-MM-dd'T'HH:mm:ssXXX",
    "yyyy-MM-dd'T'HH:mm:ss.SSS",
    "yyyy-MM-dd'T'HH:mm:ss",
    "yyyy-MM-dd HH:mm:ss",
    "yyyy-MM-dd HH:mm",
    "yyyy-MM-dd",
  };

  private static String format(String pattern, Date date) {
    return new SimpleDateFormat(pattern, Locale.US).format(date);
  }

  /** Reads any of the accepted forms; null when the text is null or none fits. */
  private static Date parse(String text) {
    if (text == null) {
      return null;
    }
    String value = text.trim();
    if (value.isEmpty()) {
      return null;
    }
    if (value.matches("-?\\d+")) {
      try {
        return new Date(Long.parseLong(value));
      } catch (NumberFormatException e) {
        return null;
      }
    }
    for (String pattern : READ_PATTERNS) {
      SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
      format.setLenient(false);
      ParsePosition position = new ParsePosition(0);
      Date date = format.parse(value, position);
      if (date != null && position.getIndex() == value.length()) {
        return date;
      }
    }
    return null;
  }

  private static Calendar toCalendar(Date date) {
    if (date == null) {
      return null;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    return calendar;
  }

  /** API date of the calendar; null gives the empty string. */
  public static String formatDate(Calendar calendar) {
    if (calendar == null) {
      return "";
    }
    return format(API_DATE, calendar.getTime());
  }

  /**
   * Rewrites date text (epoch milliseconds or a date form above) as an API date, e.g.
   * "1714521600000" gives "2024-05-01" at UTC. Null gives the empty string; text that is no date is
   * returned unchanged.
   */
  public static String formatDate(String text) {
    if (text == null) {
      return "";
    }
    Date date = parse(text);
    return date == null ? text : format(API_DATE, date);
  }

  /** API date of the calendar; null stays null. */
  public static String formatCalendar(Calendar calendar) {
    return calendar == null ? null : format(API_DATE, calendar.getTime());
  }

  /** API date-time, e.g. "2024-05-01 14:30:00"; null stays null. */
  public static String formatDateTime(Calendar calendar) {
    return calendar == null ? null : format(API_DATE_TIME, calendar.getTime());
  }

  /** The instant in the given SimpleDateFormat pattern. */
  public static String formatMillis(String pattern, long millis) {
    return format(pattern, new Date(millis));
  }

  /** API date-time of the date; null stays null. */
  public static String formatServerDate(Date date) {
    return date == null ? null : format(API_DATE_TIME, date);
  }

  /**
   * Time of day of epoch-millisecond text, e.g. "09:05 AM".
   *
   * @throws IllegalArgumentException when the text is no date
   */
  public static String formatTime(String text) {
    Date date = parse(text);
    if (date == null) {
      throw new IllegalArgumentException("Not a date: " + text);
    }
    return format(DISPLAY_TIME, date);
  }

  /**
   * Date and time for display, e.g. "01 May 2024 09:05 AM". Null stays null; text that is no date
   * is returned unchanged.
   */
  public static String formatTimestamp(String text) {
    Date date = parse(text);
    return date == null ? text : format(DISPLAY_DATE_TIME, date);
  }

  /** Display date, e.g. "01 May 2024"; null stays null. */
  public static String toDisplayDate(Calendar calendar) {
    return calendar == null ? null : format(DISPLAY_DATE, calendar.getTime());
  }

  /** API date; null stays null. */
  public static String toApiDate(Calendar calendar) {
    return calendar == null ? null : format(API_DATE, calendar.getTime());
  }

  /** API date; null stays null. */
  public static String toServerDate(Calendar calendar) {
    return calendar == null ? null : format(API_DATE, calendar.getTime());
  }

  /** API date, the day only; null stays null. */
  public static String toDate(Calendar calendar) {
    return calendar == null ? null : format(API_DATE, calendar.getTime());
  }

  /**
   * ISO-8601 with milliseconds and offset, e.g. "2024-05-01T00:00:00.000+06:00" for "2024-05-01".
   * Null, or text that is no date, gives null.
   */
  public static String toIsoTimestamp(String text) {
    Date date = parse(text);
    return date == null ? null : format(ISO_TIMESTAMP, date);
  }

  /** The same instant as a Date; null stays null. */
  public static Date calendarToDate(Calendar calendar) {
    return calendar == null ? null : calendar.getTime();
  }

  /** Current time for file names, e.g. "20240501_143000". */
  public static String getTimestamp() {
    return format(FILE_TIMESTAMP, new Date());
  }

  /** Same as getTimestamp. */
  public static String timestamp() {
    return getTimestamp();
  }

  /** Same as getTimestamp. */
  public static String timestampString() {
    return getTimestamp();
  }

  /** Start of the calendar's day as API date-time, "yyyy-MM-dd 00:00:00"; null stays null. */
  public static String getStartOfDay(Calendar calendar) {
    return calendar == null ? null : format(API_DATE, calendar.getTime()) + " 00:00:00";
  }

  /** End of the calendar's day as API date-time, "yyyy-MM-dd 23:59:59"; null stays null. */
  public static String getEndOfDay(Calendar calendar) {
    return calendar == null ? null : format(API_DATE, calendar.getTime()) + " 23:59:59";
  }

  /** Same as getStartOfDay. */
  public static String getDayStart(Calendar calendar) {
    return getStartOfDay(calendar);
  }

  /** Same as getEndOfDay. */
  public static String getDayEnd(Calendar calendar) {
    return getEndOfDay(calendar);
  }

  /** First day of the calendar's month at midnight, as a new Calendar; null stays null. */
  public static Calendar getRangeStart(Calendar calendar) {
    if (calendar == null) {
      return null;
    }
    Calendar start = stripTime(calendar);
    start.set(Calendar.DAY_OF_MONTH, 1);
    return start;
  }

  /** Last day of the calendar's month at midnight, as a new Calendar; null stays null. */
  public static Calendar getRangeEnd(Calendar calendar) {
    if (calendar == null) {
      return null;
    }
    Calendar end = stripTime(calendar);
    end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
    return end;
  }

  /** A copy at midnight of the same day; the argument is not changed. Null stays null. */
  public static Calendar stripTime(Calendar calendar) {
    if (calendar == null) {
      return null;
    }
    Calendar copy = (Calendar) calendar.clone();
    copy.set(Calendar.HOUR_OF_DAY, 0);
    copy.set(Calendar.MINUTE, 0);
    copy.set(Calendar.SECOND, 0);
    copy.set(Calendar.MILLISECOND, 0);
    return copy;
  }

  /** Same year and day of year; false when either is null. */
  public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
    if (calendar1 == null || calendar2 == null) {
      return false;
    }
    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
        && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
  }

  /** A calendar at the given epoch milliseconds. */
  public static Calendar toCalendar(long millis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(millis);
    return calendar;
  }

  /** A calendar from date text; null when the text is null or no date. */
  public static Calendar toCalendar(String text) {
    return toCalendar(parse(text));
  }

  /** A calendar from date text; null when the text is null or no date. */
  public static Calendar parseDate(String text) {
    return toCalendar(parse(text));
  }

  /** A calendar from date-time text; null when the text is null or no date. */
  public static Calendar parseDateTime(String text) {
    return toCalendar(parse(text));
  }

  /** Epoch milliseconds of the calendar; 0 for null. */
  public static long toEpochMillis(Calendar calendar) {
    return calendar == null ? 0L : calendar.getTimeInMillis();
  }

  /** Epoch milliseconds of date-time text; null when the text is null or no date. */
  public static Long parseDateTimeToMillis(String text) {
    Date date = parse(text);
    return date == null ? null : date.getTime();
  }

  /** Epoch milliseconds of a server timestamp; null when it is null or no date. */
  public static Long parseTimestamp(String text) {
    return parseDateTimeToMillis(text);
  }
}
