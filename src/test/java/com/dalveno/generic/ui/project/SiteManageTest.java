/*
 * Robolectric tests for the site form, opened either from the site list's add button or from a
 * site's Edit button. The form's spinners have no ids used here, so each one is found by an entry
 * it offers and chosen by that entry's index. On submit, the tests read the site row from the
 * server store's projects table and check its lookup ids. Then they leave by the success dialog
 * and check the market the details show. A third test syncs twice by way of the settings screen
 * and checks that the site type spinner lists each type once.
 */
package com.dalveno.generic.ui.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.generic.ui.settings.SettingsActivity;
import com.dalveno.generic.ui.sync.SyncActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A new site from the site list's add button, and a site changed from its details; the site
 * form's lookup lists after a second sync.
 */
@RunWith(RobolectricTestRunner.class)
public class SiteManageTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The entries of spinner. */
    private static List<String> entries(Spinner spinner) {
        // A spinner with no adapter yet yields an empty list. Items are turned into text with
        // String.valueOf, so both strings and objects with a toString compare here.
        List<String> entries = new ArrayList<>();
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            entries.add(String.valueOf(adapter.getItem(i)));
        }
        return entries;
    }

    /** The form's spinner that offers entry, once it does. */
    private static Spinner spinnerWith(Fragment form, String entry) {
        // A one-slot array lets the lambda below hand back the spinner it finds, since a local the
        // lambda captures cannot be reassigned.
        Spinner[] found = new Spinner[1];
        // The lookup lists can fill after the form is shown, so this retries until some spinner
        // offers the entry. The message supplier names the entry if it never appears.
        ProjectSteps.waitFor(() -> "no spinner offers " + entry, () -> {
            for (Spinner spinner : ProjectSteps.all(form.requireView(), Spinner.class)) {
                if (entries(spinner).contains(entry)) {
                    found[0] = spinner;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void choose(Fragment form, String entry) {
        Spinner spinner = spinnerWith(form, entry);
        // Selecting by index of the entry; for example, with entries "Please select",
        // "Residential", "Commercial", choosing "Commercial" sets index 2.
        spinner.setSelection(entries(spinner).indexOf(entry));
        // Running pending work lets the spinner's selection listener record the choice before the
        // next step.
        AppRule.waitUntil(() -> true);
    }

    private static String selected(Fragment form, String entry) {
        // The entry only picks out the spinner; what comes back is whatever that spinner has
        // selected now, which may be a different entry.
        return String.valueOf(spinnerWith(form, entry).getSelectedItem());
    }

    /** The form's text inputs, in the order the form shows them. */
    private static List<EditText> inputs(Fragment form) {
        return ProjectSteps.all(form.requireView(), EditText.class);
    }

    private static Fragment siteList(HomeActivity home) {
        // The home list's "Site" row opens the site list; the shown fragment is then read from
        // navigation.
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Site");
        return ProjectSteps.shown(home, R.id.dest_site_list);
    }

    /**
     * Leaves the form by the success dialog's OK; the details then shown, or those of the pending site whose row
     * shows row in the site list, name its market.
     */
    private static void marketShown(HomeActivity home, String row, String market) {
        // OK on the success dialog leaves the form.
        ProjectSteps.press(ProjectSteps.dialog(), DialogInterface.BUTTON_POSITIVE);
        // A null row means OK leads straight to the details of the edited site. Otherwise the
        // pending site has to be found in the list first, since a new site is not yet approved.
        if (row != null) {
            Fragment list = ProjectSteps.shown(home, R.id.dest_site_list);
            list.requireView().findViewById(R.id.iv_filter).performClick();
            // The filter dialog is a child fragment whose view is made later, so this waits for
            // both the fragment and its view.
            AppRule.waitUntil(() -> list.getChildFragmentManager().findFragmentByTag("site_filter") != null
                    && list.getChildFragmentManager().findFragmentByTag("site_filter").getView() != null);
            Fragment filter = list.getChildFragmentManager().findFragmentByTag("site_filter");
            ((Spinner) filter.requireView().findViewById(R.id.spinner_approval_status)).setSelection(1); // Pending
            // The selection has to settle before Apply reads it.
            AppRule.waitUntil(() -> true);
            ProjectSteps.withText(filter.requireView(), "Apply").performClick();
            ProjectSteps.tapRow(list.requireView().findViewById(R.id.recycler_view), row);
        }
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        // On failure the message lists every text the details show, to tell what market was there
        // instead.
        ProjectSteps.waitFor(() -> ProjectSteps.texts(details.requireView()).toString(),
                () -> ProjectSteps.texts(details.requireView()).stream().anyMatch(text -> text.contains("Market: " + market)));
    }

    @Test
    public void aNewSiteIsSubmittedWithWhatWasTyped() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        siteList(home).requireView().findViewById(R.id.btn_add).performClick();
        Fragment form = ProjectSteps.shown(home, R.id.dest_site_manage);

        // nothing is sent without a name
        ProjectSteps.withText(form.requireView(), "Submit").performClick();
        // Pending work runs before the toast is read, since the toast is shown after the click.
        AppRule.waitUntil(() -> true);
        assertEquals("Please enter the site name", ShadowToast.getTextOfLatestToast());

        List<EditText> inputs = inputs(form);
        // These values go into the form's inputs in the order the form shows them; the fifth one
        // (index 4) becomes OwnerName.
        String[] typed = {"Lake View Apartments", "P-9", "8 Lake Road", "01900000009", "N. Das", "01900000010",
                "das@example.com"};
        for (int i = 0; i < typed.length; i++) {
            inputs.get(i).setText(typed[i]);
        }
        // Each choice picks a different spinner, found by an entry only that spinner offers.
        choose(form, "Commercial");
        choose(form, "Government");
        choose(form, "Completed");
        choose(form, "Done");
        choose(form, "North Territory 1");
        ProjectSteps.withText(form.requireView(), "Submit").performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        JsonObject site = app.server.store().table("projects").stream()
                .filter(row -> "Lake View Apartments".equals(row.get("Name").getAsString())).findFirst().orElseThrow();
        assertEquals("P-9", site.get("Code").getAsString());
        assertEquals("8 Lake Road", site.get("Address").getAsString());
        assertEquals("N. Das", site.get("OwnerName").getAsString());
        // The stored lookup ids show that the chosen entries were sent as references, not as text.
        // "Done" is kept as "DONE".
        assertEquals(67, site.getAsJsonObject("ProjectType").get("Id").getAsLong());
        assertEquals(69, site.getAsJsonObject("OwnerType").get("Id").getAsLong());
        assertEquals(72, site.getAsJsonObject("Status").get("Id").getAsLong());
        assertEquals("DONE", site.get("SampledStatus").getAsString());
        assertEquals(3, site.getAsJsonArray("ProjectMarketList").get(0).getAsJsonObject()
                .getAsJsonObject("Market").get("Id").getAsLong());
        // the new site waits for approval; its Status stays the project status the list reads
        assertTrue(!site.has("IsApproved"));
        // A new site is pending, so its details are reached through the list filtered to Pending.
        marketShown(home, "Lake View Apartments (P-9)", "North Territory 1 (T-N1)");
    }

    @Test
    public void aSiteIsChangedFromItsDetails() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tapRow(siteList(home).requireView().findViewById(R.id.recycler_view), "Riverside Tower (P-1)");
        Fragment details = ProjectSteps.shown(home, R.id.dest_site_details);
        ProjectSteps.withText(details.requireView(), "Edit").performClick();
        Fragment form = ProjectSteps.shown(home, R.id.dest_site_manage);

        // the form shows the site as it is kept
        ProjectSteps.waitFor(() -> ProjectSteps.texts(form.requireView()).toString(),
                () -> ProjectSteps.texts(form.requireView()).containsAll(List.of("Riverside Tower", "R. Khan", "12 Quay Road"))
                        && "Residential".equals(selected(form, "Commercial"))
                        && "Private".equals(selected(form, "Government"))
                        && "Under construction".equals(selected(form, "Completed")));
        // "Commercial" replaces "Residential" as the site type; ProjectType should then change to
        // the id a new Commercial site got.
        choose(form, "Commercial");
        // Input index 4 is the owner name, as in the new-site test.
        inputs(form).get(4).setText("R. Khan Jr.");
        ProjectSteps.withText(form.requireView(), "Submit").performClick();

        AppRule.waitUntil(() -> AppRule.dialogShows("Submitted successfully"));
        // Id 500 is the site that was edited; the fields not touched, Status and Address, should
        // keep what the form was loaded with.
        JsonObject site = app.server.store().find("projects", 500);
        assertEquals("R. Khan Jr.", site.get("OwnerName").getAsString());
        assertEquals(67, site.getAsJsonObject("ProjectType").get("Id").getAsLong());
        assertEquals(71, site.getAsJsonObject("Status").get("Id").getAsLong());
        assertEquals("12 Quay Road", site.get("Address").getAsString());
        // After an edit the details of that site are shown directly, so no row is given.
        marketShown(home, null, "North Territory 1 (T-N1)");
    }

    @Test
    public void aSecondSyncKeepsEachSiteTypeOnce() {
        HomeActivity first = ProjectSteps.home(app, "fieldofficer");
        DashboardFragment dashboard = HomeSteps.waitForScreen(first, DashboardFragment.class);
        ((Toolbar) dashboard.requireView().findViewById(R.id.custom_toolbar)).getMenu()
                .performIdentifierAction(R.id.about, 0);
        SettingsActivity settings = AppRule.follow(first, SettingsActivity.class);
        settings.findViewById(R.id.btn_sync).performClick();
        // Sync opens the sync screen, which then opens a new home screen, so both steps are
        // followed to reach the synced home.
        HomeActivity home = AppRule.follow(AppRule.follow(settings, SyncActivity.class), HomeActivity.class);

        siteList(home).requireView().findViewById(R.id.btn_add).performClick();
        Fragment form = ProjectSteps.shown(home, R.id.dest_site_manage);
        // After the second sync each site type appears once, after the "Please select" prompt.
        assertEquals(List.of("Please select", "Residential", "Commercial"), entries(spinnerWith(form, "Commercial")));
    }
}
