/*
 * Drives a superior's review of pending tour plans. openPlanOfSalesrep signs in as fieldofficer,
 * opens the pending list, taps its single salesrep plan and returns the day list of the dialog
 * that opens. Each test then presses a dialog button and reads tour plan 750 back from the fake
 * server's store to see the decision kept. The three decisions are whole-plan approval, whole-plan
 * rejection, and approval of one day while the plan stays undecided. The list field is set only by
 * openPlanOfSalesrep, so that call must come before anything reads list.
 */
package com.dalveno.generic.ui.tourPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A superior reviews the subordinates' pending tour plans of the month and decides them whole or day by day. */
@RunWith(RobolectricTestRunner.class)
public class TourPlanListTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The plan list screen reached by the last openPlanOfSalesrep; the tests use it for strings
     * and for the plan list once the dialog has closed.
     */
    private TourPlanListActivity list;

    /** The days the plan dialog lists, once it shows. */
    private static ListView days() {
        // The plan dialog is recognised by the user name it shows, and its list is taken from the
        // latest dialog, so this also finds the dialog that reopens after a single day is decided.
        AppRule.waitUntil(() -> FieldSteps.showing("salesrep"));
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private ListView openPlanOfSalesrep() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        list = FieldSteps.openPending(home, TourPlanListActivity.class);
        ListView plans = list.findViewById(R.id.list_tour_plan);
        FieldSteps.waitForRows(plans, 1);
        assertEquals("salesrep (Pending)", plans.getAdapter().getItem(0).toString());
        FieldSteps.tapRow(plans, 0);
        ListView days = days();
        // The row text doubles as the failure message, so a mismatch reports what the first day
        // actually shows.
        assertTrue(days.getAdapter().getItem(0).toString(),
                days.getAdapter().getItem(0).toString().endsWith("North Territory 1, Market visit. Corner shops"));
        return days;
    }

    @Test
    public void aPendingPlanIsApproved() {
        openPlanOfSalesrep();
        FieldSteps.press("salesrep", DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm(list.getString(R.string.approve_successful));
        // An approved plan leaves the pending list, so the wait is for zero rows.
        FieldSteps.waitForRows(list.findViewById(R.id.list_tour_plan), 0);
        JsonObject plan = app.server.store().find("tourPlans", 750);
        assertEquals(true, plan.get("IsApproved").getAsBoolean());
    }

    @Test
    public void aPendingPlanIsRejected() {
        openPlanOfSalesrep();
        FieldSteps.press("salesrep", DialogInterface.BUTTON_NEGATIVE);
        FieldSteps.confirm(list.getString(R.string.reject_successful));
        assertEquals("REJECTED", app.server.store().find("tourPlans", 750).get("Status").getAsString());
    }

    @Test
    public void aDayIsApprovedOnItsOwn() {
        ListView days = openPlanOfSalesrep();
        String day = days.getAdapter().getItem(0).toString();
        FieldSteps.tapRow(days, 0);
        FieldSteps.press(day, DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm(list.getString(R.string.approve_successful));

        // the plan shows again, its day decided and the plan itself still to decide
        AppRule.waitUntil(() -> days().getAdapter().getItem(0).toString().equals(day + " (Approved)"));
        JsonObject plan = app.server.store().find("tourPlans", 750);
        JsonObject kept = plan.getAsJsonArray("DetailList").get(0).getAsJsonObject();
        assertTrue(kept.get("IsApproved").getAsBoolean());
        // Approving one day sets IsApproved on that detail only; the plan object itself has no
        // IsApproved key at all.
        assertFalse(plan.has("IsApproved"));
        // a decided day offers no decision any more
        FieldSteps.tapRow(days(), 0);
        // One pass of waitUntil with a condition that holds at once, before checking that tapping
        // the decided day opened no dialog for it.
        AppRule.waitUntil(() -> true);
        assertFalse(FieldSteps.showing(day + " (Approved)"));
    }
}
