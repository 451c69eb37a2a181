/*
 * Records customer and distributor returns on the add-return screen, opened from the Reports tab's
 * returns. returns opens the chosen kind and waits for its rows. add taps "Add return" and runs a
 * callback on ReturnAddActivity. pickParty picks a customer or distributor through its chooser
 * screen. Inside the callback, the test picks a party and waits for the product and serial
 * spinners to hold an exact item count. It then selects values, or finds a serial typed into
 * et_serials. After the screen hands back, the list's new row count and assertKept confirm what
 * the server store holds.
 */
package com.dalveno.generic.ui.productReturn;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

/** Recording a customer's or a distributor's return by serial, from the Reports tab's returns. */
@RunWith(RobolectricTestRunner.class)
public class ReturnAddTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The Reports tab's returns of a kind, once listed. */
    private ReturnOptionActivity returns(int kindButton, int rows) {
        ReturnOptionActivity option = MoneySteps.report(app, "fieldofficer", "Return", ReturnOptionActivity.class);
        option.findViewById(kindButton).performClick();
        MoneySteps.waitForRows(option.findViewById(R.id.list), rows);
        return option;
    }

    /** Opens "Add return" on the returns, lets the user act in it, and hands its result back. */
    private static void add(ReturnOptionActivity returns, Consumer<ReturnAddActivity> act) {
        returns.findViewById(R.id.btn_add_return).performClick();
        MoneySteps.pick(returns, ReturnAddActivity.class, act);
    }

    /**
     * Any button other than btn_customer is treated as the distributor button and opens the
     * distributor chooser.
     */
    private static void pickParty(ReturnAddActivity add, int button, String name) {
        add.findViewById(button).performClick();
        if (button == R.id.btn_customer) {
            MoneySteps.pick(add, CustomerListActivity.class,
                    customers -> MoneySteps.tapRow(customers.findViewById(R.id.list_customer), name));
        } else {
            MoneySteps.pick(add, DistributorListActivity.class,
                    distributors -> MoneySteps.tapRow(distributors.findViewById(R.id.list_distributor), name));
        }
    }

    /**
     * A fixed count is awaited because the spinners fill in after a party is picked or a serial is
     * found.
     */
    private static void waitForItems(Spinner spinner, int count) {
        AppRule.waitUntil(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
    }

    /** The return kept last in table: its party's, product's and reason's ids and its serial; it is pending. */
    private void assertKept(String table, String party, long partyId, long productId, String serial, long reasonId) {
        // The newest return is taken to be the last row of the table. party names the JSON key,
        // "Customer" or "Distributor", holding the party's id.
        List<JsonObject> rows = app.server.store().table(table);
        JsonObject kept = rows.get(rows.size() - 1);
        assertEquals(partyId, kept.getAsJsonObject(party).get("Id").getAsLong());
        assertEquals(productId, kept.getAsJsonObject("Product").get("Id").getAsLong());
        assertEquals(serial, kept.get("SerialOne").getAsString());
        assertEquals(reasonId, kept.getAsJsonObject("Reason").get("Id").getAsLong());
        assertEquals("PENDING", kept.get("Status").getAsString());
    }

    @Test
    public void aCustomerReturnsASerialSoldToItWhichIsThenNoLongerOffered() {
        ReturnOptionActivity returns = returns(R.id.btn_customer_return, 2);
        add(returns, add -> {
            pickParty(add, R.id.btn_customer, "Corner Store");
            // what was sold to Corner Store: two serials of cola, one of juice
            Spinner products = add.findViewById(R.id.spinner_product);
            // Corner Store was sold two products, so the product spinner shows two items. Choosing
            // the cola then offers its two serials.
            waitForItems(products, 2);
            MoneySteps.select(products, "Cola 250ml (PRD-3)");
            Spinner serials = add.findViewById(R.id.spinner_serial);
            waitForItems(serials, 2);
            MoneySteps.select(serials, "SN-3002");
            MoneySteps.select(add.findViewById(R.id.spinner_reason), "Expired");
            // Submitting without a distributor only shows the toast "Please set Distributor". The
            // screen stays open, so the distributor can be picked and the submit repeated.
            add.findViewById(R.id.btn_submit).performClick();
            MoneySteps.waitForToast("Please set Distributor");

            pickParty(add, R.id.btn_distributor, "North Distribution");
            add.findViewById(R.id.btn_submit).performClick();
            MoneySteps.confirm(add.getString(R.string.return_add_successful));
        });

        // The customer return list grows from two rows to three.
        MoneySteps.waitForRows(returns.findViewById(R.id.list), 3);
        // The return is checked by the ids the test expects: customer 10, product 42, reason 601,
        // plus serial SN-3002.
        assertKept("customerDalleViks", "Customer", 10, 42, "SN-3002", 601);

        // A second add for the same customer offers only SN-3001, because SN-3002 is now returned.
        // finish closes the screen without saving.
        add(returns, again -> {
            pickParty(again, R.id.btn_customer, "Corner Store");
            Spinner serials = again.findViewById(R.id.spinner_serial);
            waitForItems(serials, 1);
            assertEquals("SN-3001", serials.getAdapter().getItem(0));
            again.finish();
        });
    }

    @Test
    public void aDistributorReturnsASerialOfItsMainStockFoundBySerial() {
        ReturnOptionActivity returns = returns(R.id.btn_distributor_return, 1);
        add(returns, add -> {
            // The distributor return screen hides the customer button.
            assertEquals(View.GONE, add.findViewById(R.id.btn_customer).getVisibility());
            pickParty(add, R.id.btn_distributor, "North Distribution");
            Spinner products = add.findViewById(R.id.spinner_product);
            waitForItems(products, 2);
            ((EditText) add.findViewById(R.id.et_serials)).setText("SN-1003");
            add.findViewById(R.id.btn_find).performClick();
            // Finding SN-1003 narrows the products to the one that serial belongs to, Orange Juice
            // 500ml (PRD-2), and the serials to one.
            AppRule.waitUntil(() -> products.getAdapter().getCount() == 1
                    && "Orange Juice 500ml (PRD-2)".equals(products.getAdapter().getItem(0)));
            waitForItems(add.findViewById(R.id.spinner_serial), 1);
            add.findViewById(R.id.btn_submit).performClick();
            MoneySteps.confirm(add.getString(R.string.return_add_successful));
        });

        MoneySteps.waitForRows(returns.findViewById(R.id.list), 2);
        // The distributor return list grows from one row to two. The kept return carries
        // distributor 20, product 41, SN-1003 and reason 610.
        assertKept("distributorDalleViks", "Distributor", 20, 41, "SN-1003", 610);
    }

    @Test
    public void aSerialSoldToAnotherCustomerIsNotFound() {
        ReturnOptionActivity returns = returns(R.id.btn_customer_return, 2);
        add(returns, add -> {
            pickParty(add, R.id.btn_customer, "Corner Store");
            Spinner products = add.findViewById(R.id.spinner_product);
            waitForItems(products, 2);
            pickParty(add, R.id.btn_distributor, "North Distribution");
            ((EditText) add.findViewById(R.id.et_serials)).setText("SN-3101");
            add.findViewById(R.id.btn_find).performClick();
            // SN-3101 was sold to another customer, so the find ends in the message "Serial
            // SN-3101 cannot be returned", which is confirmed.
            MoneySteps.confirm("Serial SN-3101 cannot be returned");
            // what Corner Store may return stays on offer
            assertEquals(2, products.getAdapter().getCount());
            add.finish();
        });
    }
}
