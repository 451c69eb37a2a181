/*
 * Drives the attendance screen from the dashboard card with location permissions granted: it picks
 * a shift, feeds a location fix through FieldSteps, submits check-in or check-out, and then reads
 * the records in the "attendances" table of app.server's store. openAttendance keeps the home
 * activity in a field, because tests go back to the dashboard through it later. The cases cover a
 * full in-then-out cycle, an organisation with no shifts, and a screen that never gets a fix and
 * is left without sending anything.
 */
package com.dalveno.generic.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Checking in and out from the dashboard's attendance card, and leaving it. Play services'
 * fused location provider cannot run here; FieldSteps.deliverFix plays its part.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceAddTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Set by openAttendance; later steps use it to return to the dashboard and reopen the screen.
     */
    private HomeActivity home;

    private AttendanceAddFragment openAttendance(String user) {
        Application application = ApplicationProvider.getApplicationContext();
        // Granted before the home screen starts, so the attendance screen already holds both
        // location permissions when it opens.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        home = HomeSteps.home(app, user);
        DashboardFragment dashboard = FieldSteps.waitForScreen(home, DashboardFragment.class);
        dashboard.getView().findViewById(R.id.ll_attendance_section).performClick();
        return FieldSteps.waitForScreen(home, AttendanceAddFragment.class);
    }

    private static void chooseShift(AttendanceAddFragment screen, int position) {
        Spinner shifts = screen.getView().findViewById(R.id.spinner_shift);
        // Waits until the shift spinner holds exactly three entries, so the selection lands on the
        // loaded list and not on an empty one.
        AppRule.waitUntil(() -> shifts.getAdapter() != null && shifts.getAdapter().getCount() == 3);
        shifts.setSelection(position);
        AppRule.waitUntil(() -> true);
    }

    private static void locate(AttendanceAddFragment screen) {
        // Fixed coordinates; checkingInAndThenOut compares the stored latitude with this one, to
        // within 1e-6.
        FieldSteps.deliverFix(screen, 23.7806, 90.4193);
    }

    /** The screen's last-attendance lines: its type (line 0) and its time (line 1). */
    private static String lastAttendance(AttendanceAddFragment screen, int line) {
        // Depends on layout order: child 0 of the root holds the type line at index 0 and the time
        // line at index 1, so moving those views breaks this lookup.
        return ((TextView) ((ViewGroup) ((ViewGroup) screen.getView()).getChildAt(0)).getChildAt(line)).getText().toString();
    }

    private static void assertLastAttendance(AttendanceAddFragment screen, String type) {
        AppRule.waitUntil(() -> lastAttendance(screen, 0).equals(screen.getString(R.string.attendance_in_time, type)));
        // The time must be in 12-hour form, for example "09:05 AM"; the failure message shows the
        // text that was found.
        assertTrue(lastAttendance(screen, 1), lastAttendance(screen, 1).matches("\\d\\d:\\d\\d [AP]M"));
    }

    private List<JsonObject> attendances() {
        // Rows are appended, so tests read the last one as the record just sent.
        return app.server.store().table("attendances");
    }

    @Test
    public void checkingInAndThenOut() {
        AttendanceAddFragment screen = openAttendance("fieldofficer");
        Button in = screen.getView().findViewById(R.id.btn_attendance_in);
        Button out = screen.getView().findViewById(R.id.btn_attendance_out);
        // Position 1 is the shift that the check-in record stores as "Morning".
        chooseShift(screen, 1);
        locate(screen);
        // In becomes enabled only once a shift is chosen and a fix has arrived; Out stays disabled
        // because there is no check-in yet.
        AppRule.waitUntil(in::isEnabled);
        assertFalse(out.isEnabled());

        in.performClick();
        // Submitting first asks for a comment, accepted with the positive button, and then shows a
        // success message that must be confirmed.
        FieldSteps.press(screen.getString(R.string.common_comment), DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm(screen.getString(R.string.user_attendance_submit_successful));
        JsonObject checkIn = attendances().get(attendances().size() - 1);
        assertEquals("IN", checkIn.get("AttendanceType").getAsString());
        assertEquals("Morning", checkIn.getAsJsonObject("Shift").get("Name").getAsString());
        // The signed-in fieldofficer is stored as user 1.
        assertEquals(1, checkIn.getAsJsonObject("User").get("Id").getAsLong());
        assertEquals(23.7806, checkIn.get("Latitude").getAsDouble(), 1e-6);

        // Reopening the screen from the dashboard loads the last attendance again, so it now reads
        // "In" and only Out is enabled.
        DashboardFragment dashboard = FieldSteps.waitForScreen(home, DashboardFragment.class);
        dashboard.getView().findViewById(R.id.ll_attendance_section).performClick();
        AttendanceAddFragment again = FieldSteps.waitForScreen(home, AttendanceAddFragment.class);
        assertLastAttendance(again, "In");
        Button in2 = again.getView().findViewById(R.id.btn_attendance_in);
        Button out2 = again.getView().findViewById(R.id.btn_attendance_out);
        chooseShift(again, 1);
        locate(again);
        AppRule.waitUntil(out2::isEnabled);
        assertFalse(in2.isEnabled());

        out2.performClick();
        FieldSteps.press(again.getString(R.string.common_comment), DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm(again.getString(R.string.user_attendance_submit_successful));
        assertEquals("OUT", attendances().get(attendances().size() - 1).get("AttendanceType").getAsString());
        FieldSteps.waitForScreen(home, DashboardFragment.class).getView().findViewById(R.id.ll_attendance_section).performClick();
        assertLastAttendance(FieldSteps.waitForScreen(home, AttendanceAddFragment.class), "Out");
    }

    @Test
    public void anOrganisationWithoutShiftsChecksInWithoutOne() {
        // With no daily shifts, the spinner never reaches three entries, so chooseShift is left
        // out here; its wait would time out.
        app.server.store().table("dailyShifts").clear();
        AttendanceAddFragment screen = openAttendance("fieldofficer");
        Button in = screen.getView().findViewById(R.id.btn_attendance_in);
        locate(screen);
        AppRule.waitUntil(in::isEnabled);

        in.performClick();
        FieldSteps.press(screen.getString(R.string.common_comment), DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm(screen.getString(R.string.user_attendance_submit_successful));
        assertEquals("IN", attendances().get(attendances().size() - 1).get("AttendanceType").getAsString());
    }

    /** Play services do not connect here, as on a phone before the location client has connected. */
    @Test
    public void withoutALocationFixNothingCanBeSubmittedAndTheScreenIsLeft() {
        AttendanceAddFragment screen = openAttendance("fieldofficer");
        chooseShift(screen, 1);
        // Waits one second of wall-clock time, so a fix that was going to arrive would have done
        // so before the buttons are checked.
        long end = System.currentTimeMillis() + 1000;
        AppRule.waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(((Button) screen.getView().findViewById(R.id.btn_attendance_in)).isEnabled());
        assertFalse(((Button) screen.getView().findViewById(R.id.btn_attendance_out)).isEnabled());
        // The table still holds one row, so nothing was added.
        assertTrue(attendances().size() == 1);

        // Leaves by up navigation, then waits until the attendance fragment is detached.
        home.onSupportNavigateUp();
        FieldSteps.waitForScreen(home, DashboardFragment.class);
        AppRule.waitUntil(() -> !screen.isAdded());
    }
}
