package com.dalveno.generic.ui.tourPlan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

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

/** J83: a superior reviews the subordinates' pending tour plans of the month and approves or rejects them. */
@RunWith(RobolectricTestRunner.class)
public class TourPlanListTest {

    @Rule
    public final AppRule app = new AppRule();

    private TourPlanListActivity openPlanOfSalesrep() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        TourPlanListActivity list = FieldSteps.openPending(home, TourPlanListActivity.class);
        ListView plans = list.findViewById(R.id.list_tour_plan);
        FieldSteps.waitForRows(plans, 1);
        assertEquals("salesrep (Pending)", plans.getAdapter().getItem(0).toString());
        FieldSteps.tapRow(plans, 0);
        AppRule.waitUntil(() -> FieldSteps.showing("salesrep"));
        TextView days = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(days.getText().toString(), days.getText().toString().contains("North Territory 1, Market visit. Corner shops"));
        return list;
    }

    @Test
    public void aPendingPlanIsApproved() {
        TourPlanListActivity list = openPlanOfSalesrep();
        FieldSteps.press("salesrep", DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm(list.getString(R.string.approve_successful));
        FieldSteps.waitForRows(list.findViewById(R.id.list_tour_plan), 0);
        JsonObject plan = app.server.store().find("tourPlans", 750);
        assertEquals(true, plan.get("IsApproved").getAsBoolean());
    }

    @Test
    public void aPendingPlanIsRejected() {
        TourPlanListActivity list = openPlanOfSalesrep();
        FieldSteps.press("salesrep", DialogInterface.BUTTON_NEGATIVE);
        FieldSteps.confirm(list.getString(R.string.reject_successful));
        assertEquals("REJECTED", app.server.store().find("tourPlans", 750).get("Status").getAsString());
    }
}
