/*
 * Edits an undecided payment in PaymentEditActivity, opened from the details screen that
 * PaymentDetailsTest.openDetails reaches. Each test waits for the edit button and taps it. Inside
 * the callback passed to MoneySteps.pick, it changes fields on the edit screen, submits, and
 * confirms the payment_edit_successful dialog. It then reads the saved record from the server
 * store. The method spinner reading "Cash" signals that the form holds the stored payment. Every
 * change is made after that wait, so it is not overwritten when the form fills in.
 */
package com.dalveno.generic.ui.payment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.bankAccount.BankAccountListActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing a payment that is still undecided, from its details. */
@RunWith(RobolectricTestRunner.class)
public class PaymentEditTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void anEditedReceiptNumberIsSavedAndTheAmountKept() {
        PaymentDetailsActivity details = PaymentDetailsTest.openDetails(app, "fieldofficer", R.id.btn_customer_payment, "Corner Store");
        View edit = details.findViewById(R.id.btn_edit);
        // The edit button only shows once the payment has loaded. The test waits for it rather
        // than clicking at once.
        AppRule.waitUntil(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();

        MoneySteps.pick(details, PaymentEditActivity.class, screen -> {
            Spinner method = screen.findViewById(R.id.spinner_payment_method);
            AppRule.waitUntil(() -> "Cash".equals(method.getSelectedItem()));
            EditText receipt = screen.findViewById(R.id.et_receipt_number);
            // The receipt field opens with the stored number, RC-800, before the test replaces it.
            assertEquals("RC-800", receipt.getText().toString());
            receipt.setText("RC-800-B");
            screen.findViewById(R.id.btn_submit).performClick();
            MoneySteps.confirm(screen.getString(R.string.payment_edit_successful));
        });

        JsonObject payment = app.server.store().find("customerPayments", 800);
        assertEquals("RC-800-B", payment.get("ReceiptNumber").getAsString());
        // The amount stays at 1500.0 and the status at PENDING, so editing the receipt neither
        // changes the sum nor decides the payment.
        assertEquals(1500.0, payment.get("Amount").getAsDouble(), 0.001);
        assertEquals("PENDING", payment.get("Status").getAsString());
        TextView receipt = details.findViewById(R.id.tv_receipt_number);
        // Back on the details screen, the receipt text refreshes to the new number.
        AppRule.waitUntil(() -> receipt.getText().toString().contains("RC-800-B"));
    }

    @Test
    public void aDealerPaymentMovedToABankDepositKeepsItsDistributorsAccount() {
        PaymentDetailsActivity details = PaymentDetailsTest.openDetails(app, "fieldofficer", R.id.btn_dealer_payment, "Hill Dealer");
        View edit = details.findViewById(R.id.btn_edit);
        AppRule.waitUntil(() -> edit.getVisibility() == View.VISIBLE);
        edit.performClick();

        MoneySteps.pick(details, PaymentEditActivity.class, screen -> {
            Spinner method = screen.findViewById(R.id.spinner_payment_method);
            AppRule.waitUntil(() -> "Cash".equals(method.getSelectedItem()));
            // Choosing Bank Deposit calls for an account. The account picker is opened from the
            // edit screen and DIS1-0001 is tapped.
            MoneySteps.select(method, "Bank Deposit");
            screen.findViewById(R.id.iv_bank_account_add).performClick();
            MoneySteps.pick(screen, BankAccountListActivity.class, accounts -> {
                ListView list = accounts.findViewById(R.id.list_bank_account);
                MoneySteps.waitForRows(list, 1);
                MoneySteps.tapRow(list, "DIS1-0001");
            });
            // The category is changed in the same edit, before the single submit.
            MoneySteps.select(screen.findViewById(R.id.spinner_payment_category), "Adjustment");
            screen.findViewById(R.id.btn_submit).performClick();
            MoneySteps.confirm(screen.getString(R.string.payment_edit_successful));
        });

        JsonObject payment = app.server.store().find("drabeNors", 820);
        // The method, account and category are checked by the ids 701, 750 and 721 that the test
        // expects for Bank Deposit, DIS1-0001 and Adjustment.
        assertEquals(701L, payment.getAsJsonObject("Method").get("Id").getAsLong());
        assertEquals(750L, payment.getAsJsonObject("BankAccount").get("Id").getAsLong());
        assertEquals(721L, payment.getAsJsonObject("Category").get("Id").getAsLong());
    }
}
