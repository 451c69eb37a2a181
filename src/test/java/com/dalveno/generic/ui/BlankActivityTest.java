/*
 * Tests the GPS-off warning that the application schedules. With the GPS provider disabled,
 * scheduleGpsOffAlarm sets an alarm whose PendingIntent opens BlankActivity. The test builds that
 * activity from the saved intent, presses OK on the warning and checks that the activity finishes.
 * With GPS enabled, no alarm is set at all. Only the application object is used, with no sign-in.
 */
package com.dalveno.generic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.linnex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The warning that GPS is off: an alarm opens it, and OK closes it. */
@RunWith(RobolectricTestRunner.class)
public class BlankActivityTest {

    @Test
    public void gpsOffRaisesTheWarning() {
        DalveNoApplication application = ApplicationProvider.getApplicationContext();
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        application.scheduleGpsOffAlarm();
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // getSavedIntent exposes the intent behind the alarm's PendingIntent, and the warning
        // screen is built from that same intent.
        Intent opens = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(BlankActivity.class.getName(), opens.getComponent().getClassName());
        BlankActivity warning = Robolectric.buildActivity(BlankActivity.class, opens).setup().get();
        // The expected text is location_gps_turned_off with the app name filled into its format
        // slot.
        String message = String.format(warning.getString(R.string.location_gps_turned_off), warning.getString(R.string.app_name));
        HomeSteps.confirm(message);
        assertTrue(warning.isFinishing());
    }

    @Test
    public void gpsOnRaisesNothing() {
        DalveNoApplication application = ApplicationProvider.getApplicationContext();
        LocationManager locations = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        application.scheduleGpsOffAlarm();
        AlarmManager alarms = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
