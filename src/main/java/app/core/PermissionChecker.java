/*
 * Answers permission questions from boolean preference flags keyed by each Permission's name. A
 * missing flag counts as false. The single, any-of and all-of checks all read the same keys, and
 * every check returns false for a null context. savePreference writes a flag under a given key.
 */
package app.core;

import android.content.Context;

import app.common.CommonUtils;
import app.common.PrefsHelper;
import enums.Permission;

/**
 * Permission checks backed by boolean flags stored in preferences.
 */
public class PermissionChecker {

    //Dynamic permission checking from SharedPreferences
    public static boolean hasAnyPermission(Context context, Permission permission1, Permission permission2) {
        boolean flag = false;

        if (context == null) return flag;

        // The second flag is read only when the first is false. Both permissions must be non-null,
        // because this overload calls getName on each.
        flag = PrefsHelper.getBoolean(context, permission1.getName(), false)
                || PrefsHelper.getBoolean(context, permission2.getName(), false);
        return flag;
    }

    /** The same check for any number of permissions; see hasAnyOfPermissions. */
    public static boolean hasAnyPermission(Context context, Permission... permissions) {
        // A call with exactly two permissions resolves to the two-argument overload above, not to
        // this one.
        return hasAnyOfPermissions(context, permissions);
    }

    public static boolean hasAnyOfPermissions(Context context, Permission... permissions) {
        boolean hasPermission = false;
        if (context == null) return hasPermission;
        // Stops at the first flag that is true. An empty array gives false.
        for (Permission permission : permissions) {
            hasPermission |= PrefsHelper.getBoolean(context, permission.getName(), false);
            if (hasPermission) break;
        }
        return hasPermission;
    }

    public static boolean hasPermission(Context context, Permission permission) {
        if (context == null) return false;
        if (permission == null) return false;

        return PrefsHelper.getBoolean(context, permission.getName(), false);
    }

    public static boolean hasAllPermissions(Context context, Permission... permissions) {
        if (context == null) return false;
        // return false if no permission checked
        if (permissions.length == 0) return false;
        // Each permission goes through hasPermission, so a null entry counts as missing and makes
        // the whole result false.
        for (Permission permission : permissions) {
            boolean hasPermission = hasPermission(context, permission);
            if(hasPermission) continue;
            return false;
        }
        return true;
    }

    // Stores a boolean flag under the given key, defaulting to false
    public static void savePreference(Context context, String key, Boolean flag) {
        if (context == null) return;
        if (CommonUtils.isEmptyString(key)) return;
        // A null flag is stored as false, so a saved key always holds a boolean.
        if(flag == null) flag = false;

        PrefsHelper.putBoolean(context, key, flag);
    }
}
