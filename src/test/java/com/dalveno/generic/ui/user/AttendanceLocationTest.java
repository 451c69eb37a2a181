/*
 * Covers the profile's two attendance location entries. fromProfile goes from the dashboard's name
 * to the profile screen and follows the grid entry with a given title to the home screen it opens.
 * The update test grants the fine location permission, delivers a position through
 * FieldSteps.deliverFix and submits. It then checks both the fake server's user 1 and the user
 * kept in UserPrefs. Without a position, submitting only shows a validation toast. The view test
 * stores coordinates on user 1 before sign-in and checks that the screen's child MapFragment
 * receives them as arguments.
 */
package com.dalveno.generic.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.map.MapFragment;
import com.dalveno.generic.ui.profile.ProfileInfoActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.core.UserPrefs;

/**
 * Setting the attendance location from the current position (profile menu), then
 * viewing it. Play services' fused location cannot run here (FieldSteps.deliverFix plays its part),
 * nor can Google's map draw: the view screen is checked to hand the kept location to its map.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceLocationTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Opens the profile from the dashboard and taps its menu entry titled title; returns the home it opens. */
    private static HomeActivity fromProfile(HomeActivity home, String title) {
        // The dashboard's name view is what opens the profile.
        DashboardFragment dashboard = FieldSteps.waitForScreen(home, DashboardFragment.class);
        dashboard.getView().findViewById(R.id.tv_name).performClick();
        ProfileInfoActivity profile = AppRule.follow(home, ProfileInfoActivity.class);
        GridView menu = profile.findViewById(R.id.gridView);
        // Each grid entry's view is built through the adapter with no view to reuse and is matched
        // by the text it shows; only the first match is clicked.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View entry = menu.getAdapter().getView(i, null, menu);
            if (FieldSteps.shows(entry, title)) {
                entry.performClick();
                return AppRule.follow(profile, HomeActivity.class);
            }
        }
        // Reached only when no entry shows the title, so the failure names the entry that was
        // looked for.
        throw new AssertionError("no profile entry " + title);
    }

    @Test
    public void theCurrentPositionBecomesTheAttendanceLocation() {
        Application application = ApplicationProvider.getApplicationContext();
        // Granted before the screen opens, so its location permission check finds the permission
        // already held.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = HomeSteps.home(app, "fieldofficer");

        HomeActivity update = fromProfile(home, home.getString(R.string.update_attendance_location));
        UpdateAttendanceLocationFragment screen = FieldSteps.waitForScreen(update, UpdateAttendanceLocationFragment.class);
        // The submit view is found before any position arrives; clicking it without a position is
        // the toast case of withoutAFixNothingIsSent.
        View submit = FieldSteps.withText(screen.getView(), screen.getString(R.string.common_submit));
        FieldSteps.deliverFix(screen, 23.7811, 90.4172);
        submit.performClick();
        FieldSteps.confirm(screen.getString(R.string.submit_successful));

        JsonObject user = app.server.store().find("users", 1);
        // Compared within 1e-6 because the coordinates pass through JSON as doubles.
        assertEquals(23.7811, user.get("AttendanceLat").getAsDouble(), 1e-6);
        assertEquals(90.4172, user.get("AttendanceLon").getAsDouble(), 1e-6);
        // The copy in UserPrefs may be written after the confirmation, so it is awaited;
        // getAttendanceLat is checked for null before the exact comparison unboxes it.
        AppRule.waitUntil(() -> {
            UserDTO kept = UserPrefs.getUser(application);
            return kept.getAttendanceLat() != null && kept.getAttendanceLat() == 23.7811;
        });
    }

    @Test
    public void theAttendanceLocationIsHandedToTheMap() {
        JsonObject user = app.server.store().find("users", 1);
        // Written on the store's user 1 before sign-in, so the signed-in user arrives with these
        // coordinates.
        user.addProperty("AttendanceLat", 23.7811);
        user.addProperty("AttendanceLon", 90.4172);
        HomeActivity home = HomeSteps.home(app, "fieldofficer");

        HomeActivity view = fromProfile(home, home.getString(R.string.profile_view_attendance_location));
        ViewUserAttendanceLocationFragment shown = FieldSteps.waitForScreen(view, ViewUserAttendanceLocationFragment.class);
        AppRule.waitUntil(() -> shown.getChildFragmentManager().findFragmentById(R.id.fragment_container) != null);
        Fragment map = shown.getChildFragmentManager().findFragmentById(R.id.fragment_container);
        // The map is never drawn here; the check stops at the fragment's type and its LATITUDE and
        // LONGITUDE arguments.
        assertTrue(map instanceof MapFragment);
        assertEquals(23.7811, map.requireArguments().getDouble("LATITUDE"), 1e-6);
        assertEquals(90.4172, map.requireArguments().getDouble("LONGITUDE"), 1e-6);
    }

    @Test
    public void withoutAFixNothingIsSent() {
        Application application = ApplicationProvider.getApplicationContext();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeActivity update = fromProfile(home, home.getString(R.string.update_attendance_location));
        UpdateAttendanceLocationFragment screen = FieldSteps.waitForScreen(update, UpdateAttendanceLocationFragment.class);

        FieldSteps.withText(screen.getView(), screen.getString(R.string.common_submit)).performClick();
        assertEquals(screen.getString(R.string.user_attendance_location_validation), ShadowToast.getTextOfLatestToast());
        // The property is absent, so get returns null, which shows that no coordinates reached the
        // store.
        assertNull(app.server.store().find("users", 1).get("AttendanceLat"));
    }
}
