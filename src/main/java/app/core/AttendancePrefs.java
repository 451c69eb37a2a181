/*
 * Reads and writes cached attendance markers through PrefsStore and turns them into display labels
 * and same-day checks. Each stored value is a comma-separated string. Its first field is an
 * epoch-millisecond timestamp and its second is the attendance type's display name; saveAttendance
 * also appends shift and approval text. There are three slots: a general last-attendance slot
 * written by saveAttendanceEntry, and separate IN and OUT slots written by saveAttendance, usually
 * reached through saveAttendanceList. Readers split on commas, keep a resource default when a slot
 * is null or too short, and print parse errors rather than rethrowing them.
 */
package app.core;

import android.content.Context;

import app.common.DateUtils;
import app.common.UiHelper;
import app.common.CommonUtils;
import app.enums.AttendanceType;
import com.dalveno.generic.dto.DailyShiftDTO;
import com.dalveno.generic.dto.UserAttendanceDTO;
import com.dalveno.linnex.R;

import java.util.Calendar;
import java.util.List;

/** Attendance preference snapshot wrapper. */
public class AttendancePrefs {
  /** Returns the localized attendance-in label built from the second field of the last attendance. */
  public static String inTimeLabel(Context context) {
    // Reads the general slot, which saveAttendanceEntry writes as "<millis>,<type display name>".
    String lastAttTime = PrefsStore.getLastAttendanceTime(context);

    // This default survives when nothing is stored or the stored value has no second field.
    String attendanceTimeStr = context.getString(R.string.attendance);

    if (lastAttTime != null) {
      try {
        String[] attendanceInfoArr = lastAttTime.split(",");
        try {

          // For example, "12345,In" yields "In", while a value with no comma keeps the resource
          // default.
          if (attendanceInfoArr.length > 1) {
            attendanceTimeStr = attendanceInfoArr[1];
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // The type label, or the default, is the only argument given to the resource format.
    return String.format(context.getString(R.string.attendance_in_time), attendanceTimeStr);
  }

  /**
   * Whether the user has checked in today (the cached IN attendance is of today).
   */
  public static boolean isCheckedIn(Context context) {
    // Delegates entirely to isInToday, so the result depends on the IN slot that saveAttendance
    // writes or clears.
    return isInToday(context);
  }

  /** Builds a label describing the type and time of the last stored attendance. */
  public static String lastAttendanceLabel(Context context) {
    String lastAttTime = PrefsStore.getLastAttendanceTime(context);
    // The dummy_string placeholder stands as the time when no value is stored or formatting fails.
    String attendanceDate = context.getString(R.string.dummy_string);
    String attendanceTimeStr = context.getString(R.string.attendance);

    if (lastAttTime != null) {
      try {
        String[] attendanceInfoArr = lastAttTime.split(",");
        try {

          if (attendanceInfoArr.length > 0) {
            // The first field is passed to DateUtils.formatTime as text. An exception thrown there
            // is printed and leaves the placeholder in place.
            attendanceDate = DateUtils.formatTime(attendanceInfoArr[0]);
          }

          if (attendanceInfoArr.length > 1) {
            attendanceTimeStr = attendanceInfoArr[1];
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // The type label is passed before the formatted time.
    return String.format(
        context.getString(R.string.user_attendance_last_time), attendanceTimeStr, attendanceDate);
  }

  /** Returns most recent attendance time formatted for compact UI display. */
  public static String lastAttendanceTime(Context context) {
    String lastAttTime = PrefsStore.getLastAttendanceTime(context);
    String attendanceDate = context.getString(R.string.dummy_string);

    if (lastAttTime != null) {
      try {
        String[] attendanceInfoArr = lastAttTime.split(",");
        try {

          if (attendanceInfoArr.length > 0) {
            attendanceDate = DateUtils.formatTime(attendanceInfoArr[0]);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // A lone "%s" returns the time string unchanged.
    return String.format("%s", attendanceDate);
  }

  /** Formats last IN marker timestamp into a date-only label. */
  public static String lastInName(Context context) {
    // Reads the IN slot rather than the general slot, and formats its timestamp as a date rather
    // than a time.
    String lastAttTime = PrefsStore.getLastAttendanceInTime(context);
    String attendanceDate = context.getString(R.string.dummy_string);

    if (lastAttTime != null) {
      try {
        String[] attendanceInfoArr = lastAttTime.split(",");
        try {

          if (attendanceInfoArr.length > 0) {
            attendanceDate = DateUtils.formatDate(attendanceInfoArr[0]);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return attendanceDate;
  }

  /** Formats last OUT marker timestamp into a date-only label. */
  public static String lastOutName(Context context) {
    // Same steps as lastInName, but against the OUT slot.
    String lastAttTime = PrefsStore.getLastAttendanceOutTime(context);
    String attendanceDate = context.getString(R.string.dummy_string);

    if (lastAttTime != null) {
      try {
        String[] attendanceInfoArr = lastAttTime.split(",");
        try {

          if (attendanceInfoArr.length > 0) {
            attendanceDate = DateUtils.formatDate(attendanceInfoArr[0]);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return attendanceDate;
  }

  /** Indicates whether cached IN attendance belongs to the current calendar day. */
  public static boolean isInToday(Context context) {
    String lastAttTime = PrefsStore.getLastAttendanceInTime(context);
    // Zero stands when the slot is null or its first field is not a number. String.split always
    // returns at least one element, so only Long.valueOf can fail here.
    long timeStamp = 0;
    if (lastAttTime != null) {
      try {
        String[] attendanceInfoArr = lastAttTime.split(",");
        try {
          timeStamp = Long.valueOf(attendanceInfoArr[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Compares the calendar day of the stored timestamp, or of zero, with the current moment.
    Calendar lastAttTimeCal = DateUtils.toCalendar(timeStamp);
    Calendar now = Calendar.getInstance();
    return DateUtils.isSameDay(now, lastAttTimeCal);
  }

  /** Indicates whether cached OUT attendance belongs to the current calendar day. */
  public static boolean isOutToday(Context context) {
    String lastAttTime = PrefsStore.getLastAttendanceOutTime(context);
    // Mirrors isInToday, but reads the OUT slot.
    long timeStamp = 0;
    if (lastAttTime != null) {
      try {
        String[] attendanceInfoArr = lastAttTime.split(",");
        try {
          timeStamp = Long.valueOf(attendanceInfoArr[0]);
        } catch (Exception e) {
          e.printStackTrace();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    Calendar lastAttTimeCal = DateUtils.toCalendar(timeStamp);
    Calendar now = Calendar.getInstance();
    return DateUtils.isSameDay(now, lastAttTimeCal);
  }

  /**
   * saveAttendance calls this when an IN entry is explicitly unapproved.
   */
  public static void clearIn(Context context) {
    PrefsStore.clearLastAttendanceInTime(context);
  }

  /**
   * saveAttendance calls this when an OUT entry is explicitly unapproved.
   */
  public static void clearOut(Context context) {
    PrefsStore.clearLastAttendanceOutTime(context);
  }

  /**
   * Writes the current-attendance slot, which none of the readers in this class consult.
   */
  public static void saveLastAttendance(Context context, String value) {
    PrefsStore.setCurrentAttendanceData(context, value);
  }

  /** Stores one attendance record into IN/OUT cached preference keys. */
  private static void storeAttendanceRecord(Context context, UserAttendanceDTO attendance) {
    // A null record is skipped without any write.
    if (attendance != null) {
      // createdAt is parsed to a Calendar and then converted to epoch millis, so the stored first
      // field is the numeric text the readers parse.
      Calendar createdAt = DateUtils.parseDateTime(attendance.getCreatedAt());
      long timeInMillis = DateUtils.toEpochMillis(createdAt);
      DailyShiftDTO dailyShift = attendance.getShift();
      // A missing shift leaves shiftName null, which String.format writes as the text "null" in
      // the third field.
      String shiftName = dailyShift != null ? dailyShift.getName() : null;
      saveAttendance(
          context, timeInMillis, attendance.getAttendanceType(), shiftName, attendance.getIsApproved());
    }
  }

  /**
   * Writes PrefsStore's migrated flag, the same key isAttendanceLoaded reads.
   */
  public static void setAttendanceLoaded(Context context, boolean value) {
    PrefsStore.setAttendanceMigrated(context, value);
  }

  /** Reads the flag that setAttendanceLoaded writes. */
  public static boolean isAttendanceLoaded(Context context) {
    return PrefsStore.isAttendanceMigrated(context);
  }

  public static void saveAttendanceEntry(Context context, long timeInMilis, String type) {
    // The raw type name is resolved to its enum so that the stored second field is the display
    // name.
    AttendanceType attType = AttendanceType.findByName(type);
    String val = String.format("%s,%s", timeInMilis, attType.getDisplayName());
    // Only the general slot is written; the IN and OUT slots stay as they were.
    PrefsStore.setLastAttendanceTime(context, val);
  }

  /**
   * Caches an attendance marker as `<time>,<type>,<shift>,<approval status>` under the IN or OUT
   * key; an unapproved entry clears that key instead.
   */
  public static void saveAttendance(
      Context context, long timeInMilis, String type, String shiftName, Boolean isApproved) {
    // The approval text is built on every call, even when the entry ends up being cleared.
    String approvalStatusText = UiHelper.approvalStatusText(context, isApproved);
    AttendanceType attType = AttendanceType.findByName(type);
    // Example: time 1000, type IN, shift "Morning", approved true gives "1000,<IN display
    // name>,Morning,<approved text>".
    String val =
        String.format(
            "%s,%s,%s,%s", timeInMilis, attType.getDisplayName(), shiftName, approvalStatusText);
    // The IN and OUT checks are independent, and a type matching neither writes nothing.
    if (CommonUtils.isMatchingText(type, AttendanceType.IN.getName())) {
      // Only an explicit false clears the slot; a null approval is stored the same way as an
      // approved one.
      if (isApproved != null && !isApproved) {
        clearIn(context);
      } else {
        PrefsStore.setLastAttendanceInTime(context, val);
      }
    }
    if (CommonUtils.isMatchingText(type, AttendanceType.OUT.getName())) {
      if (isApproved != null && !isApproved) {
        clearOut(context);
      } else {
        PrefsStore.setLastAttendanceOutTime(context, val);
      }
    }
  }

  /** Caches the last two attendance records of the list. */
  public static void saveAttendanceList(
      Context context, List<UserAttendanceDTO> attendanceList) {
    // Nothing is cached when this check fails.
    if (CommonUtils.isNotEmptyCollection(attendanceList)) {
      // The tail of the list is treated as most recent. The second-latest record is stored first,
      // so when both records share a type the latest one overwrites it.
      if (attendanceList.size() > 1) {
        UserAttendanceDTO secondLatestAttendance = attendanceList.get(attendanceList.size() - 2);
        if (secondLatestAttendance != null) {
          storeAttendanceRecord(context, secondLatestAttendance);
        }
      }

      // Example: [IN at 08:00, OUT at 17:00] fills both slots; [IN, IN] leaves only the later IN.
      UserAttendanceDTO latestAttendance = attendanceList.get(attendanceList.size() - 1);
      if (latestAttendance != null) {
        storeAttendanceRecord(context, latestAttendance);
      }
    }
  }
}
