/*
 * Opens single orders from the Reports tab's order list for their kind. It checks which actions
 * the details screen offers for the logged-in user and the order's state, then approves, rejects,
 * edits or closes the order and reads the changed row in the server's table for that kind. details
 * logs in and delegates to fromReport, which finds the row with the id, taps it and waits until
 * the screen has loaded. Edits go through OrderEditActivity, whose result is handed back to the
 * details screen by hand to check that it reloads.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One order, opened from the report's order list of its kind, and what can be done to it: approve
 * or reject, edit, close, by rank and state.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * The details screen as the order report's list of the kind opens it for the order with id.
     */
    private OrderDetailsActivity details(String user, long id, int kindButton) {
        // Logs in afresh on every call; a test that opens two orders from one home screen calls
        // fromReport directly.
        return fromReport(HomeSteps.home(app, user), id, kindButton);
    }

    private static OrderDetailsActivity fromReport(HomeActivity home, long id, int kindButton) {
        OrderListActivity list = OrderSteps.orders(home, kindButton);
        ListView rows = list.findViewById(R.id.list);
        // Holds the row index the lambda finds; it stays -1 only if no row ever carries the id.
        int[] position = {-1};
        AppRule.waitUntil(() -> {
            // A null adapter means the list has not loaded yet, so the wait simply tries again.
            if (rows.getAdapter() == null) return false;
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                if (((OrderBaseDTO) rows.getAdapter().getItem(i)).getId() == id) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The row is clicked by position with no row view, and the position is passed as the id
        // too.
        rows.performItemClick(null, position[0], position[0]);
        OrderDetailsActivity details = AppRule.follow(list, OrderDetailsActivity.class);
        // Loaded means the net payable has text and no progress dialog is left, so the visibility
        // checks that follow see the buttons in their final state.
        AppRule.waitUntil(() -> text(details, R.id.tv_net_payable).length() > 0 && !OrderSteps.anyProgress());
        return details;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both read as not shown.
     */
    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aHigherRankApprovesAPendingOrder() {
        OrderDetailsActivity details = details("fieldofficer", 5001, R.id.btn_customer_order);
        assertEquals("Pending", text(details, R.id.tv_status));
        assertEquals("Corner Store", text(details, R.id.tv_customer_name));
        // 537.60 is also the TotalAmount that anOrderDecidedMeanwhileIsNoLongerEdited expects to
        // stay unchanged.
        assertEquals("537.60", text(details, R.id.tv_net_payable));
        assertTrue(shown(details, R.id.btn_reject));
        assertFalse(shown(details, R.id.btn_invoice_add));

        details.findViewById(R.id.btn_approve).performClick();
        OrderSteps.confirm("Order Approved Successfully");
        assertTrue(details.isFinishing());
        // The finished screen's result intent must carry ACTION_OCCURRED as true, not just any
        // result.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("ACTION_OCCURRED", false));
        JsonObject order = OrderSteps.row(app.server, "secondaryOrders", 5001);
        assertEquals("APPROVED", order.get("Status").getAsString());
        assertEquals("fieldofficer", order.getAsJsonObject("ApprovedBy").get("UserName").getAsString());
    }

    @Test
    public void noOneApprovesAnOrderOfTheirOwnRank() {
        OrderDetailsActivity own = details("fieldofficer", 5003, R.id.btn_customer_order);
        assertFalse(shown(own, R.id.btn_approve));
        assertFalse(shown(own, R.id.btn_reject));
        assertTrue(shown(own, R.id.btn_order_edit));
    }

    @Test
    public void aSalesRepCannotDecideOnADistributorOrder() {
        // This is the same distributor order 5101 that aDistributorOrderIsRejected rejects as the
        // field officer; the sales rep gets only the edit button.
        OrderDetailsActivity details = details("salesrep", 5101, R.id.btn_distributor_order);
        assertEquals("North Distribution", text(details, R.id.tv_distributor_name));
        assertFalse(shown(details, R.id.btn_approve));
        assertFalse(shown(details, R.id.btn_reject));
        assertTrue(shown(details, R.id.btn_order_edit));
    }

    @Test
    public void aDistributorOrderIsRejected() {
        OrderDetailsActivity details = details("fieldofficer", 5101, R.id.btn_distributor_order);
        details.findViewById(R.id.btn_reject).performClick();
        OrderSteps.confirm("Order Rejected Successfully");
        JsonObject order = OrderSteps.row(app.server, "primaryOrders", 5101);
        assertEquals("REJECTED", order.get("Status").getAsString());
        // Rejection is checked on both fields the row keeps: Status and IsApproved.
        assertFalse(order.get("IsApproved").getAsBoolean());
    }

    @Test
    public void aPendingDealerOrderIsEditedAndPricedAgain() {
        OrderDetailsActivity details = details("fieldofficer", 5201, R.id.btn_dealer_order);
        details.findViewById(R.id.btn_order_edit).performClick();
        OrderEditActivity edit = AppRule.follow(details, OrderEditActivity.class);
        android.widget.LinearLayout lines = edit.findViewById(R.id.ll_product_list);
        // The pending dealer order starts with one line, and tapping that line opens a quantity
        // dialog.
        assertEquals(1, lines.getChildCount());
        lines.getChildAt(0).performClick();
        android.app.Dialog quantity = OrderSteps.latestDialog();
        // The first EditText in the dialog's view tree takes the new quantity.
        OrderSteps.find(quantity.getWindow().getDecorView(), android.widget.EditText.class).setText("4");
        OrderSteps.confirm();
        OrderSteps.addProduct(edit, "Cola 250ml", "12");
        edit.findViewById(R.id.btn_submit).performClick();
        OrderSteps.confirm(edit.getString(R.string.order_edit_confirm));
        OrderSteps.confirm(edit.getString(R.string.order_edit_successful));
        assertTrue(edit.isFinishing());

        // 4 cases of 12 bottles of water at 21.00 and 12 bottles of cola at 26.25, with 5% VAT.
        JsonObject order = OrderSteps.row(app.server, "galriMexOrders", 5201);
        // 4 × 12 × 21.00 = 1008.00 and 12 × 26.25 = 315.00 make 1323.00, and 5% VAT adds 66.15,
        // giving 1389.15. The two detail lines are the edited water line and the new cola line.
        assertEquals(2, order.getAsJsonArray("GalriMexDetailList").size());
        assertEquals(1389.15, order.get("TotalAmount").getAsDouble(), 1e-9);
        // Passes the edit screen's result code and intent to the details screen as the result of
        // the intent that started the edit; the details then show the new total with a grouping
        // comma.
        shadowOf(details).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        AppRule.waitUntil(() -> "1,389.15".equals(text(details, R.id.tv_net_payable)));
    }

    @Test
    public void anOrderDecidedMeanwhileIsNoLongerEdited() {
        OrderDetailsActivity details = details("fieldofficer", 5001, R.id.btn_customer_order);
        details.findViewById(R.id.btn_order_edit).performClick();
        OrderEditActivity edit = AppRule.follow(details, OrderEditActivity.class);
        // Someone else approves the order while it is open for editing.
        OrderSteps.row(app.server, "secondaryOrders", 5001).addProperty("IsApproved", true);
        edit.findViewById(R.id.btn_submit).performClick();
        OrderSteps.confirm(edit.getString(R.string.order_edit_confirm));
        // The refusal is a dialog carrying this message; the edit screen stays open, and the
        // stored total below is still the old 537.6.
        AppRule.waitUntil(() -> OrderSteps.showing("Only a pending order can be edited") != null);
        assertFalse(edit.isFinishing());
        assertEquals(537.6, OrderSteps.row(app.server, "secondaryOrders", 5001).get("TotalAmount").getAsDouble(), 1e-9);
    }

    @Test
    public void anApprovedOrderIsClosed() {
        OrderDetailsActivity details = details("fieldofficer", 5002, R.id.btn_customer_order);
        assertEquals("Approved", text(details, R.id.tv_status));
        assertEquals("1,270.08", text(details, R.id.tv_net_payable));
        assertFalse(shown(details, R.id.btn_order_edit));
        assertTrue(shown(details, R.id.btn_invoice_add));
        details.findViewById(R.id.btn_order_close).performClick();
        // Closing asks first; the positive button agrees, and a success dialog follows.
        OrderSteps.press(DialogInterface.BUTTON_POSITIVE);
        OrderSteps.confirm(details.getString(R.string.order_close_submit_successful));
        // Once closed, the screen hides both the close and the invoice buttons, so the wait ends
        // when the close button is gone.
        AppRule.waitUntil(() -> !shown(details, R.id.btn_order_close));
        assertFalse(shown(details, R.id.btn_invoice_add));
        assertEquals("CLOSED", OrderSteps.row(app.server, "secondaryOrders", 5002).get("Status").getAsString());
    }

    @Test
    public void dealerAndRetailerToDealerOrdersShowTheirParties() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        // Both orders open from the same home screen, each through its own kind's list.
        OrderDetailsActivity dealer = fromReport(home, 5202, R.id.btn_dealer_order);
        assertEquals("Lake Dealer", text(dealer, R.id.tv_dealer_name));
        assertTrue(shown(dealer, R.id.btn_order_close));

        OrderDetailsActivity retailer = fromReport(home, 5301, R.id.btn_retailer_to_dealer_order);
        // For this kind the dealer label carries a "Dealer: " prefix and is only filled after
        // loading, hence the wait.
        AppRule.waitUntil(() -> "Dealer: Hill Dealer".equals(text(retailer, R.id.tv_dealer_name)));
        assertEquals("Corner Store", text(retailer, R.id.tv_customer_name));
        assertTrue(shown(retailer, R.id.btn_approve));
        retailer.findViewById(R.id.btn_approve).performClick();
        OrderSteps.confirm("Order Approved Successfully");
        // Retailer-to-dealer orders are kept in their own table, retailerToGalriMexOrders.
        assertEquals("APPROVED", OrderSteps.row(app.server, "retailerToGalriMexOrders", 5301).get("Status").getAsString());
    }
}
