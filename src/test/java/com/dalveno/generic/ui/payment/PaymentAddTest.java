/*
 * Records payments through the payment add screen and checks the row the server stores for each.
 * openAdd reaches the screen from the Reports tab for one payment kind. Each party, deposit
 * account and issuer bank comes from a list screen that MoneySteps.pick handles with a lambda that
 * taps the wanted row, and the saved payment is read as the last row of its kind's table. The
 * invoice test starts instead from an invoice's details, where the amount is prefilled and capped
 * at what is still unpaid. A refused submit shows a toast and stores nothing, while a stored
 * payment brings up the payment_submit_successful dialog.
 */
package com.dalveno.generic.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.bank.BankListActivity;
import com.dalveno.generic.ui.bankAccount.BankAccountListActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.invoice.InvoiceDetailsActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Recording a customer, distributor or dealer payment from the payment list, with the deposit account and
 * issuer bank pickers, and a customer payment against an invoice, from the invoice's details.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentAddTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Opens the add screen the way a user does: Reports tab, Payment, the kind, the list's add button. */
    private PaymentAddActivity openAdd(int kindButton) {
        // Logs in as the field officer on every call.
        PaymentOptionActivity option = MoneySteps.report(app, "fieldofficer", "Payment", PaymentOptionActivity.class);
        PaymentListActivity list = MoneySteps.tap(option, kindButton, PaymentListActivity.class);
        return MoneySteps.tap(list, R.id.btn_add_payment, PaymentAddActivity.class);
    }

    private JsonObject last(String table) {
        List<JsonObject> rows = app.server.store().table(table);
        // Treats the newest row as the one just saved; on an empty table, get(-1) throws.
        return rows.get(rows.size() - 1);
    }

    @Test
    public void aCustomersChequeIsRecordedIntoTheDistributorsAccountWithItsIssuerBank() {
        PaymentAddActivity add = openAdd(R.id.btn_customer_payment);

        // Each picker button is clicked first; the lambda given to pick then taps the wanted row
        // on the list screen.
        add.findViewById(R.id.iv_customer_add).performClick();
        MoneySteps.pick(add, CustomerListActivity.class,
                customers -> MoneySteps.tapRow(customers.findViewById(R.id.list_customer), "Corner Store"));
        add.findViewById(R.id.iv_distributor_add).performClick();
        MoneySteps.pick(add, DistributorListActivity.class,
                distributors -> MoneySteps.tapRow(distributors.findViewById(R.id.list_distributor), "North Distribution"));
        MoneySteps.select(add.findViewById(R.id.spinner_payment_method), "Cheque");
        add.findViewById(R.id.iv_bank_account_add).performClick();
        MoneySteps.pick(add, BankAccountListActivity.class, accounts -> {
            ListView list = accounts.findViewById(R.id.list_bank_account);
            // only the chosen distributor's own account is offered
            MoneySteps.waitForRows(list, 1);
            MoneySteps.tapRow(list, "DIS1-0001");
        });
        add.findViewById(R.id.iv_issuer_bank_add).performClick();
        MoneySteps.pick(add, BankListActivity.class, banks -> {
            MoneySteps.waitForRows(banks.findViewById(R.id.list_bank), 2);
            MoneySteps.tapRow(banks.findViewById(R.id.list_bank), "River Bank");
        });
        // Choosing the issuer bank shows that bank's code on the add screen.
        assertEquals("Bank code: RVB", ((TextView) add.findViewById(R.id.tv_issuer_bank_code)).getText().toString());
        ((EditText) add.findViewById(R.id.et_reference_no)).setText("CHQ-1200");
        ((EditText) add.findViewById(R.id.et_amount)).setText("1200");
        add.findViewById(R.id.btn_submit).performClick();

        MoneySteps.waitForDialog(add.getString(R.string.payment_submit_successful));
        // 10, 20, 750 and 731 are the ids of the customer, distributor, account and bank picked
        // above, and a customer payment is stored as PENDING.
        JsonObject saved = last("customerPayments");
        assertEquals(10L, saved.getAsJsonObject("Customer").get("Id").getAsLong());
        assertEquals(20L, saved.getAsJsonObject("Distributor").get("Id").getAsLong());
        assertEquals(750L, saved.getAsJsonObject("BankAccount").get("Id").getAsLong());
        assertEquals(731L, saved.getAsJsonObject("IssuerBank").get("Id").getAsLong());
        assertEquals(1200.0, saved.get("Amount").getAsDouble(), 0.001);
        assertEquals("PENDING", saved.get("Status").getAsString());
    }

    @Test
    public void aChequeFromADistributorNeedsItsIssuerBankAndGoesToAnOrganisationAccount() {
        PaymentAddActivity add = openAdd(R.id.btn_distributor_payment);

        add.findViewById(R.id.iv_distributor_add).performClick();
        MoneySteps.pick(add, DistributorListActivity.class,
                distributors -> MoneySteps.tapRow(distributors.findViewById(R.id.list_distributor), "Riverside Supply"));
        MoneySteps.select(add.findViewById(R.id.spinner_payment_method), "Cheque");
        add.findViewById(R.id.iv_bank_account_add).performClick();
        MoneySteps.pick(add, BankAccountListActivity.class, accounts -> {
            ListView list = accounts.findViewById(R.id.list_bank_account);
            // For a distributor's payment the account list holds two rows, of which ORG-0002 is
            // chosen.
            MoneySteps.waitForRows(list, 2);
            MoneySteps.tapRow(list, "ORG-0002");
        });
        ((EditText) add.findViewById(R.id.et_reference_no)).setText("CHQ-5521");
        ((EditText) add.findViewById(R.id.et_amount)).setText("8000");

        add.findViewById(R.id.btn_submit).performClick();
        MoneySteps.waitForToast(add.getString(R.string.payment_validation_issuer_bank));
        // The table still holds only the one row it had before, so the refused submit stored
        // nothing.
        assertEquals(1, app.server.store().table("welveVios").size());

        add.findViewById(R.id.iv_issuer_bank_add).performClick();
        MoneySteps.pick(add, BankListActivity.class,
                banks -> MoneySteps.tapRow(banks.findViewById(R.id.list_bank), "River Bank"));
        // The same screen, with its other fields still filled in, is submitted again once the bank
        // has been chosen.
        add.findViewById(R.id.btn_submit).performClick();

        MoneySteps.waitForDialog(add.getString(R.string.payment_submit_successful));
        // 21 is Riverside Supply, 731 is River Bank and 741 is ORG-0002, as picked.
        JsonObject saved = last("welveVios");
        assertEquals(21L, saved.getAsJsonObject("Distributor").get("Id").getAsLong());
        assertEquals(731L, saved.getAsJsonObject("IssuerBank").get("Id").getAsLong());
        assertEquals(741L, saved.getAsJsonObject("BankAccount").get("Id").getAsLong());
        assertEquals("CHQ-5521", saved.get("ReferenceNo").getAsString());
        assertEquals(8000.0, saved.get("Amount").getAsDouble(), 0.001);
    }

    @Test
    public void aDealersBankDepositGoesIntoItsDistributorsAccount() {
        PaymentAddActivity add = openAdd(R.id.btn_dealer_payment);

        add.findViewById(R.id.iv_dealer_add).performClick();
        MoneySteps.pick(add, DealerListActivity.class,
                dealers -> MoneySteps.tapRow(dealers.findViewById(R.id.list_dealer), "Hill Dealer"));
        add.findViewById(R.id.iv_distributor_add).performClick();
        MoneySteps.pick(add, DistributorListActivity.class,
                distributors -> MoneySteps.tapRow(distributors.findViewById(R.id.list_distributor), "North Distribution"));
        // A bank deposit is submitted without choosing any issuer bank, and the payment is still
        // stored.
        MoneySteps.select(add.findViewById(R.id.spinner_payment_method), "Bank Deposit");
        add.findViewById(R.id.iv_bank_account_add).performClick();
        MoneySteps.pick(add, BankAccountListActivity.class, accounts -> {
            ListView list = accounts.findViewById(R.id.list_bank_account);
            MoneySteps.waitForRows(list, 1);
            MoneySteps.tapRow(list, "DIS1-0001");
        });
        ((EditText) add.findViewById(R.id.et_amount)).setText("2500");
        add.findViewById(R.id.btn_submit).performClick();

        MoneySteps.waitForDialog(add.getString(R.string.payment_submit_successful));
        // Dealer payments are stored in drabeNors; 30 is Hill Dealer, and 750 is the DIS1-0001
        // account, as in the customer test.
        JsonObject saved = last("drabeNors");
        assertEquals(30L, saved.getAsJsonObject("Dealer").get("Id").getAsLong());
        assertEquals(750L, saved.getAsJsonObject("BankAccount").get("Id").getAsLong());
        assertEquals(2500.0, saved.get("Amount").getAsDouble(), 0.001);
    }

    @Test
    public void aPaymentAgainstAnInvoiceStartsAtItsUnpaidAmountAndMayNotExceedIt() {
        InvoiceDetailsActivity details = MoneySteps.invoice(app, 970);
        View addPayment = details.findViewById(R.id.btn_add_payment);
        // The add-payment button only becomes visible after the invoice has loaded, so the test
        // waits before clicking it.
        AppRule.waitUntil(() -> addPayment.getVisibility() == View.VISIBLE);
        addPayment.performClick();
        PaymentAddActivity add = AppRule.follow(details, PaymentAddActivity.class);
        EditText amount = add.findViewById(R.id.et_amount);
        // The amount starts at the invoice's unpaid 325.60.
        assertEquals("325.60", amount.getText().toString());

        add.findViewById(R.id.iv_distributor_add).performClick();
        MoneySteps.pick(add, DistributorListActivity.class,
                distributors -> MoneySteps.tapRow(distributors.findViewById(R.id.list_distributor), "North Distribution"));
        Spinner method = add.findViewById(R.id.spinner_payment_method);
        MoneySteps.select(method, "Cash");
        // One hundredth over 325.60 is refused, and the toast quotes the cap.
        amount.setText("325.61");
        add.findViewById(R.id.btn_submit).performClick();
        MoneySteps.waitForToast(add.getString(R.string.payment_validation_max_amount, "325.60"));

        // "325.6" equals the cap and is accepted, so the limit is inclusive.
        amount.setText("325.6");
        add.findViewById(R.id.btn_submit).performClick();
        MoneySteps.waitForDialog(add.getString(R.string.payment_submit_successful));
        JsonObject saved = last("customerPayments");
        assertEquals(970L, saved.getAsJsonObject("Invoice").get("Id").getAsLong());
        assertEquals(325.6, saved.get("Amount").getAsDouble(), 0.001);
        // A cash payment is stored with no BankAccount field at all.
        assertNull(saved.get("BankAccount"));
    }
}
