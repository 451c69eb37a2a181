/*
 * Exercises the approval of pending customers, always reached from the pending list as the field
 * officer. openPendingList clicks the customer entry, whose text carries the waiting count,
 * follows it to the home screen's customer list and stores that screen and its rows in fields.
 * openFirst relies on those fields, so it must be called after openPendingList. The tests approve,
 * reject, or approve a customer whose state the server already changed, and they check customers
 * row 13 (Hill Top Mart) and whether the details screen closes.
 */
package com.dalveno.generic.ui.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import enums.ModuleType;

/** Customers waiting for approval: the pending list, and approving or rejecting one. */
@RunWith(RobolectricTestRunner.class)
public class PendingCustomerListTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Both fields are set by openPendingList and read by openFirst and by the approve test's final
     * wait.
     */
    private HomeActivity home;
    private RecyclerView rows;

    /**
     * Signs in, opens the pending approvals from the home grid and there the customers, whose entry
     * says how many wait; waits for their count rows.
     */
    private void openPendingList(int count) {
        PendingListActivity pending = HomeSteps.pending(HomeSteps.home(app, "fieldofficer"));
        // The entry is found by its full text, which embeds the module's display name and the
        // count, so a wrong count makes the click fail.
        HomeSteps.clickText(pending, pending.findViewById(R.id.list),
                pending.getString(R.string.pending_customer_count_tv, ModuleType.CUSTOMER.getDisplayName(), count));
        home = AppRule.follow(pending, HomeActivity.class);
        // Both the adapter's item count and the laid-out children must equal count, because
        // openFirst clicks child 0 and needs it on screen, not just in the adapter.
        AppRule.waitUntil(() -> {
            rows = home.findViewById(R.id.rv_customer_list);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() == count
                    && rows.getChildCount() == count;
        });
    }

    /** Opens the first pending customer for approval. */
    private CustomerDetailsActivity openFirst() {
        rows.getChildAt(0).performClick();
        CustomerDetailsActivity details = AppRule.follow(home, CustomerDetailsActivity.class);
        // The approval bar shows only when details are opened this way, which the approve and
        // reject buttons need.
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_approval).getVisibility());
        return details;
    }

    /**
     * Waits for a dialog showing the message, then presses the positive button of the most recent
     * dialog.
     */
    private static void pressOk(String message) {
        AppRule.waitUntil(() -> AppRule.dialogShows(message));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void approvingAPendingCustomerTakesItOffTheList() {
        openPendingList(1);
        CustomerDetailsActivity details = openFirst();
        assertEquals("Hill Top Mart", ((TextView) details.findViewById(R.id.tv_customer_name)).getText().toString());
        details.findViewById(R.id.btn_approve).performClick();
        pressOk(details.getString(R.string.approve_successful));
        JsonObject customer = app.server.store().find("customers", 13);
        // Approval must set both the flag and the status string; rejecting sets IsApproved false
        // and status REJECTED.
        assertTrue(customer.get("IsApproved").getAsBoolean());
        assertEquals("APPROVED", customer.get("Status").getAsString());

        // The details screen closes on its own after OK; its result is then handed to home, whose
        // list must reload and drop the approved row to zero items.
        AppRule.waitUntil(details::isFinishing);
        PartySteps.returnResult(home, details);
        AppRule.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void rejectingAPendingCustomerMarksItRejected() {
        openPendingList(1);
        CustomerDetailsActivity details = openFirst();
        details.findViewById(R.id.btn_reject).performClick();
        pressOk(details.getString(R.string.reject_successful));
        JsonObject customer = app.server.store().find("customers", 13);
        assertFalse(customer.get("IsApproved").getAsBoolean());
        assertEquals("REJECTED", customer.get("Status").getAsString());
    }

    @Test
    public void aCustomerDecidedMeanwhileIsRefusedAndTheScreenStays() {
        openPendingList(1);
        CustomerDetailsActivity details = openFirst();
        // The server row is marked rejected after the details loaded, so the screen still offers
        // approval of a customer already decided.
        app.server.store().find("customers", 13).addProperty("IsApproved", false);
        details.findViewById(R.id.btn_approve).performClick();
        AppRule.waitUntil(() -> AppRule.dialogShows("Already rejected"));
        assertFalse(details.isFinishing());
        assertFalse(app.server.store().find("customers", 13).get("IsApproved").getAsBoolean());
        // No result intent is set, so the list behind it has nothing telling it to reload.
        assertNull(shadowOf(details).getResultIntent());
    }
}
