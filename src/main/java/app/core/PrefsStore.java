/*
 * Named getters and setters over PrefsHelper for attendance times, sync times, visit state, an
 * image path and a few flags. Each value lives under one constant key. Strings read back as null
 * and booleans as false until written, except the audio recording state, which reads as
 * NOT_STARTED. The visit details entry is written as an ApproveDTO and read back as a CustomerDTO
 * or a DistributorDTO from the same key. clearVisitState resets the visit keys together, while
 * attendance, sync and flag values are left in place.
 */
package app.core;

import android.content.Context;

import com.dalveno.generic.dto.ApproveDTO;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;

import app.common.PrefsHelper;
import app.enums.AudioRecordingState;

// Specific preference functions for the store
public class PrefsStore {
    /**
     * Holds the name() of an AudioRecordingState value as a plain string.
     */
    private static final String PREF_AUDIO_RECORDING_STATE = "PREF_AUDIO_RECORDING_STATE";
    private static final String PREF_IS_SAVED_ENGAGEMENT_DATA_DELETED = "PREF_IS_SAVED_ENGAGEMENT_DATA_DELETED";
    private static final String PREF_CURRENT_ATTENDANCE_DATA = "PREF_CURRENT_ATTENDANCE_DATA";
    private static final String PREF_ATTENDANCE_MIGRATION = "PREF_ATTENDANCE_MIGRATION";
    private static final String PREF_LAST_ATTENDANCE_TIME = "PREF_LAST_ATTENDANCE_TIME";
    private static final String PREF_LAST_SYNC_TIME = "PREF_LAST_SYNC_TIME";
    private static final String PREF_LAST_SYNC_DATE = "PREF_LAST_SYNC_DATE";
    private static final String PREF_IMAGE_PATH = "PREF_IMAGE_PATH";
    private static final String PREF_VISIT_DETAILS_KEY = "PREF_VISIT_DETAILS_KEY";
    private static final String PREF_VISIT_FOR = "PREF_VISIT_FOR";
    private static final String PREF_SHOW_LIST_VIEW_FOR_ORDER_PRODUCT = "PREF_SHOW_LIST_VIEW_FOR_ORDER_PRODUCT";
    private static final String PREF_LAST_ATTENDANCE_IN_TIME = "PREF_LAST_ATTENDANCE_IN_TIME";
    private static final String PREF_LAST_ATTENDANCE_OUT_TIME = "PREF_LAST_ATTENDANCE_OUT_TIME";
    private static final String PREF_LOCATION_SERVICE_STARTED = "PREF_LOCATION_SERVICE_STARTED";

    /**
     * Raw access by any key. A key equal to one of the constants here reads or overwrites that
     * named value.
     */
    public static String getPreference(Context context, String key) {
        return PrefsHelper.getString(context, key, null);
    }

    public static void setPreference(Context context, String key, String value) {
        PrefsHelper.setString(context, key, value);
    }

    // Audio recording state
    public static String getAudioRecordingState(Context context) {
        // The default is the enum constant's name, so an unset state equals
        // AudioRecordingState.NOT_STARTED.name().
        String state = PrefsHelper.getString(context, PREF_AUDIO_RECORDING_STATE, AudioRecordingState.NOT_STARTED.name());
        return state;
    }

    /**
     * Stores the given string unchecked; readers get back exactly what was passed.
     */
    public static void setAudioRecordingState(Context context, String audioRecordingState) {
        PrefsHelper.setString(context, PREF_AUDIO_RECORDING_STATE, audioRecordingState);
    }

    public static boolean isSavedEngagementDataDeleted(Context context) {
        return PrefsHelper.getBoolean(context, PREF_IS_SAVED_ENGAGEMENT_DATA_DELETED, false);
    }

    public static void setSavedEngagementDataDeleted(Context context, boolean deleted) {
        PrefsHelper.setBoolean(context, PREF_IS_SAVED_ENGAGEMENT_DATA_DELETED, deleted);
    }

    public static String getCurrentAttendanceData(Context context) {
        String data = PrefsHelper.getString(context, PREF_CURRENT_ATTENDANCE_DATA, null);
        return data;
    }

    public static void setCurrentAttendanceData(Context context, String data) {
        PrefsHelper.setString(context, PREF_CURRENT_ATTENDANCE_DATA, data);
    }

    public static boolean isAttendanceMigrated(Context context) {
        return PrefsHelper.getBoolean(context, PREF_ATTENDANCE_MIGRATION, false);
    }

    public static void setAttendanceMigrated(Context context, boolean migrated) {
        PrefsHelper.setBoolean(context, PREF_ATTENDANCE_MIGRATION, migrated);
    }

    public static String getLastAttendanceTime(Context context) {
        String lastAttendanceTime = PrefsHelper.getString(context, PREF_LAST_ATTENDANCE_TIME, null);
        return lastAttendanceTime;
    }

    public static void setLastAttendanceTime(Context context, String lastAttendanceDate) {
        PrefsHelper.setString(context, PREF_LAST_ATTENDANCE_TIME, lastAttendanceDate);
    }

