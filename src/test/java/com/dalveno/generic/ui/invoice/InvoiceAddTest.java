/*
 * Drives the field officer's Pending, Invoice flow against the server held by AppRule.
 * waitingOrder picks an order kind, checks that the only waiting order is the expected one and
 * opens its details. invoice then submits the invoice screen, checks that the given server table
 * gained exactly one row and hands the result back to the details. Each single-order test chains
 * the two and asserts on the returned invoice JSON and on the server's order rows. The batch test
 * stays on the list and uses its create-invoices button, checking two new invoices and a list left
 * empty.
 */
package com.dalveno.generic.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.order.OrderDetailsActivity;
import com.dalveno.generic.ui.order.OrderListActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.generic.ui.order.OrderSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Invoicing an approved order from its details, for each kind, as Pending, Invoice lists them: what
 * is left of it is invoiced at the order's prices, and the order is complete; the retailer-to-dealer
 * orders waiting for an invoice are invoiced in one batch.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceAddTest {

    /**
     * The rule whose server tables the tests count and read through app.server.
     */
    @Rule
    public final AppRule app = new AppRule();

    /** The order's details as Pending, Invoice (orders waiting for an invoice) opens them. */
    private OrderDetailsActivity waitingOrder(long id, int kindButton) {
        // Signs in as fieldofficer and opens the order kinds waiting for an invoice; the kind
        // button then leads to that kind's list.
        OrderOptionActivity kinds = OrderSteps.waitingForInvoice(HomeSteps.home(app, "fieldofficer"));
        kinds.findViewById(kindButton).performClick();
        OrderListActivity list = AppRule.follow(kinds, OrderListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        // Exactly one row is required, so row 0 can only be the order that id names, which the
        // next assertion confirms.
        AppRule.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(id, (long) ((OrderBaseDTO) rows.getAdapter().getItem(0)).getId());
        rows.performItemClick(null, 0, 0);
        OrderDetailsActivity details = AppRule.follow(list, OrderDetailsActivity.class);
        // Waits until the create-invoice button is shown and no progress indicator runs, so the
        // click in invoice lands on a fully loaded order.
        AppRule.waitUntil(() -> details.findViewById(R.id.btn_invoice_add).getVisibility() == View.VISIBLE
                && !OrderSteps.anyProgress());
        return details;
    }

    /** Creates the invoice from the details screen and returns the invoice the server raised. */
    private JsonObject invoice(OrderDetailsActivity details, String table, String... remaining) {
        details.findViewById(R.id.btn_invoice_add).performClick();
        InvoiceAddActivity add = AppRule.follow(details, InvoiceAddActivity.class);
        // Every expected line, a product with its 'To invoice' quantity, must appear in the joined
        // texts of the product list; the assertion message prints the whole text on failure.
        String lines = OrderSteps.texts(add.findViewById(R.id.ll_product_list));
        for (String line : remaining) {
            assertTrue(lines, lines.contains(line));
        }
        // Counts the table before submitting, so exactly one new invoice is checked whatever rows
        // the table starts with.
        int before = app.server.store().table(table).size();
        add.findViewById(R.id.btn_submit).performClick();
        // Submitting first asks for confirmation; the positive button sends the invoice, and the
        // success message must then show.
        OrderSteps.press(DialogInterface.BUTTON_POSITIVE);
        OrderSteps.confirm(add.getString(R.string.invoice_create_successful));
        assertTrue(add.isFinishing());
        List<JsonObject> invoices = app.server.store().table(table);
        assertEquals(before + 1, invoices.size());
        // Robolectric does not pass a finished activity's result to its caller, so it is handed to
        // the details by hand; that makes the details reload their invoice list.
        shadowOf(details).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        LinearLayout invoiceRows = details.findViewById(R.id.ll_invoice_list);
        AppRule.waitUntil(() -> invoiceRows.getChildCount() == 1 && !OrderSteps.anyProgress());
        // With all of the order invoiced, the create-invoice button is no longer shown.
        assertFalse(details.findViewById(R.id.btn_invoice_add).getVisibility() == View.VISIBLE);
        // The new invoice is taken to be the table's last row.
        return invoices.get(invoices.size() - 1);
    }

    @Test
    public void aCustomerOrderIsInvoicedInFull() {
        OrderDetailsActivity details = waitingOrder(5002, R.id.btn_customer_order);
        JsonObject invoice = invoice(details, "customerInvoices", "Cola 250ml (PRD-3)|To invoice: 2.00 of 2.00");
        assertEquals("CREATED", invoice.get("Status").getAsString());
        assertEquals(1270.08, invoice.get("TotalAmount").getAsDouble(), 1e-9);
        assertEquals(5002L, invoice.getAsJsonObject("Order").get("Id").getAsLong());
        // Invoicing everything that was left marks the order's row in secondaryOrders complete.
        assertTrue(OrderSteps.row(app.server, "secondaryOrders", 5002).get("IsComplete").getAsBoolean());
        String row = OrderSteps.texts(((LinearLayout) details.findViewById(R.id.ll_invoice_list)).getChildAt(0));
        // The invoice row on the details ends with the total in grouped form, 1,270.08.
        assertTrue(row, row.endsWith("1,270.08|"));
    }

    @Test
    public void aDistributorOrderIsInvoicedAtItsOrderPrices() {
        OrderDetailsActivity details = waitingOrder(5102, R.id.btn_distributor_order);
        JsonObject invoice = invoice(details, "distributorInvoices", "Orange Juice 500ml (PRD-2)|To invoice: 2.00 of 2.00");
        // Juice: 2 cases at 45.00 less 0.50 a bottle with VAT on the discounted price (1121.40);
        // cola: 6 litres are 24 bottles at 25.00 with 5% VAT (630.00).
        assertEquals(1751.4, invoice.get("TotalAmount").getAsDouble(), 1e-9);
        // The invoice carries the distributor of order 5102, id 21, and its total is 1121.40 +
        // 630.00 = 1751.40.
        assertEquals(21L, invoice.getAsJsonObject("Distributor").get("Id").getAsLong());
    }

    @Test
    public void aDealerOrderIsInvoiced() {
        // Dealer order 5202 waits with 24 of 24 cola left to invoice; the juice part comes to
        // 567.00 - 9.00 + 28.35 = 586.35, and 661.50 + 586.35 = 1247.85.
        OrderDetailsActivity dealer = waitingOrder(5202, R.id.btn_dealer_order);
        // Cola: 24 bottles at 26.25 with 5% VAT on the declared price (661.50); juice: a case at
        // 47.25 less 0.75 a bottle (567.00 - 9.00 + 28.35).
        assertEquals(1247.85, invoice(dealer, "dealerInvoices", "Cola 250ml (PRD-3)|To invoice: 24.00 of 24.00")
                .get("TotalAmount").getAsDouble(), 1e-9);
    }

    @Test
    public void theRetailerToDealerOrdersWaitingForAnInvoiceAreInvoicedAtOnce() {
        // The same entry as waitingOrder, but here the retailer-to-dealer list must show both
        // waiting orders, and neither is opened.
        OrderOptionActivity kinds = OrderSteps.waitingForInvoice(HomeSteps.home(app, "fieldofficer"));
        kinds.findViewById(R.id.btn_retailer_to_dealer_order).performClick();
        OrderListActivity list = AppRule.follow(kinds, OrderListActivity.class);
        ListView rows = list.findViewById(R.id.list);
        AppRule.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        int before = app.server.store().table("retailerToDealerInvoices").size();

        // The create-invoices button is checked on this list only; one confirmation creates an
        // invoice for each waiting order and the success message reports the count, 2.
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_create_invoices).getVisibility());
        list.findViewById(R.id.btn_create_invoices).performClick();
        OrderSteps.confirm(list.getString(R.string.invoice_create_all_confirm));
        OrderSteps.confirm(list.getString(R.string.invoice_create_all_successful, 2));
        List<JsonObject> invoices = app.server.store().table("retailerToDealerInvoices");
        // before indexes order 5302's invoice and before + 1 that of order 5304; for 5302, 6 ×
        // 22.40 = 134.40, plus 5% gives 141.12.
        assertEquals(before + 2, invoices.size());
        // 6 bottles of water at 22.40 with 5% VAT for order 5302; 3 of water and 2 of juice for 5304.
        assertEquals(141.12, invoices.get(before).get("TotalAmount").getAsDouble(), 1e-9);
        // For 5304, the water is 3 × 22.40 × 1.05 = 70.56, which leaves 100.80 for the two juices,
        // 50.40 each.
        assertEquals(171.36, invoices.get(before + 1).get("TotalAmount").getAsDouble(), 1e-9);
        // The row of order 5304 in retailerToGalriMexOrders is now complete.
        assertTrue(OrderSteps.row(app.server, "retailerToGalriMexOrders", 5304).get("IsComplete").getAsBoolean());
        // the list reloads: nothing waits any more
        OrderSteps.confirm(list.getString(R.string.common_no_data));
        // After the no-data message, the reloaded adapter holds no rows.
        assertEquals(0, rows.getAdapter().getCount());
    }
}
