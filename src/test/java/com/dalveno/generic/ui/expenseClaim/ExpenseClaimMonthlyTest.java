/*
 * Covers both modes of the monthly claim screen. Opened from More, it shows the user's own claims
 * with an add button and no approval bar, and stepping to the previous month empties it. Opened
 * from Pending, it lists other users' claims for approval together. There, approve refuses with a
 * toast while nothing is selected; once a row is tapped, approve marks the claim on the server and
 * it leaves the list.
 */
package com.dalveno.generic.ui.expenseClaim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The month's own expense claims, and the field force's pending claims approved in bulk. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseClaimMonthlyTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void myClaimsOfTheMonthAreListed() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        ExpenseClaimMonthlyActivity mine = FieldSteps.more(home, R.string.dashboard_menu_expense_claim, ExpenseClaimMonthlyActivity.class);
        ListView list = mine.findViewById(R.id.list_expense_claim);
        FieldSteps.waitForRows(list, 1);
        assertTrue(list.getAdapter().getItem(0).toString().contains("Food"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.fab_add).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_approval).getVisibility());

        mine.findViewById(R.id.iv_previous).performClick();
        // The previous month holds no claims, so both the no-data text and an empty list are
        // expected.
        AppRule.waitUntil(() -> FieldSteps.showing(mine.getString(R.string.common_no_data)));
        FieldSteps.waitForRows(list, 0);
    }

    @Test
    public void pendingClaimsOfTheFieldForceAreApprovedTogether() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        ExpenseClaimMonthlyActivity pending = FieldSteps.openPending(home, ExpenseClaimMonthlyActivity.class);
        ListView list = pending.findViewById(R.id.list_expense_claim);
        FieldSteps.waitForRows(list, 1);
        // The row text ends with the submitter, salesrep, so this is another user's claim rather
        // than the officer's own.
        assertTrue(list.getAdapter().getItem(0).toString().endsWith("By salesrep"));

        pending.findViewById(R.id.btn_approve).performClick();
        // Approving with no row selected only shows the toast and sends nothing.
        assertEquals(pending.getString(R.string.expense_claim_select_validation), ShadowToast.getTextOfLatestToast());

        // Tapping a row in this mode selects it for approval instead of opening it.
        FieldSteps.tapRow(list, 0);
        pending.findViewById(R.id.btn_approve).performClick();
        FieldSteps.confirm(pending.getString(R.string.approve_successful));
        FieldSteps.waitForRows(list, 0);
        JsonObject claim = app.server.store().find("expenseClaims", 735);
        assertEquals(true, claim.get("IsApproved").getAsBoolean());
    }
}
