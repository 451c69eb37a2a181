/*
 * Checks the dashboard's today's-task panel against the fake server's store. The first test writes
 * party lists into every stored tour plan day before signing in, so whichever day the app takes as
 * today carries them, then waits until the panel shows the market, tour type, counts and party
 * names. The second signs in as fieldofficer without adding any lists and checks that the market
 * never appears. todaysTask is the shared path from a home screen to the panel; both tests go
 * through it.
 */
package com.dalveno.generic.ui.task;

import static org.junit.Assert.assertFalse;

import androidx.fragment.app.Fragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.dashboard.DashboardFragment;
import com.dalveno.linnex.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dashboard shows today's planned market, tour type and planned parties from the user's tour plan. */
@RunWith(RobolectricTestRunner.class)
public class TodaysTaskTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The panel fragment can be attached after the dashboard appears, and its view created later
     * still, so each stage is awaited before the cast; reading getView too early would hand null
     * to the text checks.
     */
    private static TodaysTaskFragment todaysTask(HomeActivity home) {
        DashboardFragment dashboard = FieldSteps.waitForScreen(home, DashboardFragment.class);
        AppRule.waitUntil(() -> dashboard.getChildFragmentManager().findFragmentById(R.id.todays_task) != null);
        Fragment task = dashboard.getChildFragmentManager().findFragmentById(R.id.todays_task);
        AppRule.waitUntil(() -> task.getView() != null);
        return (TodaysTaskFragment) task;
    }

    /** A party as a planned day lists it: {"<key>": the kept row}. */
    private JsonObject planned(String key, String table, long id) {
        JsonObject party = new JsonObject();
        // deepCopy puts a separate copy of the stored row into the day, so the day's list and the
        // store's own row never share one JsonObject.
        party.add(key, app.server.store().find(table, id).deepCopy());
        return party;
    }

    @Test
    public void todaysPlannedMarketAndPartiesAreShown() {
        // salesrep's day plans two customers and one distributor
        for (JsonObject day : app.server.store().table("tourPlanDetails")) {
            JsonArray customers = new JsonArray();
            customers.add(planned("Customer", "customers", 10));
            customers.add(planned("Customer", "customers", 11));
            JsonArray distributors = new JsonArray();
            distributors.add(planned("Distributor", "distributors", 20));
            day.add("CustomerList", customers);
            day.add("DistributorList", distributors);
        }
        TodaysTaskFragment task = todaysTask(HomeSteps.home(app, "salesrep"));
        AppRule.waitUntil(() -> FieldSteps.shows(task.getView(), "North Territory 1")
                && FieldSteps.shows(task.getView(), "Tour type: Market visit")
                && FieldSteps.shows(task.getView(), "Customers: 2")
                && FieldSteps.shows(task.getView(), "Corner Store")
                && FieldSteps.shows(task.getView(), "Green Grocer")
                && FieldSteps.shows(task.getView(), "Distributors: 1")
                && FieldSteps.shows(task.getView(), "North Distribution"));
    }

    @Test
    public void aDayWithoutPlanShowsNoMarket() {
        TodaysTaskFragment task = todaysTask(HomeSteps.home(app, "fieldofficer"));
        // Absence cannot be awaited, so the test lets one full second of wall-clock time pass and
        // then checks that the market text is still missing.
        long end = System.currentTimeMillis() + 1000;
        AppRule.waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(FieldSteps.shows(task.getView(), "North Territory 1"));
    }
}
