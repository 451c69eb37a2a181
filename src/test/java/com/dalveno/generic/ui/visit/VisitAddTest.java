package com.dalveno.generic.ui.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.generic.ui.distributor.DistributorDetailsActivity;
import com.dalveno.generic.workmanager.VisitWorker;
import com.dalveno.linnex.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.common.PrefsHelper;

/**
 * J62: recording the visit of a customer or distributor from its details' "Start visit", online or
 * (with the SAVE_ENGAGEMENT setting) kept on the phone for VisitWorker. Play services' fused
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

    private CustomerDetailsActivity detailsOfCustomer(long id) {
        CustomerDTO customer = new Gson().fromJson(app.server.store().find("customers", id), CustomerDTO.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CustomerDetailsActivity.class);
        intent.putExtra("CUSTOMER_DETAILS_KEY", customer);
        return Robolectric.buildActivity(CustomerDetailsActivity.class, intent).setup().get();
    }

    private VisitAddActivity startVisitOfCustomer(long id) {
        ActivityController<VisitAddActivity> visit = FieldSteps.startVisit(detailsOfCustomer(id));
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
        HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer(10);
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

    @Test
    public void aDistributorVisitCanCloseWithNothingToSubmit() {
        HomeSteps.home(app, "salesrep");
        DistributorDTO distributor = new Gson().fromJson(app.server.store().find("distributors", 21), DistributorDTO.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DistributorDetailsActivity.class);
        intent.putExtra("DISTRIBUTOR_DETAILS_KEY", distributor);
        DistributorDetailsActivity details = Robolectric.buildActivity(DistributorDetailsActivity.class, intent).setup().get();
        ActivityController<VisitAddActivity> started = FieldSteps.startVisit(details);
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
        JsonObject saveEngagement = new JsonObject();
        saveEngagement.addProperty("SettingsName", "SAVE_ENGAGEMENT");
        saveEngagement.addProperty("SettingsValue", "true");
        saveEngagement.addProperty("ValueType", "BOOLEAN");
        JsonArray settings = new JsonArray();
        settings.add(saveEngagement);
        JsonObject module = new JsonObject();
        module.add("ModularSettings", settings);
        app.server.store().table("organizationSettings").add(module);
        HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer(12);
        chooseTypeAndStatus(visit, true);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("Shop closed early");

        visit.findViewById(R.id.btn_visit_submit).performClick();
        FieldSteps.confirm(visit.getString(R.string.submit_successful));
        // kept on the phone and handed to the worker that posts the kept engagements
        List<WorkInfo> work = WorkManager.getInstance(visit).getWorkInfosForUniqueWork("visit_add_worker").get();
        assertEquals(1, work.size());
        assertEquals(1, table("customerEngagements").size());

        // WorkManager does not run periodic work here: the scheduled worker is run as it would.
        WorkerParameters parameters = new WorkerParameters(work.get(0).getId(), Data.EMPTY, work.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 1, 0, Runnable::run, null, null, null, null);
        new VisitWorker(visit.getApplicationContext(), parameters).doWork();
        AppRule.waitUntil(() -> table("customerEngagements").size() == 2);
        assertEquals(12, table("customerEngagements").get(1).getAsJsonObject("Customer").get("Id").getAsLong());
    }

    @Test
    public void aVisitWithoutStatusIsNotSent() {
        HomeSteps.home(app, "salesrep");
        VisitAddActivity visit = startVisitOfCustomer(10);
        chooseTypeAndStatus(visit, false);
        ((EditText) visit.findViewById(R.id.et_visit_description)).setText("No one at the shop");

        visit.findViewById(R.id.btn_visit_submit).performClick();
        assertEquals(visit.getString(R.string.visit_validation_visit_status), ShadowToast.getTextOfLatestToast());
        assertEquals(1, table("customerEngagements").size());
    }

    @Test
    public void aVisitIsNotStartedWithoutAPosition() {
        HomeSteps.home(app, "salesrep");
        CustomerDetailsActivity details = detailsOfCustomer(10);
        FieldSteps.tapEntry(details.findViewById(R.id.rv_menu), details.getString(R.string.menu_start_visit));
        VisitAddActivity visit = FieldSteps.followController(details, VisitAddActivity.class).get();
        FieldSteps.confirm(visit.getString(R.string.visit_start_first_validation));
        FieldSteps.returnResult(details, visit);
        assertEquals(visit.getString(R.string.user_attendance_location_validation), ShadowToast.getTextOfLatestToast());
        assertNull(PrefsHelper.getString(visit, "PREF_ENGAGEMENT", null));
    }
}
