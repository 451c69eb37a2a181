package com.dalveno.generic.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.user.UpdateAttendanceLocationFragment;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.UserPrefs;
import app.user.request.ProfilePictureTask;

/** The user's profile, opened from the dashboard's header, and its menu. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theHeaderOpensTheProfileAndItsMenu() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        dashboard.requireView().findViewById(R.id.ll_profile).performClick();
        Intent started = HomeSteps.started(home, ProfileInfoActivity.class);
        assertNotNull(started);
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class, started).setup().get();
        assertEquals("fieldofficer", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Territory Officer", ((TextView) profile.findViewById(R.id.tv_designation)).getText().toString());
        GridView menu = profile.findViewById(R.id.gridView);
        // change password, and the attendance location, which this user has not set yet
        assertEquals(2, menu.getAdapter().getCount());
        menu.getAdapter().getView(0, null, menu).performClick();
        assertNotNull(HomeSteps.started(profile, ChangePasswordActivity.class));
    }

    @Test
    public void theProfileMenuOpensAScreenOfTheHome() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        ProfileInfoActivity profile = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        GridView menu = profile.findViewById(R.id.gridView);
        assertEquals(profile.getString(R.string.update_attendance_location),
                ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.tv_name)).getText().toString());
        menu.getAdapter().getView(1, null, menu).performClick();
        HomeActivity middleware = AppRule.follow(profile, HomeActivity.class);
        HomeSteps.waitForScreen(middleware, UpdateAttendanceLocationFragment.class);
        assertTrue(middleware.getIntent().getBooleanExtra("AS_MIDDLEWARE", false));
    }

    /** No screen picks a picture yet; the task the app has for it is run as such a screen would. */
    @Test
    public void anUploadedPictureBecomesTheProfilePicture() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        String[] url = new String[1];
        new ProfilePictureTask(home, result -> url[0] = String.valueOf(result.getData())).updateProfilePicture(1L);
        AppRule.waitUntil(() -> url[0] != null);
        assertEquals("https://files.example/users/fieldofficer.jpg", url[0]);
        assertEquals(url[0], UserPrefs.getUserImageUrl(home));
        assertEquals(url[0], app.server.store().table("users").get(0).get("Image").getAsString());
    }
}
