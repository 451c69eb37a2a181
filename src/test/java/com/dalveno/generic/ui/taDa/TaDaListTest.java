/*
 * Tests TA/DA claims in two lists reached from the home: the user's own claims of the month and
 * the pending list used for decisions. The own list shows a stored claim of 300. A claim for today
 * is submitted through the claim dialog, and a second one for the same date is refused while the
 * server table stays at two rows. The pending claim 740 is forwarded with the neutral button,
 * stays pending with a forwarded status, and is then approved with the positive button. Rejecting
 * it straight away sets its status to REJECTED.
 */
package com.dalveno.generic.ui.taDa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.common.DateUtils;

/** The month's own TA/DA claims and today's claimed, and the field force's pending ones forwarded, approved or rejected. */
@RunWith(RobolectricTestRunner.class)
public class TaDaListTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void myClaimsOfTheMonthAreListed() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        TaDaListActivity mine = FieldSteps.more(home, R.string.dashboard_menu_ta_da, TaDaListActivity.class);
        ListView list = mine.findViewById(R.id.list_ta_da);
        FieldSteps.waitForRows(list, 1);
        String row = list.getAdapter().getItem(0).toString();
        // The row's string must carry both the claimant's name and the amount 300; the row itself
        // is the failure message.
        assertTrue(row, row.contains("fieldofficer") && row.contains("300"));
    }

    @Test
    public void aClaimOfTodayIsSubmittedOnce() {
        // Claim 741 is removed from the store so that the own list starts empty and a claim for
        // today can be made.
        app.server.store().table("dailyTaDaClaims").removeIf(claim -> claim.get("Id").getAsLong() == 741);
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        TaDaListActivity mine = FieldSteps.more(home, R.string.dashboard_menu_ta_da, TaDaListActivity.class);
        ListView list = mine.findViewById(R.id.list_ta_da);
        FieldSteps.waitForRows(list, 0);
        // The dialog title is ta_da_claim_title formatted with today's date; press looks the
        // dialog up by this title.
        String claimOfToday = mine.getString(R.string.ta_da_claim_title, DateUtils.formatDate(Calendar.getInstance()));

        mine.findViewById(R.id.btn_claim).performClick();
        // The first EditText of the latest dialog takes the claimed amount.
        ProjectSteps.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("250");
        FieldSteps.press(claimOfToday, DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm(mine.getString(R.string.submit_successful));
        FieldSteps.waitForRows(list, 1);
        String row = list.getAdapter().getItem(0).toString();
        assertTrue(row, row.contains("fieldofficer") && row.contains("250"));

        mine.findViewById(R.id.btn_claim).performClick();
        ProjectSteps.first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("80");
        FieldSteps.press(claimOfToday, DialogInterface.BUTTON_POSITIVE);
        // A second claim for the same date is refused with this message, which names today's date.
        AppRule.waitUntil(() -> FieldSteps.showing("A TA/DA claim for "
                + DateUtils.formatDate(Calendar.getInstance()) + " already exists"));
        // The table holds two rows: the one left after the removal and the claim of 250; the claim
        // of 80 was not stored.
        assertEquals(2, app.server.store().table("dailyTaDaClaims").size());
    }

    @Test
    public void aPendingClaimIsForwardedThenApproved() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        TaDaListActivity pending = FieldSteps.openPending(home, TaDaListActivity.class);
        ListView list = pending.findViewById(R.id.list_ta_da);
        FieldSteps.waitForRows(list, 1);

        FieldSteps.tapRow(list, 0);
        // The neutral button of the action dialog forwards the claim.
        FieldSteps.press(pending.getString(R.string.ta_da_action_title), DialogInterface.BUTTON_NEUTRAL);
        FieldSteps.confirm("Forwarded successfully");
        JsonObject claim = app.server.store().find("dailyTaDaClaims", 740);
        assertEquals(true, claim.get("Forwarded").getAsBoolean());
        // Forwarding leaves IsApproved unset, so the claim remains pending.
        assertNull(claim.get("IsApproved"));

        // still pending, so still listed; forwarded, so Forward is no longer offered
        TaDaListActivity again = FieldSteps.openPending(home, TaDaListActivity.class);
        ListView rows = again.findViewById(R.id.list_ta_da);
        FieldSteps.waitForRows(rows, 1);
        // The reopened pending list still holds the claim, and its row ends with the forwarded
        // status text.
        assertTrue(rows.getAdapter().getItem(0).toString().endsWith(again.getString(R.string.common_status_forwarded)));
        FieldSteps.tapRow(rows, 0);
        AppRule.waitUntil(() -> FieldSteps.showing(again.getString(R.string.ta_da_action_title)));
        FieldSteps.press(again.getString(R.string.ta_da_action_title), DialogInterface.BUTTON_POSITIVE);
        FieldSteps.confirm("Approved successfully");
        // claim was read from the store before the approval, so this check relies on the store
        // updating that same object in place.
        assertEquals(true, claim.get("IsApproved").getAsBoolean());
    }

    @Test
    public void rejectingAnUntouchedClaimRejectsItBeforeForwarding() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        TaDaListActivity pending = FieldSteps.openPending(home, TaDaListActivity.class);
        ListView list = pending.findViewById(R.id.list_ta_da);
        FieldSteps.waitForRows(list, 1);

        FieldSteps.tapRow(list, 0);
        // The negative button rejects the claim while it is still unforwarded.
        FieldSteps.press(pending.getString(R.string.ta_da_action_title), DialogInterface.BUTTON_NEGATIVE);
        FieldSteps.confirm("Rejected successfully");
        JsonObject claim = app.server.store().find("dailyTaDaClaims", 740);
        assertEquals("REJECTED", claim.get("Status").getAsString());
    }
}
