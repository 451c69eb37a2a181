package com.dalveno.generic.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.AppVersion;

/** The about screen: the app's version, the last sync, and a sync on demand. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void aboutShowsTheVersionAndTheLastSyncAndSyncsAgain() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        Toolbar toolbar = dashboard.requireView().findViewById(R.id.custom_toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.about, 0);
        Intent started = HomeSteps.started(home, SettingsActivity.class);
        assertNotNull(started);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        assertEquals(settings.getString(R.string.settings_version_tv, AppVersion.getVersionName(), AppVersion.getVersionCode()),
                ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        String lastSync = ((TextView) settings.findViewById(R.id.tv_last_sync)).getText().toString();
        assertTrue(lastSync, !lastSync.contains(settings.getString(R.string.settings_never_synced)));
        settings.findViewById(R.id.btn_sync).performClick();
        Intent sync = HomeSteps.started(settings, SyncActivity.class);
        assertTrue(sync.getBooleanExtra("IS_FIRST_SYNC", false));
    }
}
