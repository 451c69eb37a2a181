/*
 * Tests the about screen, which opens from the dashboard toolbar's about item. The first test
 * waits for the up-to-date message and checks the version line against AppVersion. It then checks
 * that the last sync is not the never-synced text, and that tapping sync starts SyncActivity with
 * IS_FIRST_SYNC true. The second test raises the organisation's app version on the server after
 * sign-in and expects the screen to announce it and keep it in UserPrefs.
 */
package com.dalveno.generic.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppVersion;
import app.core.UserPrefs;

/** The about screen: the app's version, the last sync, and a sync on demand. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Opens About from the dashboard's toolbar. */
    private static SettingsActivity openSettings(HomeActivity home) {
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        Toolbar toolbar = dashboard.requireView().findViewById(R.id.custom_toolbar);
        // The about action is run straight through the toolbar menu with no flags, so no menu view
        // has to be shown and clicked.
        toolbar.getMenu().performIdentifierAction(R.id.about, 0);
        return AppRule.follow(home, SettingsActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndTheLastSyncAndSyncsAgain() {
        SettingsActivity settings = openSettings(HomeSteps.home(app, "fieldofficer"));
        // The update line changes only after the version check completes, so the test waits for
        // the up-to-date text before reading the rest.
        AppRule.waitUntil(() -> settings.getString(R.string.settings_up_to_date)
                .contentEquals(((TextView) settings.findViewById(R.id.tv_update)).getText()));
        assertEquals(settings.getString(R.string.settings_version_tv, AppVersion.getVersionName(), AppVersion.getVersionCode()),
                ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        String lastSync = ((TextView) settings.findViewById(R.id.tv_last_sync)).getText().toString();
        // Sign-in already ran a sync, so the label must not contain the never-synced text; the
        // label itself is the failure message.
        assertTrue(lastSync, !lastSync.contains(settings.getString(R.string.settings_never_synced)));
        settings.findViewById(R.id.btn_sync).performClick();
        Intent sync = HomeSteps.started(settings, SyncActivity.class);
        assertTrue(sync.getBooleanExtra("IS_FIRST_SYNC", false));
    }

    @Test
    public void aNewerVersionOfTheServerIsToldAndKeptForTheHomeToInstall() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        // the organisation publishes a new version after the user signed in
        app.server.store().table("organizations").get(0).addProperty("AndroidAppVersion", "2.30.0");
        SettingsActivity settings = openSettings(home);
        // The expected text is settings_update_available formatted with "2.30.0", the version the
        // store now holds.
        AppRule.waitUntil(() -> settings.getString(R.string.settings_update_available, "2.30.0")
                .contentEquals(((TextView) settings.findViewById(R.id.tv_update)).getText()));
        // The newer version is also written into the organisation kept in UserPrefs.
        assertEquals("2.30.0", UserPrefs.getOrganization(settings).getAndroidAppVersion());
    }
}
