/*
 * Robolectric tests for the profile screen, which is reached by signing in, waiting for the
 * dashboard and tapping its header. They check the name and designation shown and the grid menu.
 * The first menu entry starts the change password screen. The second opens the home screen again
 * as a middleware host for the attendance location screen. Tapping the profile picture takes a
 * photo, which is uploaded as a file and recorded as the user's image both in the server store and
 * in the stored preferences.
 */
package com.dalveno.generic.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.user.UpdateAttendanceLocationFragment;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.UserPrefs;

/** The user's profile, opened from the dashboard's header, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Signs in and opens the profile from the dashboard's header. */
    private ProfileInfoActivity openProfile() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        dashboard.requireView().findViewById(R.id.ll_profile).performClick();
        // The header click starts the profile activity, which is followed and then returned.
        return AppRule.follow(home, ProfileInfoActivity.class);
    }

    @Test
    public void theHeaderOpensTheProfileAndItsMenu() {
        ProfileInfoActivity profile = openProfile();
        assertEquals("fieldofficer", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Territory Officer", ((TextView) profile.findViewById(R.id.tv_designation)).getText().toString());
        GridView menu = profile.findViewById(R.id.gridView);
        // change password, and the attendance location, which this user has not set yet
        assertEquals(2, menu.getAdapter().getCount());
        // A fresh row view is built from the adapter and clicked, so this relies on the row
        // setting up its own click handling.
        menu.getAdapter().getView(0, null, menu).performClick();
        assertNotNull(HomeSteps.started(profile, ChangePasswordActivity.class));
    }

    @Test
    public void theProfileMenuOpensAScreenOfTheHome() {
        ProfileInfoActivity profile = openProfile();
        GridView menu = profile.findViewById(R.id.gridView);
        assertEquals(profile.getString(R.string.update_attendance_location),
                ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.tv_name)).getText().toString());
        menu.getAdapter().getView(1, null, menu).performClick();
        HomeActivity middleware = AppRule.follow(profile, HomeActivity.class);
        HomeSteps.waitForScreen(middleware, UpdateAttendanceLocationFragment.class);
        // The home screen was started with AS_MIDDLEWARE set, which sets this host apart from the
        // normal home screen.
        assertTrue(middleware.getIntent().getBooleanExtra("AS_MIDDLEWARE", false));
    }

    @Test
    public void aPhotoTakenBecomesTheProfilePicture() throws Exception {
        ProfileInfoActivity profile = openProfile();
        HomeSteps.takePhoto(profile, () -> profile.findViewById(R.id.iv_user_profile).performClick());
        JsonObject user = app.server.store().table("users").get(0);
        // The upload finishes after the photo is taken, so this waits until the user's Image holds
        // a .jpg link.
        AppRule.waitUntil(() -> user.has("Image") && user.get("Image").getAsString().endsWith(".jpg"));
        // The regular expression keeps the digits between "/file/" and the next slash as the file
        // id, e.g. ".../file/42/photo.jpg" gives 42.
        JsonObject file = app.server.store().find("files", Long.parseLong(user.get("Image").getAsString()
                .replaceAll(".*/file/(\\d+)/.*", "$1")));
        // More than 1000 bytes shows that real image data was stored, not an empty file.
        assertTrue(file.get("FileName").getAsString().endsWith(".jpg") && file.get("Size").getAsLong() > 1000);
        // The stored preference is updated after the server, so the two are compared only once
        // they agree.
        AppRule.waitUntil(() -> user.get("Image").getAsString().equals(UserPrefs.getUserImageUrl(profile)));
    }
}
