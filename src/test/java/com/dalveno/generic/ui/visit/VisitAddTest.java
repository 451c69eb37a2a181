package com.dalveno.generic.ui.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.service.AudioRecordingService;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.workmanager.VisitWorker;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.common.PrefsHelper;
import app.core.PrefsStore;

/**
 * Recording the visit of a customer or distributor from its details' "Start visit" (customer
 * or distributor list, then the party), online or (with the SAVE_ENGAGEMENT setting) kept on the
 * phone for VisitWorker; the conversation recorded meanwhile. Play services' fused
 * location cannot run here, so the check-out fix goes to the screen's
 * LocationListener.onLocationChanged, where FusedLocationApi would deliver it.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitAddTest {

    @Rule
    public final AppRule app = new AppRule();

    private final List<ActivityController<VisitAddActivity>> visits = new ArrayList<>();

    /**
     * Robolectric's spinner calls its listener on every setSelection, even of the position already
     * selected; the visit type's listener selects its own position again, which a device ignores.
     */
    @Before
    public void selectLikeADevice() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /** Closes the visit screens, whose spinners observe the process-wide visit type cache. */
    @After
    public void closeVisitsAndSelectLikeRobolectric() {
        for (ActivityController<VisitAddActivity> visit : visits) {
            visit.pause().stop().destroy();
        }
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private HomeActivity home;

    private VisitAddActivity startVisitOfCustomer(String name) {
        ActivityController<VisitAddActivity> visit = FieldSteps.startVisit(PartySteps.customer(home, name));
        visits.add(visit);
        return visit.get();
    }

    private static void leaveAt(VisitAddActivity visit, double latitude, double longitude) {
        Location fix = new Location(LocationManager.FUSED_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        visit.onLocationChanged(fix);
    }

    /** Waits for the visit types and statuses kept at the sync, and picks the first of each. */
    private static void chooseTypeAndStatus(VisitAddActivity visit, boolean withStatus) {
        Spinner type = visit.findViewById(R.id.spinner_visit_type);
        Spinner status = visit.findViewById(R.id.spinner_visit_status);
        AppRule.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() >= 2
                && status.getAdapter() != null && status.getAdapter().getCount() >= 3);
        type.setSelection(1);
        if (withStatus) {
            status.setSelection(1);
        }
        AppRule.waitUntil(() -> true);
    }

    private List<JsonObject> table(String name) {
        return app.server.store().table(name);
    }

    @Test
    public void aCustomerVisitIsRecordedWithItsSummary() {
        home = HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer("Corner Store");
        chooseTypeAndStatus(visit, true);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("Took an order for water");
        leaveAt(visit, 23.7807, 90.4194);
        AppRule.waitUntil(() -> true);

        visit.findViewById(R.id.btn_visit_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));
        assertTrue(visit.isFinishing());

        JsonObject engagement = table("customerEngagements").get(table("customerEngagements").size() - 1);
        assertEquals(23.7806, engagement.getAsJsonObject("CheckInLocation").get("Latitude").getAsDouble(), 1e-6);
        assertEquals("Corner Store", engagement.getAsJsonObject("Customer").get("CustomerName").getAsString());
        assertEquals("salesrep", engagement.getAsJsonObject("User").get("UserName").getAsString());
        assertEquals(1, engagement.get("Duration").getAsLong());
        assertEquals(23.7807, engagement.getAsJsonObject("CheckOutLocation").get("Latitude").getAsDouble(), 1e-6);
        JsonObject summary = table("visits").get(table("visits").size() - 1);
        assertEquals("Order taken", summary.getAsJsonObject("VisitStatus").get("Name").getAsString());
        assertEquals("Took an order for water", summary.get("Note").getAsString());
        assertNull(PrefsHelper.getString(visit, "PREF_ENGAGEMENT", null));
    }

    /** The next start of the recording service that the app asked Android for. */
    private static Intent nextRecordingCommand(Application application) {
        Intent started;
        do {
            started = shadowOf(application).getNextStartedService();
        } while (!AudioRecordingService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** With the setting's minutes, the conversation is recorded from the check-in and sent with the visit. */
    @Test
    public void theConversationIsRecordedAndSentWithTheVisit() throws Exception {
        FieldSteps.setting(app, "AUTO_START_AUDIO_RECORDING_DURING_VISIT_RECORD_FOR_MINUTES", "30", "INTEGER");
        Application application = ApplicationProvider.getApplicationContext();
        shadowOf(application).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer("Corner Store");

        // Android runs the service as the check-in and then the form's opening asked it to
        Intent start = nextRecordingCommand(application);
        assertEquals("START_AUDIO_RECORDING_SERVICE", start.getAction());
        ServiceController<AudioRecordingService> recorder =
                Robolectric.buildService(AudioRecordingService.class, start).create().startCommand(0, 1);
        Notification recording = shadowOf(recorder.get()).getLastForegroundNotification();
        assertEquals("Recording....", recording.extras.getString(Notification.EXTRA_TITLE));
        Intent stop = nextRecordingCommand(application);
        assertEquals("STOP_AUDIO_RECORDING_SERVICE", stop.getAction());
        recorder.withIntent(stop).startCommand(0, 2);
        // what the microphone would have written where the recorder was told to
        String xid = PrefsHelper.getString(visit, "PREF_ENGAGEMENT", null).split(",")[5];
        File file = new File(PrefsStore.getPreference(visit, xid));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24});

        chooseTypeAndStatus(visit, true);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("Talked about the new range");
        visit.findViewById(R.id.btn_visit_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));
        JsonObject engagement = table("customerEngagements").get(table("customerEngagements").size() - 1);
        JsonObject sound = app.server.store().find("files", engagement.get("AudioRecording").getAsLong());
        assertEquals(file.getName(), sound.get("FileName").getAsString());
    }

    /** A recording whose file is gone does not hold the visit back: it is sent without one. */
    @Test
    public void aVisitWhoseRecordingIsGoneIsSentWithoutIt() {
        home = HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer("Corner Store");
        String xid = PrefsHelper.getString(visit, "PREF_ENGAGEMENT", null).split(",")[5];
        PrefsStore.setPreference(visit, xid, new File(visit.getCacheDir(), "deleted.m4a").getPath());
        chooseTypeAndStatus(visit, true);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("Talked about the new range");
        visit.findViewById(R.id.btn_visit_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));
        JsonObject engagement = table("customerEngagements").get(table("customerEngagements").size() - 1);
        assertEquals("", engagement.get("AudioRecording").getAsString());
    }

    /** A picture field's Camera button takes a photo, which the field shows, and its Gallery button picks one. */
    @Test
    public void aPictureFieldTakesItsPhotoWithTheCameraOrPicksItFromTheGallery() throws Exception {
        app.server.store().find("visitTypes", 80).add("FieldList", JsonParser.parseString(
                "[{\"Id\": 81, \"Name\": \"Shelf\", \"DataType\": \"IMAGE\", \"Sequence\": 1}]"));
        home = HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer("Corner Store");
        chooseTypeAndStatus(visit, true);
        LinearLayout fields = visit.findViewById(R.id.ll_field);
        AppRule.waitUntil(() -> fields.getChildCount() == 1);

        FieldSteps.withText(fields, visit.getString(R.string.common_gallery)).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(visit).getNextStartedActivityForResult().intent.getAction());
        HomeSteps.takePhoto(visit, () -> FieldSteps.withText(fields, visit.getString(R.string.common_camera)).performClick());
        AppRule.waitUntil(() -> ProjectSteps.first(fields, ImageView.class).getDrawable() != null);
    }

    @Test
    public void aProjectVisitIsRecordedFromTheSitesDetails() {
        home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Site");
        RecyclerView sites = ProjectSteps.shown(home, R.id.dest_site_list).getView().findViewById(R.id.recycler_view);
        ProjectSteps.tapRow(sites, "Riverside Tower (P-1)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        AppRule.waitUntil(() -> details.getView().findViewById(R.id.btn_start_visit).getVisibility() == View.VISIBLE);
        ActivityController<VisitAddActivity> started = FieldSteps.startVisit(home,
                () -> details.getView().findViewById(R.id.btn_start_visit).performClick());
        visits.add(started);
        VisitAddActivity visit = started.get();
        chooseTypeAndStatus(visit, true);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("Checked the site's cement");
        leaveAt(visit, 23.7807, 90.4194);
        visit.findViewById(R.id.btn_visit_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));
        JsonObject engagement = table("projectEngagements").get(table("projectEngagements").size() - 1);
        assertEquals("Riverside Tower", engagement.getAsJsonObject("Project").get("Name").getAsString());
    }

    @Test
    public void aDistributorVisitCanCloseWithNothingToSubmit() {
        home = HomeSteps.home(app, "salesrep");
        ActivityController<VisitAddActivity> started = FieldSteps.startVisit(PartySteps.distributor(home, "Riverside Supply"));
        visits.add(started);
        VisitAddActivity visit = started.get();
        Spinner status = visit.findViewById(R.id.spinner_visit_status);
        AppRule.waitUntil(() -> status.getAdapter() != null && status.getAdapter().getCount() >= 3);
        int visits = table("visits").size();

        assertEquals(View.VISIBLE, visit.findViewById(R.id.btn_nothing_to_submit).getVisibility());
        visit.findViewById(R.id.btn_nothing_to_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));
        JsonObject engagement = table("distributorEngagements").get(table("distributorEngagements").size() - 1);
        assertEquals("Riverside Supply", engagement.getAsJsonObject("Distributor").get("Name").getAsString());
        assertFalse(engagement.has("VisitInfo"));
        assertEquals(visits, table("visits").size());
    }

    @Test
    public void offlineAVisitIsQueuedAndSentByTheWorker() throws Exception {
        FieldSteps.setting(app, "SAVE_ENGAGEMENT", "true", "BOOLEAN");
        home = HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer("City Traders");
        chooseTypeAndStatus(visit, true);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("Shop closed early");

        visit.findViewById(R.id.btn_visit_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));
        // kept on the phone and handed to the worker that posts the kept engagements
        List<WorkInfo> work = WorkManager.getInstance(visit).getWorkInfosForUniqueWork("visit_add_worker").get();
        assertEquals(1, work.size());
        assertEquals(1, table("customerEngagements").size());

        // WorkManager does not run periodic work here: the scheduled worker is run as it would,
        // two seconds later.
        Thread.sleep(2000);
        WorkerParameters parameters = new WorkerParameters(work.get(0).getId(), Data.EMPTY, work.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null);
        new VisitWorker(visit.getApplicationContext(), parameters).doWork();
        AppRule.waitUntil(() -> table("customerEngagements").size() == 2);
        JsonObject sent = table("customerEngagements").get(1);
        assertEquals(12, sent.getAsJsonObject("Customer").get("Id").getAsLong());
        // how long it waited on the phone since the visit ended, from the kept engagement time
        assertTrue(sent.get("AgeBeforeRequest").getAsLong() >= 2);
    }

    @Test
    public void aVisitWithoutStatusIsNotSent() {
        home = HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer("Corner Store");
        chooseTypeAndStatus(visit, false);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("No one at the shop");

        visit.findViewById(R.id.btn_visit_submit).performClick();
        assertEquals(visit.getString(R.string.visit_validation_visit_status), ShadowToast.getTextOfLatestToast());
        assertEquals(1, table("customerEngagements").size());
    }

    @Test
    public void aVisitIsNotStartedWithoutAPosition() {
        home = HomeSteps.home(app, "salesrep");
        CustomerDetailsActivity details = PartySteps.customer(home, "Corner Store");
        FieldSteps.tapEntry(details.findViewById(R.id.rv_menu), details.getString(R.string.menu_start_visit));
        VisitAddActivity visit = FieldSteps.followController(details, VisitAddActivity.class).get();
        FieldSteps.confirm(visit.getString(R.string.visit_start_first_validation));
        FieldSteps.returnResult(details, visit);
        assertEquals(visit.getString(R.string.user_attendance_location_validation), ShadowToast.getTextOfLatestToast());
        assertNull(PrefsHelper.getString(visit, "PREF_ENGAGEMENT", null));
    }
}
