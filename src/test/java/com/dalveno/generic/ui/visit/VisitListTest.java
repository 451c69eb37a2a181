/*
 * Robolectric tests that drive the visit screens against the app's test server: a customer's visit
 * history opened from its details menu, one visit approved from its details screen, and the
 * pending visits behind the distributor-visit button approved all at once from the list. Each test
 * signs in as a named user through HomeSteps, picks up every activity it starts with
 * AppRule.follow, and waits for the list's rows before checking it. Results are checked both on
 * the views and in the server store's "visits" records, and the signed-in user decides whether the
 * approve and reject buttons appear.
 */
package com.dalveno.generic.ui.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.VisitDTO;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A customer's visit history, and the pending visits of a party type (Pending, Visits)
 * approved together; a visit's details, approved by a superior.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitListTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Opens the named customer through PartySteps, taps the visit-history entry in its menu, and
     * returns the VisitListActivity that the tap starts; the first two tests both begin here.
     */
    private static VisitListActivity visitHistoryOf(HomeActivity home, String customer) {
        CustomerDetailsActivity details = PartySteps.customer(home, customer);
        FieldSteps.tapEntry(details.findViewById(R.id.rv_menu), details.getString(R.string.menu_visit_history));
        return AppRule.follow(details, VisitListActivity.class);
    }

    @Test
    public void aCustomersVisitIsApprovedOnItsDetails() {
        VisitListActivity history = visitHistoryOf(HomeSteps.home(app, "fieldofficer"), "Corner Store");
        ListView visits = history.findViewById(R.id.list_visit);
        FieldSteps.waitForRows(visits, 1);
        // Reached from a customer's history, the list keeps its bulk approval bar hidden; the
        // pending flow in the last test shows that bar.
        assertEquals(View.GONE, history.findViewById(R.id.ll_approval).getVisibility());
        assertEquals("Corner Store", ((VisitDTO) visits.getAdapter().getItem(0)).getCustomer().getCustomerName());

        FieldSteps.tapRow(visits, 0);
        VisitDetailsActivity details = AppRule.follow(history, VisitDetailsActivity.class);
        // The approve button becomes visible only after the details have loaded for a user allowed
        // to approve, so the test polls instead of reading visibility at once.
        AppRule.waitUntil(() -> details.findViewById(R.id.btn_approve).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm("Visit Approved Successfully");
        // After approval the details screen sets ACTION_OCCURRED to true in its result intent for
        // the activity that started it.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("ACTION_OCCURRED", false));
        // Reading the server store, not the screen, shows that the approval was actually sent.
        assertEquals(true, app.server.store().find("visits", 775).get("IsApproved").getAsBoolean());
    }

    @Test
    public void nobodyApprovesTheirOwnVisit() {
        // The same Corner Store visit is seen here by salesrep, for whom neither approve nor
        // reject may appear.
        VisitListActivity history = visitHistoryOf(HomeSteps.home(app, "salesrep"), "Corner Store");
        ListView visits = history.findViewById(R.id.list_visit);
        FieldSteps.waitForRows(visits, 1);
        FieldSteps.tapRow(visits, 0);
        VisitDetailsActivity details = AppRule.follow(history, VisitDetailsActivity.class);
        // The condition is already true, so this wait has nothing to wait for; only the buttons'
        // hidden state is asserted after it.
        AppRule.waitUntil(() -> true);
        assertEquals(View.GONE, details.findViewById(R.id.btn_approve).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.btn_reject).getVisibility());
    }

    @Test
    public void pendingVisitsAreApprovedTogether() {
        // openPending opens the pending screen from home as a VisitOptionActivity, and its
        // distributor-visit button then starts the list of pending visits.
        VisitOptionActivity option = FieldSteps.openPending(HomeSteps.home(app, "fieldofficer"), VisitOptionActivity.class);
        option.findViewById(R.id.btn_distributor_visit).performClick();
        VisitListActivity pending = AppRule.follow(option, VisitListActivity.class);
        ListView visits = pending.findViewById(R.id.list_visit);
        FieldSteps.waitForRows(visits, 1);
        // Unlike the history list, the pending list shows the approval bar with select-all and
        // approve.
        assertEquals(View.VISIBLE, pending.findViewById(R.id.ll_approval).getVisibility());

        CheckBox all = pending.findViewById(R.id.cb_visit_select_all);
        // Wrapping the click in setPressed makes the CheckBox report isPressed() true while its
        // click runs, as during a real tap.
        all.setPressed(true);
        all.performClick();
        all.setPressed(false);
        pending.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm(pending.getString(R.string.operation_successful));
        // Approved visits leave the pending list, so waiting for zero rows shows that the list
        // reloaded after approval.
        FieldSteps.waitForRows(visits, 0);
        JsonObject visit = app.server.store().find("visits", 776);
        assertEquals(true, visit.get("IsApproved").getAsBoolean());
        // Visit 775 was not in this list and still has no IsApproved property, so get returns
        // null.
        assertEquals(null, app.server.store().find("visits", 775).get("IsApproved"));
    }
}
