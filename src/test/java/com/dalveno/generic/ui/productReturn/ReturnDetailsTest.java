/*
 * Approves, rejects, refunds and replaces returns on ReturnDetailsActivity. openDetails reaches it
 * from the Reports tab's returns. stored and shown read the server store and button visibility, as
 * in the payment tests. radio searches a dialog's view tree for a radio button by its text. Each
 * test waits for a loaded value before acting, such as the approved label, a ref id or a visible
 * button. After the success dialog it checks both the stored record and the screen. Revoking a "by
 * serial" permission makes the screen act on whole returns, with records in customerReturns and
 * with a replace action.
 */
package com.dalveno.generic.ui.productReturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A returned product's details, approving it into a stock or rejecting it, and refunding it. */
@RunWith(RobolectricTestRunner.class)
public class ReturnDetailsTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Signs in and opens the details of the return whose row shows text, from the Reports tab's list of that kind. */
    private ReturnDetailsActivity openDetails(int kindButton, String text) {
        ReturnOptionActivity option = MoneySteps.report(app, "fieldofficer", "Return", ReturnOptionActivity.class);
        option.findViewById(kindButton).performClick();
        MoneySteps.tapRow(option.findViewById(R.id.list), text);
        return AppRule.follow(option, ReturnDetailsActivity.class);
    }

    private JsonObject stored(String table, long id) {
        return app.server.store().find(table, id);
    }

    private static boolean shown(ReturnDetailsActivity details, int id) {
        return details.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Depth-first search: a RadioButton whose text matches is returned at once. Otherwise only
     * ViewGroup children are searched, in order, and null means no match anywhere in the tree.
     */
    private static RadioButton radio(View root, String text) {
        if (root instanceof RadioButton && text.contentEquals(((RadioButton) root).getText())) {
            return (RadioButton) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RadioButton found = radio(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCustomerReturnIsApprovedIntoTheStockTheApproverChooses() {
        ReturnDetailsActivity details = openDetails(R.id.btn_customer_return, "Corner Store");
        TextView approved = details.findViewById(R.id.tv_approved);
        // The approved label uses the payment_status_* strings for its pending, approved and
        // rejected states.
        AppRule.waitUntil(() -> details.getString(R.string.payment_status_pending).contentEquals(approved.getText()));
        // nothing to refund before the return is approved
        assertFalse(shown(details, R.id.btn_refund));

        details.findViewById(R.id.btn_approve).performClick();
        // the reason "Damaged" asks where the stock goes, and the choice is required
        AppRule.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && radio(ShadowDialog.getLatestDialog().getWindow().getDecorView(), details.getString(R.string.return_main_stock)) != null);
        Dialog stock = ShadowDialog.getLatestDialog();
        // Pressing OK with no stock chosen shows the return_validation_stock_to toast and keeps
        // the dialog open. The test then checks main stock and presses OK again.
        MoneySteps.pressLatest(DialogInterface.BUTTON_POSITIVE);
        MoneySteps.waitForToast(details.getString(R.string.return_validation_stock_to));
        assertTrue(stock.isShowing());
        radio(stock.getWindow().getDecorView(), details.getString(R.string.return_main_stock)).setChecked(true);
        MoneySteps.pressLatest(DialogInterface.BUTTON_POSITIVE);

        MoneySteps.waitForDialog(details.getString(R.string.approve_successful));
        JsonObject stored = stored("customerDalleViks", 620);
        // The approved return is stored as RETURNED with ReturnToMainStock true, matching the
        // radio that was checked.
        assertEquals("RETURNED", stored.get("Status").getAsString());
        assertTrue(stored.get("ReturnToMainStock").getAsBoolean());
        AppRule.waitUntil(() -> details.getString(R.string.payment_status_approved).contentEquals(approved.getText()));
        assertFalse(shown(details, R.id.btn_approve));
        // Approving swaps the approve button for refund.
        assertTrue(shown(details, R.id.btn_refund));
    }

    @Test
    public void aDistributorReturnIsRejected() {
        ReturnDetailsActivity details = openDetails(R.id.btn_distributor_return, "Cola 250ml");
        TextView approved = details.findViewById(R.id.tv_approved);
        AppRule.waitUntil(() -> details.getString(R.string.payment_status_pending).contentEquals(approved.getText()));

        details.findViewById(R.id.btn_reject).performClick();

        MoneySteps.waitForDialog("Return Rejected Successfully");
        assertEquals("REJECTED", stored("distributorDalleViks", 630).get("Status").getAsString());
        // A rejected return offers neither reject nor refund.
        AppRule.waitUntil(() -> details.getString(R.string.payment_status_rejected).contentEquals(approved.getText()));
        assertFalse(shown(details, R.id.btn_reject));
        assertFalse(shown(details, R.id.btn_refund));
    }

    @Test
    public void anApprovedReturnIsRefundedOnce() {
        ReturnDetailsActivity details = openDetails(R.id.btn_customer_return, "Green Grocer");
        View refund = details.findViewById(R.id.btn_refund);
        // Green Grocer's return is already approved, so refund appears once it has loaded.
        AppRule.waitUntil(() -> refund.getVisibility() == View.VISIBLE);
        refund.performClick();

        MoneySteps.pick(details, ReturnRefundActivity.class, screen -> {
            TextView customer = screen.findViewById(R.id.tv_customer);
            assertEquals("Green Grocer", customer.getText().toString());
            screen.findViewById(R.id.btn_refund).performClick();
            // Refunding asks twice: first the return_refund_confirm question, then the
            // return_refund_successful notice.
            MoneySteps.confirm(screen.getString(R.string.return_refund_confirm));
            MoneySteps.confirm(screen.getString(R.string.return_refund_successful));
        });

        assertEquals("REFUNDED", stored("customerDalleViks", 621).get("Status").getAsString());
        TextView status = details.findViewById(R.id.tv_status);
        AppRule.waitUntil(() -> "REFUNDED".contentEquals(status.getText()));
        // Once refunded, the status reads REFUNDED and refund is no longer offered.
        assertFalse(shown(details, R.id.btn_refund));
    }

    @Test
    public void aWholeCustomerReturnIsApprovedAndTheScreenHandsBack() {
        // With the by-serial view revoked, the details show the whole return: CR-640, stored in
        // customerReturns. A customer return offers no replace button.
        MoneySteps.revoke(app, "fieldofficer", "VIEW_CUSTOMER_RETURN_BY_SERIAL");
        ReturnDetailsActivity details = openDetails(R.id.btn_customer_return, "Green Grocer");
        TextView refId = details.findViewById(R.id.tv_ref_id);
        AppRule.waitUntil(() -> refId.getText().toString().contains("CR-640"));
        assertFalse(shown(details, R.id.btn_replace));

        // the reason "Expired" asks for no stock
        details.findViewById(R.id.btn_approve).performClick();
        MoneySteps.confirm(details.getString(R.string.approve_successful));

        assertEquals("RETURNED", stored("customerReturns", 640).get("Status").getAsString());
        // After the approval dialog is confirmed, the details screen finishes and returns to the
        // list rather than refreshing.
        assertTrue(details.isFinishing());
    }

    @Test
    public void anApprovedWholeReturnIsReplacedByAReturnOrder() {
        MoneySteps.revoke(app, "fieldofficer", "VIEW_DISTRIBUTOR_RETURN_BY_SERIAL");
        ReturnDetailsActivity details = openDetails(R.id.btn_distributor_return, "Cola 250ml");
        View replace = details.findViewById(R.id.btn_replace);
        AppRule.waitUntil(() -> replace.getVisibility() == View.VISIBLE);
        // The order count is taken before replacing, so the new order sits at that index if the
        // store appends to its table.
        int orders = app.server.store().table("primaryOrders").size();

        replace.performClick();

        MoneySteps.waitForDialog(details.getString(R.string.return_replace_add_submit_successful));
        assertEquals(orders + 1, app.server.store().table("primaryOrders").size());
        JsonObject order = app.server.store().table("primaryOrders").get(orders);
        // The replacement is a RETURN_ORDER for distributor 20. Its first line carries product 42
        // with quantity 12.
        assertEquals("RETURN_ORDER", order.get("OrderType").getAsString());
        assertEquals(20L, order.getAsJsonObject("Distributor").get("Id").getAsLong());
        JsonObject line = order.getAsJsonArray("PrimaryOrderDetailList").get(0).getAsJsonObject();
        assertEquals(42L, line.getAsJsonObject("Product").get("Id").getAsLong());
        assertEquals(12.0, line.get("Quantity").getAsDouble(), 0.001);
    }
}