    public static String getLastSyncTime(Context context) {
        return PrefsHelper.getString(context, PREF_LAST_SYNC_TIME, null);
    }

    /**
     * Writes the key that getLastSyncTime reads. The start and end setters fill two separate keys.
     */
    public static void setLastSyncStartTime(Context context, String lastSyncTime) {
        PrefsHelper.setString(context, PREF_LAST_SYNC_TIME, lastSyncTime);
    }

    public static String getLastSyncDate(Context context) {
        return PrefsHelper.getString(context, PREF_LAST_SYNC_DATE, null);
    }

    /**
     * Writes PREF_LAST_SYNC_DATE, so the end value written here is read back through
     * getLastSyncDate.
     */
    public static void setLastSyncEndTime(Context context, String lastSyncDate) {
        PrefsHelper.setString(context, PREF_LAST_SYNC_DATE, lastSyncDate);
    }

    public static void setImagePath(Context context, String path) {
        PrefsHelper.setString(context, PREF_IMAGE_PATH, path);
    }

    public static String getImagePath(Context context) {
        String path = PrefsHelper.getString(context, PREF_IMAGE_PATH, null);
        return path;
    }

    /**
     * Written through PrefsHelper.setObject under the same key that the two getters below read.
     */
    public static void setVisitDetails(Context context, ApproveDTO approveDTO) {
        PrefsHelper.setObject(context, PREF_VISIT_DETAILS_KEY, approveDTO);
    }

    /**
     * Reads the visit details entry as a CustomerDTO, passing null as the default for a missing
     * entry.
     */
    public static CustomerDTO getVisitDetails(Context context) {
        CustomerDTO customerDTO = PrefsHelper.getCustomer(context, PREF_VISIT_DETAILS_KEY, null);
        return customerDTO;
    }

    public static DistributorDTO getVisitDetailsAsDistributor(Context context) {
        DistributorDTO distributorDTO = PrefsHelper.getDistributor(context, PREF_VISIT_DETAILS_KEY, null);
        return distributorDTO;
    }

    /**
     * Removes only the visit details. clearVisitState also removes the recording state and the
     * visit target.
     */
    public static void clearVisitDetails(Context context) {
        PrefsHelper.remove(context, PREF_VISIT_DETAILS_KEY);
    }

    public static void setVisitFor(Context context, String visitFor) {
        PrefsHelper.setString(context, PREF_VISIT_FOR, visitFor);
    }

    public static String getVisitFor(Context context) {
        return PrefsHelper.getString(context, PREF_VISIT_FOR, null);
    }

    public static void setShowListViewForOrderProduct(Context context, boolean showListView) {
        PrefsHelper.setBoolean(context, PREF_SHOW_LIST_VIEW_FOR_ORDER_PRODUCT, showListView);
    }

    public static boolean isShowListViewForOrderProduct(Context context) {
        return PrefsHelper.getBoolean(context, PREF_SHOW_LIST_VIEW_FOR_ORDER_PRODUCT, false);
    }

    public static void setLastAttendanceInTime(Context context, String lastAttendanceInTime) {
        PrefsHelper.setString(context, PREF_LAST_ATTENDANCE_IN_TIME, lastAttendanceInTime);
    }

    public static String getLastAttendanceInTime(Context context) {
        String inTime = PrefsHelper.getString(context, PREF_LAST_ATTENDANCE_IN_TIME, null);
        return inTime;
    }

    /**
     * In and out times are cleared separately, and none of the clear methods removes
     * PREF_LAST_ATTENDANCE_TIME.
     */
    public static void clearLastAttendanceInTime(Context context) {
        PrefsHelper.remove(context, PREF_LAST_ATTENDANCE_IN_TIME);
    }

    public static String getLastAttendanceOutTime(Context context) {
        String outTime = PrefsHelper.getString(context, PREF_LAST_ATTENDANCE_OUT_TIME, null);
        return outTime;
    }

    public static void setLastAttendanceOutTime(Context context, String lastAttendanceOutTime) {
        PrefsHelper.setString(context, PREF_LAST_ATTENDANCE_OUT_TIME, lastAttendanceOutTime);
    }

    public static void clearLastAttendanceOutTime(Context context) {
        PrefsHelper.remove(context, PREF_LAST_ATTENDANCE_OUT_TIME);
    }

    /**
     * Removes the audio recording state (so it reads as NOT_STARTED again), the visit target and
     * the visit details in one call. Attendance and sync keys are left as they are.
     */
    public static void clearVisitState(Context context) {
        PrefsHelper.remove(context, PREF_AUDIO_RECORDING_STATE);
        PrefsHelper.remove(context, PREF_VISIT_FOR);
        PrefsHelper.remove(context, PREF_VISIT_DETAILS_KEY);
    }

    public static boolean isLocationServiceStarted(Context context) {
        return PrefsHelper.getBoolean(context, PREF_LOCATION_SERVICE_STARTED, false);
    }

    /**
     * Only records a flag; it does not start or stop anything by itself.
     */
    public static void setLocationServiceStarted(Context context, boolean started) {
        PrefsHelper.setBoolean(context, PREF_LOCATION_SERVICE_STARTED, started);
    }
}
