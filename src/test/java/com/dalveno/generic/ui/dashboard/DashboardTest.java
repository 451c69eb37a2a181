package com.dalveno.generic.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.service.LocationMonitoringService;
import com.dalveno.generic.service.LocationUpdateService;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.notification.NotificationHolderFragment;
import com.dalveno.linnex.R;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.common.PrefsHelper;
import app.core.AttendancePrefs;
import app.core.PrefsStore;
import app.core.TokenPrefs;
import app.sites.dao.TrackingLocationRepository;

/** The home dashboard: its header, reminders, module grid, the unfinished visit and the app update. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theDashboardShowsTheUserTheModulesAndTheReminders() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        View root = dashboard.requireView();
        // not checked in today: the attendance reminder; an unread notice: the badge and its prompt
        AppRule.waitUntil(() -> HomeSteps.anyDialogShows(home.getString(R.string.attendance_submit_request)));
        AppRule.waitUntil(() -> HomeSteps.anyDialogShows(home.getString(R.string.new_notice_available)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_notice_badge).getVisibility());
        RecyclerView grid = root.findViewById(R.id.recycler_view);
        assertEquals(10, grid.getAdapter().getItemCount());
        AppRule.waitUntil(() -> HomeSteps.withText(grid, home.getString(R.string.dashboard_menu_customer)) != null);
        assertNotNull(HomeSteps.withText(grid, home.getString(R.string.dashboard_menu_dashboard_report)));
    }

    @Test
    public void aUserCheckedInTodayIsNotRemindedToCheckIn() {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        app.server.store().insert("attendances", new Gson().fromJson("{\"User\": {\"Id\": 1}, \"AttendanceType\": \"IN\","
                + " \"AttendanceTime\": \"" + now + "\", \"CreatedAt\": \"" + now + "\", \"IsApproved\": true}", JsonObject.class));
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        AppRule.waitUntil(() -> AttendancePrefs.isInToday(home));
        AppRule.waitUntil(() -> HomeSteps.anyDialogShows(home.getString(R.string.new_notice_available)));
        assertFalse(HomeSteps.anyDialogShows(home.getString(R.string.attendance_submit_request)));
    }

    @Test
    public void theNoticePromptOpensTheNotices() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        HomeSteps.confirm(home.getString(R.string.new_notice_available));
        NotificationHolderFragment notices = HomeSteps.waitForScreen(home, NotificationHolderFragment.class);
        androidx.viewpager.widget.ViewPager pager = notices.requireView().findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aModuleOfTheGridOpensItsScreen() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(home, DashboardFragment.class);
        HomeSteps.clickText(home, dashboard.requireView().findViewById(R.id.recycler_view),
                home.getString(R.string.dashboard_menu_customer));
        Intent started = HomeSteps.started(home, CustomerListActivity.class);
        assertTrue(started.getBooleanExtra("FROM_DASHBOARD", false));
    }

    @Test
    public void theUnfinishedVisitCanBeResumed() {
        SyncActivity sync = app.signIn("fieldofficer", "secret");
        AppRule.waitUntil(sync::isFinishing);
        // a customer visit checked in and not yet submitted
        PrefsHelper.setString(sync, "PREF_ENGAGEMENT", "VISIT_FOR_CUSTOMER,10," + System.currentTimeMillis());
        HomeActivity home = AppRule.follow(sync, HomeActivity.class);
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        AppRule.waitUntil(() -> HomeSteps.withText(home.getWindow().getDecorView(),
                home.getString(R.string.snackbar_visit_remaining)) != null);
        AppRule.waitUntil(() -> HomeSteps.withText(home.getWindow().getDecorView(), "VIEW") != null);
        HomeSteps.withText(home.getWindow().getDecorView(), "VIEW").performClick();
        Intent started = HomeSteps.started(home, CustomerDetailsActivity.class);
        assertNotNull(started.getSerializableExtra("CUSTOMER_DETAILS_KEY"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedAndInstalled() throws Exception {
        // one shared storage, with its public Download folder inside, as on a device
        Path storage = Files.createTempDirectory("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        JsonObject organization = app.server.store().table("organizations").get(0);
        organization.addProperty("AndroidAppVersion", "2.30.0");
        organization.addProperty("AndroidAppUrl", "https://files.example/linnex-2.30.0.apk");
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        Dialog update = updateDialog();
        assertEquals(View.VISIBLE, update.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(home.getString(R.string.app_update_message_normal),
                ((android.widget.TextView) update.findViewById(R.id.tv_body)).getText().toString());
        update.findViewById(R.id.btn_install).performClick();
        DownloadManager downloads = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = HomeSteps.downloadOf(downloads, "https://files.example/linnex-2.30.0.apk");
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        // the download finishes: the package installer is asked to install it
        File apk = new File(shadowOf(request).getDestination().getPath());
        apk.getParentFile().mkdirs();
        apk.createNewFile();
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppRule.waitUntil(() -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction());
        });
    }

    @Test
    public void aRequiredVersionCannotBePutOff() {
        JsonObject organization = app.server.store().table("organizations").get(0);
        organization.addProperty("AndroidAppVersion", "2.30.0");
        organization.addProperty("MinimumAndroidAppVersion", "2.30.0");
        organization.addProperty("AndroidAppUrl", "https://files.example/linnex-2.30.0.apk");
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        Dialog update = updateDialog();
        assertEquals(View.GONE, update.findViewById(R.id.btn_cancel).getVisibility());
        assertEquals(home.getString(R.string.app_update_message_force),
                ((android.widget.TextView) update.findViewById(R.id.tv_body)).getText().toString());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        JsonObject organization = app.server.store().table("organizations").get(0);
        organization.addProperty("AndroidAppUrl", "https://files.example/linnex-2.29.1.apk");
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        AppRule.waitUntil(() -> HomeSteps.anyDialogShows(home.getString(R.string.attendance_submit_request)));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertEquals(null, dialog.findViewById(R.id.btn_install));
        }
    }

    @Test
    public void trackedPositionsAreKeptUntilTheServerHasThemAndTrackingStarts() {
        SyncActivity sync = app.signIn("fieldofficer", "secret");
        AppRule.waitUntil(sync::isFinishing);
        // two fixes the fused location provider delivered while the app was away
        track(23.78, 90.41);
        track(23.79, 90.42);
        TrackingLocationRepository fixes = new TrackingLocationRepository(sync);
        // the session has expired: the first upload is refused, and the fixes are kept
        TokenPrefs.setAccessToken(sync, "expired");
        HomeActivity home = AppRule.follow(sync, HomeActivity.class);
        HomeSteps.waitForScreen(home, DashboardFragment.class);
        AppRule.waitUntil(() -> !"expired".equals(TokenPrefs.getAccessToken(home)));
        assertTrue(app.server.store().table("trackingLocations").isEmpty());
        // the next opening sends them, with their coordinates, and they are dropped; a fix taken
        // while they are on their way is kept for the next upload
        app.server.on("POST", "location/add2", call -> {
            fixes.saveLatLng(23.80, 90.43);
            call.body.getAsJsonArray("TrackingLocationList")
                    .forEach(row -> call.store.insert("trackingLocations", row.getAsJsonObject()));
            return new JsonObject();
        });
        HomeSteps.waitForScreen(Robolectric.buildActivity(HomeActivity.class).setup().get(), DashboardFragment.class);
        AppRule.waitUntil(() -> app.server.store().table("trackingLocations").size() == 2);
        JsonObject sent = app.server.store().table("trackingLocations").get(0);
        assertEquals("USER_TRACKING", sent.get("Event").getAsString());
        assertEquals(23.78, sent.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(90.41, sent.get("Longitude").getAsDouble(), 1e-9);
        assertTrue(sent.get("LocationTime").getAsString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        AppRule.waitUntil(() -> fixes.getAll().size() == 1);
        // the tracking service is started, once
        Intent service = shadowOf(home.getApplication()).getNextStartedService();
        while (service != null && !LocationMonitoringService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(home.getApplication()).getNextStartedService();
        }
        assertNotNull(service);
        assertTrue(PrefsStore.isLocationServiceStarted(home));
    }

    /** A fix delivered to the app's location update service, as the fused location provider does. */
    private static void track(double latitude, double longitude) {
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        Robolectric.buildIntentService(LocationUpdateService.class,
                new Intent().putExtra("com.google.android.location.LOCATION", fix)).handleIntent();
    }

    private static Dialog updateDialog() {
        Dialog[] found = new Dialog[1];
        AppRule.waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.btn_install) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
