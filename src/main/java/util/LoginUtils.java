/*
 * Static helper that runs the application's logout hook and then wipes the stored preferences.
 */
package util;

import android.content.Context;

import com.dalveno.generic.DalveNoApplication;

import app.common.PrefsHelper;

public class LoginUtils {

    /**
     * Ends the session on this device: the application stops its location updates and alarms, and
     * every stored preference (tokens, user, permissions, settings) is removed. No screen is opened;
     * the caller leads the user to the login screen.
     */
    public static void logout(Context context) {
        Context appContext = context.getApplicationContext();
        // The instanceof test lets a context whose application is of another type skip the hook
        // and still have its preferences cleared.
        if (appContext instanceof DalveNoApplication) {
            ((DalveNoApplication) appContext).onLogout();
        }
        PrefsHelper.clear(context);
    }
}
