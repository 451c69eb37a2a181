/*
 * Drives the payment details screen under Robolectric against the server store held by the
 * AppRule. openDetails signs in and walks from the Reports tab to a payment kind, then to a row,
 * and returns the details activity that the row opened. PaymentEditTest reuses it as well. Each
 * test opens a payment and waits with AppRule.waitUntil for a value the screen fills in before
 * asserting anything. It then approves, rejects or forwards the payment and waits for the success
 * dialog. Finally it checks two things: the record read back through stored, and the refreshed
 * status text and button visibility.
 */
package com.dalveno.generic.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.picker.ItemSelectDialog;

/** A payment's details, and approving or rejecting it as a superior. */
@RunWith(RobolectricTestRunner.class)
public class PaymentDetailsTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Signs in as user and opens the details of the payment whose row shows party, from the Reports tab's list of that kind. */
    static PaymentDetailsActivity openDetails(AppRule app, String user, int kindButton, String party) {
        // The steps run in screen order: option menu, list of the chosen kind, tapped row. follow
        // is handed the list because the row tap starts the details from that list.
        PaymentOptionActivity option = MoneySteps.report(app, user, "Payment", PaymentOptionActivity.class);
        PaymentListActivity list = MoneySteps.tap(option, kindButton, PaymentListActivity.class);
        MoneySteps.tapRow(list.findViewById(R.id.list), party);
        return AppRule.follow(list, PaymentDetailsActivity.class);
    }

    /**
     * Looks the record up in the server store on each call. The tests call it only after the
     * success dialog, so it sees the decision rather than the seeded values.
     */
    private JsonObject stored(String table, long id) {
        return app.server.store().find(table, id);
    }

    /**
     * Only VISIBLE counts as shown, so assertFalse passes for both INVISIBLE and GONE.
     */
    private static boolean shown(PaymentDetailsActivity details, int id) {
        return details.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aSuperiorApprovesACustomerPayment() {
        PaymentDetailsActivity details = openDetails(app, "fieldofficer", R.id.btn_customer_payment, "Corner Store");
        TextView amount = details.findViewById(R.id.tv_total);
        // Waiting for the total makes sure the payment has loaded. Otherwise the hidden forward
        // button could simply mean nothing was shown yet.
        AppRule.waitUntil(() -> amount.getText().toString().contains("1,500.00"));
        // who may approve goes straight to approving; forwarding is for those who may not
        assertFalse(shown(details, R.id.btn_forward));

        details.findViewById(R.id.btn_approve).performClick();

        MoneySteps.waitForDialog("Payment Approved Successfully");
        // Both checks read the same record, id 800 in customerPayments. The approver stored is the
        // signed-in user.
        assertEquals("APPROVED", stored("customerPayments", 800).get("Status").getAsString());
        assertEquals("fieldofficer", stored("customerPayments", 800).getAsJsonObject("ApprovedBy").get("UserName").getAsString());
        TextView status = details.findViewById(R.id.tv_status);
        AppRule.waitUntil(() -> "APPROVED".contentEquals(status.getText()));
        // Once approved, neither decision button is offered again.
        assertFalse(shown(details, R.id.btn_approve));
        assertFalse(shown(details, R.id.btn_reject));
    }

    @Test
    public void rejectingAPaymentNobodyForwardedEndsIt() {
        PaymentDetailsActivity details = openDetails(app, "fieldofficer", R.id.btn_customer_payment, "Corner Store");
        details.findViewById(R.id.btn_reject).performClick();

        MoneySteps.waitForDialog("Payment Rejected Successfully");
        JsonObject payment = stored("customerPayments", 800);
        // Forwarded stays false for a payment rejected without being forwarded. Edit is hidden as
        // well as approve and reject.
        assertFalse(payment.get("Forwarded").getAsBoolean());
        assertEquals("REJECTED", payment.get("Status").getAsString());
        TextView status = details.findViewById(R.id.tv_status);
        AppRule.waitUntil(() -> "REJECTED".contentEquals(status.getText()));
        assertFalse(shown(details, R.id.btn_approve));
        assertFalse(shown(details, R.id.btn_reject));
        assertFalse(shown(details, R.id.btn_edit));
    }

    @Test
    public void whoMayOnlyForwardForwardsAndThePaymentCanNoLongerBeEdited() {
        // The permission is revoked before openDetails signs in. Without approval rights the same
        // payment offers forward instead.
        MoneySteps.revoke(app, "fieldofficer", "APPROVE_CUSTOMER_PAYMENT");
        PaymentDetailsActivity details = openDetails(app, "fieldofficer", R.id.btn_customer_payment, "Corner Store");
        View forward = details.findViewById(R.id.btn_forward);
        // Forward only appears once the payment has loaded, so the test waits for it before
        // checking that approve stays hidden.
        AppRule.waitUntil(() -> forward.getVisibility() == View.VISIBLE);
        assertFalse(shown(details, R.id.btn_approve));

        forward.performClick();

        MoneySteps.waitForDialog("Payment Forwarded Successfully");
        JsonObject payment = stored("customerPayments", 800);
        assertEquals("FORWARDED", payment.get("Status").getAsString());
        // ForwardedBy records the signed-in user, just as ApprovedBy does for approval.
        assertEquals("fieldofficer", payment.getAsJsonObject("ForwardedBy").get("UserName").getAsString());
        TextView status = details.findViewById(R.id.tv_status);
        AppRule.waitUntil(() -> "FORWARDED".contentEquals(status.getText()));
        // After forwarding, the payment can be neither forwarded again nor edited.
        assertFalse(shown(details, R.id.btn_forward));
        assertFalse(shown(details, R.id.btn_edit));
    }

    @Test
    public void aLowerRankCannotDecideOnItsSuperiorsPayment() {
        // made by the field officer, who ranks above the sales representative
        PaymentDetailsActivity details = openDetails(app, "salesrep", R.id.btn_customer_payment, "City Traders");
        TextView amount = details.findViewById(R.id.tv_total);
        // The test waits for the 300.00 total so that the three hidden buttons are judged on a
        // loaded payment, not an empty screen.
        AppRule.waitUntil(() -> amount.getText().toString().contains("300.00"));
        assertFalse(shown(details, R.id.btn_approve));
        assertFalse(shown(details, R.id.btn_reject));
        assertFalse(shown(details, R.id.btn_forward));
    }

    @Test
    public void aDistributorPaymentIsApprovedIntoTheChosenDepositAccount() {
        PaymentDetailsActivity details = openDetails(app, "fieldofficer", R.id.btn_distributor_payment, "North Distribution");
        details.findViewById(R.id.btn_approve).performClick();

        // Approving a distributor payment opens an ItemSelectDialog under the tag "serial". The
        // test waits for both the fragment and its view, since the recycler lives inside that
        // view.
        AppRule.waitUntil(() -> details.getSupportFragmentManager().findFragmentByTag("serial") != null
                && details.getSupportFragmentManager().findFragmentByTag("serial").getView() != null);
        ItemSelectDialog accounts = (ItemSelectDialog) details.getSupportFragmentManager().findFragmentByTag("serial");
        RecyclerView rows = accounts.getView().findViewById(R.id.recycler_view);
        AppRule.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // The holder for position 0 is created and bound by hand, and its itemView is clicked.
        // That picks the first of the two listed accounts, named cityBank here.
        RecyclerView.ViewHolder cityBank = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(cityBank, 0);
        cityBank.itemView.performClick();

        MoneySteps.waitForDialog("Payment Approved Successfully");
        JsonObject payment = stored("welveVios", 810);
        // The stored account id must be 740, the one the first row stands for.
        assertEquals(740L, payment.getAsJsonObject("BankAccount").get("Id").getAsLong());
        assertEquals("APPROVED", payment.get("Status").getAsString());
        TextView mrNo = details.findViewById(R.id.tv_mr_no);
        AppRule.waitUntil(() -> mrNo.getVisibility() == View.VISIBLE);
        // After approval the MR number appears, formatted by payment_mr_no with "MR-810".
        assertEquals(details.getString(R.string.payment_mr_no, "MR-810"), mrNo.getText().toString());
    }

    @Test
    public void aDealerPaymentIsRejectedThroughItsOwnSaver() {
        PaymentDetailsActivity details = openDetails(app, "fieldofficer", R.id.btn_dealer_payment, "Hill Dealer");
        TextView status = details.findViewById(R.id.tv_status);
        // The test waits for PENDING so the reject button acts on a loaded, undecided payment.
        AppRule.waitUntil(() -> "PENDING".contentEquals(status.getText()));

        details.findViewById(R.id.btn_reject).performClick();

        MoneySteps.waitForDialog("Payment Rejected Successfully");
        // The drabeNors record stores the decision as IsApproved rather than in a Status field.
        assertFalse(stored("drabeNors", 820).get("IsApproved").getAsBoolean());
        AppRule.waitUntil(() -> "REJECTED".contentEquals(status.getText()));
        assertFalse(shown(details, R.id.btn_reject));
    }
}
