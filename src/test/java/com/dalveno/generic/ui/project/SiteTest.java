/*
 * Robolectric tests for sites: the site list and its approval filter, a site's details and menu,
 * approving a pending site reached from the pending menu, and setting a site's location from the
 * device's last known position. Screens are reached through the home screen's navigation. Each
 * check waits for rows or texts, since they fill after the screen shows. Results are read from the
 * server store's projects table by site id.
 */
package com.dalveno.generic.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.site.SiteListFilterDialog;

/** Sites: the list and its filter, a site's details and menu, approval, and setting its location. */
@RunWith(RobolectricTestRunner.class)
public class SiteTest {

    @Rule
    public final AppRule app = new AppRule();

    private static List<String> names(RecyclerView list) {
        // A row's first text is the site name with its code, e.g. "Riverside Tower (P-1)".
        return ProjectSteps.rows(list).stream().map(row -> row.get(0)).collect(Collectors.toList());
    }

    private HomeActivity openSiteList() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Site");
        return home;
    }

    @Test
    public void siteListShowsTheApprovedSitesAndOpensOnesDetails() {
        HomeActivity home = openSiteList();
        Fragment list = ProjectSteps.shown(home, R.id.dest_site_list);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        // Both approved sites have to be on show before their order is compared.
        AppRule.waitUntil(() -> names(rows).size() == 2);
        assertEquals(List.of("Lake Plaza (P-4)", "Riverside Tower (P-1)"), names(rows));

        ProjectSteps.tapRow(rows, "Riverside Tower (P-1)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        ProjectSteps.waitFor(() -> ProjectSteps.texts(details.getView()).toString(),
                () -> ProjectSteps.texts(details.getView()).contains("Riverside Tower (P-1)"));
        List<String> texts = ProjectSteps.texts(details.getView());
        assertTrue(texts.toString(), texts.contains("Approval status: Approved"));
        // a site with a location offers the map instead of setting the location; no decision to make
        assertTrue(texts.toString(), texts.contains("View location"));
        assertFalse(texts.contains("Update location"));
        List<List<String>> menu = ProjectSteps.rows(details.getView().findViewById(R.id.recycler_view));
        assertEquals(List.of(List.of("View location"), List.of("Engagements"), List.of("Project demand"),
                List.of("Add sample requisition"), List.of("Sample requisitions")), menu);
        // An approved site has no approval buttons.
        assertEquals(View.GONE, details.getView().findViewById(R.id.layout_approval).getVisibility());

        // the map is opened at the site (Google's map itself cannot be drawn here)
        ProjectSteps.tapRow(details.getView().findViewById(R.id.recycler_view), "View location");
        Fragment map = ProjectSteps.shown(home, R.id.dest_map);
        // A delta of 0 asks for the exact coordinates passed to the map.
        assertEquals(23.78, map.getArguments().getDouble("LATITUDE"), 0);
        assertEquals(90.41, map.getArguments().getDouble("LONGITUDE"), 0);
        assertTrue(map.getArguments().getBoolean("SHOW_DIRECTION_AT_MAP"));
    }

    @Test
    public void filterShowsTheRejectedSites() {
        HomeActivity home = openSiteList();
        Fragment list = ProjectSteps.shown(home, R.id.dest_site_list);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        AppRule.waitUntil(() -> names(rows).size() == 2);

        list.getView().findViewById(R.id.iv_filter).performClick();
        // The filter dialog is a child fragment whose view is made later, so this waits for both
        // the fragment and its view.
        AppRule.waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("site_filter") != null
                && list.getChildFragmentManager().findFragmentByTag("site_filter").getView() != null);
        SiteListFilterDialog filter = (SiteListFilterDialog) list.getChildFragmentManager().findFragmentByTag("site_filter");
        Spinner status = filter.getView().findViewById(R.id.spinner_approval_status);
        status.setSelection(3); // Approved, Pending, Waiting for Approval, Rejected
        // Idling the main looper lets the spinner's selection listener run before Apply reads the
        // status.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ProjectSteps.withText(filter.getView(), "Apply").performClick();

        // The filtered list should hold only the rejected site.
        ProjectSteps.waitFor(() -> names(rows).toString(), () -> names(rows).equals(List.of("Old Depot (P-3)")));
    }

    @Test
    public void pendingMenuOpensTheSitesToDecideAndApprovalDecidesOne() {
        PendingListActivity pending = HomeSteps.pending(ProjectSteps.home(app, "fieldofficer"));
        ProjectSteps.tapItem(pending.findViewById(R.id.list), "Project");
        // Choosing "Project" in the pending menu starts the home screen on the site list of sites
        // still to be decided.
        HomeActivity home = AppRule.follow(pending, HomeActivity.class);

        Fragment list = ProjectSteps.shown(home, R.id.dest_site_list);
        RecyclerView rows = list.getView().findViewById(R.id.recycler_view);
        ProjectSteps.waitFor(() -> names(rows).toString(), () -> names(rows).equals(List.of("Hill Mall (P-2)")));
        ProjectSteps.tapRow(rows, "Hill Mall (P-2)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        View approval = details.getView().findViewById(R.id.layout_approval);
        // The approval buttons appear only once the details of the undecided site have loaded.
        AppRule.waitUntil(() -> approval.getVisibility() == View.VISIBLE);

        details.getView().findViewById(R.id.btn_approve).performClick();

        // Id 501 is the site that was approved; it gains IsApproved only once the approval has
        // reached the store.
        JsonObject site = app.server.store().find("projects", 501);
        ProjectSteps.waitFor(() -> site + " " + ProjectSteps.texts(details.getView()),
                () -> site.has("IsApproved") && approval.getVisibility() == View.GONE);
        assertTrue(site.get("IsApproved").getAsBoolean());
        AppRule.waitUntil(() -> ProjectSteps.texts(details.getView()).contains("Approval status: Approved"));
        // back on the list, the decided site is no longer waiting
        ProjectSteps.nav(home).navigateUp();
        Fragment back = ProjectSteps.shown(home, R.id.dest_site_list);
        RecyclerView again = back.getView().findViewById(R.id.recycler_view);
        // An empty list shows that no site is waiting any longer.
        AppRule.waitUntil(() -> names(again).isEmpty());
    }

    @Test
    public void siteWithoutLocationTakesTheDevicesLocation() {
        Application context = ApplicationProvider.getApplicationContext();
        // The permission and the last known GPS position are set before the screens open, so the
        // location screen can read them at once.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.81);
        here.setLongitude(90.42);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        HomeActivity home = openSiteList();
        Fragment list = ProjectSteps.shown(home, R.id.dest_site_list);
        ProjectSteps.tapRow(list.getView().findViewById(R.id.recycler_view), "Lake Plaza (P-4)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        // "Update location" is offered only because this site has no location yet.
        ProjectSteps.tapRow(ProjectSteps.siteMenu(details), "Update location");

        Fragment update = ProjectSteps.shown(home, R.id.dest_site_update_location);
        // The screen shows the device position as "latitude, longitude" before Submit.
        AppRule.waitUntil(() -> ProjectSteps.texts(update.getView()).contains("23.81, 90.42"));
        update.getView().findViewById(R.id.btn_submit).performClick();

        JsonObject site = app.server.store().find("projects", 503);
        // The save is not synchronous, so this waits until the store row holds a Latitude.
        AppRule.waitUntil(() -> site.has("Latitude"));
        assertEquals(23.81, site.get("Latitude").getAsDouble(), 0);
        assertEquals(90.42, site.get("Longitude").getAsDouble(), 0);
        // back on the details, the site now has a place on the map
        Fragment shownAgain = ProjectSteps.shown(home, R.id.dest_site_details);
        AppRule.waitUntil(() -> ProjectSteps.texts(shownAgain.getView()).contains("View location"));
    }

    @Test
    public void withoutALocationNothingIsSent() {
        HomeActivity home = openSiteList();
        Fragment list = ProjectSteps.shown(home, R.id.dest_site_list);
        ProjectSteps.tapRow(list.getView().findViewById(R.id.recycler_view), "Lake Plaza (P-4)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        ProjectSteps.tapRow(ProjectSteps.siteMenu(details), "Update location");
        Fragment update = ProjectSteps.shown(home, R.id.dest_site_update_location);

        update.getView().findViewById(R.id.btn_submit).performClick();

        // Idling the main looper lets the toast be shown before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Your location is not found yet. Please wait a moment and try again.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The site still has no Latitude, so nothing was sent.
        assertNull(app.server.store().find("projects", 503).get("Latitude"));
    }
}
