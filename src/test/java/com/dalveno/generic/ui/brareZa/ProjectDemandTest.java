/*
 * Project demand tests signed in as fieldofficer, working only through visible texts by way of
 * ProjectSteps. One test lists the month's demands from the Reports tab and empties the list with
 * a date filter set to an earlier month. Another opens a listed demand, adds a product through the
 * picker and submits, then checks the stored "brareZas" record. The last test starts a site's
 * first demand from the site menu: a submit without an expected date is refused, and a second
 * submit with today's date is stored.
 */
package com.dalveno.generic.ui.brareZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import app.common.DateUtils;

/** Project demands: the demand list of the reports menu, a listed demand changed, and a site's demand made from its menu. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDemandTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void reportsListTheMonthsDemandsAndTheFilterNarrowsThem() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tab(home, R.id.dest_report);
        // The Reports tab row is found by its exact text.
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Project demand");

        Fragment list = ProjectSteps.shown(home, R.id.dest_project_demand_list);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Waits for exactly one row; on a timeout the message shows the rows that were there.
        ProjectSteps.waitFor(() -> ProjectSteps.rows(rows).toString(), () -> ProjectSteps.rows(rows).size() == 1);
        List<String> row = ProjectSteps.rows(rows).get(0);
        // A row's first text is the project name followed by its code.
        assertEquals("Riverside Tower (P-1)", row.get(0));
        assertTrue(row.toString(), row.contains("Created by: salesrep"));

        // no demand was made in an earlier month
        list.getView().findViewById(R.id.iv_filter).performClick();
        // The filter is a child fragment tagged "demand_filter"; its view must exist before its
        // date fields can be tapped.
        AppRule.waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("demand_filter") != null
                && list.getChildFragmentManager().findFragmentByTag("demand_filter").getView() != null);
        Fragment filter = list.getChildFragmentManager().findFragmentByTag("demand_filter");
        Calendar earlier = Calendar.getInstance();
        // Both dates are set to day 1 of the month two months back, for example month 5 gives
        // month 3, so the range holds only that day. Calendar and updateDate both use zero-based
        // months.
        earlier.add(Calendar.MONTH, -2);
        for (int field : new int[]{R.id.from_date, R.id.to_date}) {
            filter.getView().findViewById(field).performClick();
            // Each date field opens a DatePickerDialog, which is an AlertDialog, so
            // ProjectSteps.press can accept it.
            DatePickerDialog picker = (DatePickerDialog) ProjectSteps.dialog();
            picker.getDatePicker().updateDate(earlier.get(Calendar.YEAR), earlier.get(Calendar.MONTH), 1);
            ProjectSteps.press(picker, DialogInterface.BUTTON_POSITIVE);
        }
        ProjectSteps.withText(filter.getView(), "Apply").performClick();
        ProjectSteps.waitFor(() -> ProjectSteps.rows(rows).toString(), () -> ProjectSteps.rows(rows).isEmpty());
        assertEquals("0", ((android.widget.TextView) list.getView().findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void demandOfTheListOpensForItsSiteAndIsChanged() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tab(home, R.id.dest_report);
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Project demand");
        Fragment list = ProjectSteps.shown(home, R.id.dest_project_demand_list);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Tapping the row opens the manage screen; the wait for the existing product shows that
        // the demand has loaded.
        ProjectSteps.tapRow(rows, "Riverside Tower (P-1)");
        Fragment demand = ProjectSteps.shown(home, R.id.dest_project_demand_manage);
        ProjectSteps.waitFor(() -> ProjectSteps.texts(demand.getView()).toString(),
                () -> ProjectSteps.texts(demand.getView()).contains("Mineral Water 1L"));

        // a second product joins the demand
        ProjectSteps.withText(demand.getView(), "Add product").performClick();
        // home is the activity the picker was started from, and 7 is typed as the quantity.
        ProjectSteps.pickProduct(home, "Orange Juice 500ml (PRD-2)", "7");
        AppRule.waitUntil(() -> ProjectSteps.texts(demand.getView()).contains("Orange Juice 500ml"));
        ProjectSteps.withText(demand.getView(), "Submit").performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        JsonObject kept = app.server.store().find("brareZas", 650);
        // The stored demand now has two lines, and the added one comes second.
        assertEquals(2, kept.getAsJsonArray("DetailList").size());
        JsonObject line = kept.getAsJsonArray("DetailList").get(1).getAsJsonObject();
        assertEquals(41, line.getAsJsonObject("Product").get("Id").getAsLong());
        assertEquals(7.0, line.get("Quantity").getAsDouble(), 0);
    }

    @Test
    public void siteMenuMakesTheSitesFirstDemand() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        // The "Site" row is on the home screen's own list, so no tab switch is needed.
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Site");
        Fragment sites = ProjectSteps.shown(home, R.id.dest_site_list);
        ProjectSteps.tapRow(sites.getView().findViewById(R.id.recycler_view), "Lake Plaza (P-4)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        ProjectSteps.tapRow(ProjectSteps.siteMenu(details), "Project demand");

        Fragment demand = ProjectSteps.shown(home, R.id.dest_project_demand_manage);
        // the site has no demand yet
        AppRule.waitUntil(() -> AppRule.dialogShows("No project demand found"));
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);

        ProjectSteps.withText(demand.getView(), "Add product").performClick();
        ProjectSteps.pickProduct(home, "Mineral Water 1L (PRD-1)", "5");
        AppRule.waitUntil(() -> ProjectSteps.texts(demand.getView()).contains("Mineral Water 1L"));

        // no expected date yet: nothing is sent
        ProjectSteps.withText(demand.getView(), "Submit").performClick();
        // There is no condition to wait for, so the main looper is run until idle; this shows the
        // toast before its text is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please select the expected date", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No stored demand mentions the site, so the refused submit sent nothing.
        assertTrue(app.server.store().table("brareZas").stream().noneMatch(row -> row.toString().contains("Lake Plaza")));

        // The first Button in the form opens the date picker. Accepting it unchanged gives today's
        // date, as the next wait checks through DateUtils.toDisplayDate.
        ProjectSteps.first(demand.getView(), android.widget.Button.class).performClick();
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);
        String today = DateUtils.toDisplayDate(java.util.Calendar.getInstance());
        AppRule.waitUntil(() -> ProjectSteps.texts(demand.getView()).contains(today));
        ProjectSteps.withText(demand.getView(), "Submit").performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        JsonObject sent = app.server.store().table("brareZas").stream()
                .filter(row -> row.get("Project").getAsJsonObject().get("Id").getAsLong() == 503)
                .findFirst().orElseThrow();
        JsonObject line = sent.getAsJsonArray("DetailList").get(0).getAsJsonObject();
        assertEquals(40, line.get("Product").getAsJsonObject().get("Id").getAsLong());
        assertEquals(5.0, line.get("Quantity").getAsDouble(), 0);
        assertTrue(sent.has("ExpectedDate"));
    }
}
