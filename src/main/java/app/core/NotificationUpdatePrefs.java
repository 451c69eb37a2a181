/*
 * Stores two independent boolean flags in preferences, one under HAS_NOTIFICATION and one under
 * HAS_UPDATE. Each reads as false until it is set.
 */
package app.core;

import android.content.Context;

import app.common.PrefsHelper;

public class NotificationUpdatePrefs {

    public static boolean hasNotificationUpdate(Context context) {
        boolean hasNotification = PrefsHelper.getBoolean(context, "HAS_NOTIFICATION", false);
        return hasNotification;
    }

    /**
     * Reads the HAS_UPDATE flag that setHasUpdate writes.
     */
    public static boolean hasNoticeUpdate(Context context) {
        boolean hasUpdate = PrefsHelper.getBoolean(context, "HAS_UPDATE", false);
        return hasUpdate;
    }

    public static void setNotificationUpdate(Context context, boolean hasNotification) {
        PrefsHelper.setBoolean(context, "HAS_NOTIFICATION", hasNotification);
    }

    public static void setHasUpdate(Context context, boolean hasUpdate) {
        PrefsHelper.setBoolean(context, "HAS_UPDATE", hasUpdate);
    }
}
