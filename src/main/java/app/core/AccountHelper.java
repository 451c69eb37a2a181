/*
 * Static access to the current account: getUser forwards to UserPrefs, and isAttendanceEnabled
 * asks FeatureUtils about ModuleType.USER_ATTENDANCE, so neither keeps state of its own.
 */
package app.core;

import android.content.Context;

import com.dalveno.generic.dto.UserDTO;

import enums.ModuleType;

/**
 * Reads the signed-in account: the stored user and whether the organisation has the attendance
 * module.
 */
public class AccountHelper {

    /** The user stored at sign-in and sync; null before the first sync. */
    public static UserDTO getUser(Context context) {
        return UserPrefs.getUser(context);
    }

    /** True when the organisation is subscribed to the attendance module. */
    public static Boolean isAttendanceEnabled(Context context) {
        return FeatureUtils.isFeatureEnabled(context, ModuleType.USER_ATTENDANCE);
    }
}
