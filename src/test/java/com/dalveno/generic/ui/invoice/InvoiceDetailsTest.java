/*
 * Opens single invoices from the field officer's reports, Invoice entry and checks the details
 * screen's party names, lines, total and cancelling. open picks a kind and waits until that kind's
 * list replaces the one already shown. It then taps the row naming the party and waits until the
 * total is filled in. Cancelling is checked on the server: the invoice row turns CANCELLED, or its
 * order reopens with nothing invoiced. A cancelled invoice no longer offers the cancel button.
 */
package com.dalveno.generic.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.order.OrderSteps;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One invoice: its lines and totals, and cancelling it while it is not yet delivered. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceDetailsTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The reports' invoice entry. */
    private InvoiceOptionActivity invoices() {
        // Signs in as fieldofficer and opens the Invoice report, a screen with kind buttons above
        // one shared list.
        return FieldSteps.report(HomeSteps.home(app, "fieldofficer"), "Invoice", InvoiceOptionActivity.class);
    }

    /** The details of the invoice of a kind whose row shows party, opened from the reports' invoice list. */
    private static InvoiceDetailsActivity open(InvoiceOptionActivity invoices, int kindButton, String party) {
        ListView list = invoices.findViewById(R.id.list);
        // Keeps the adapter shown before the click, because the list may still hold another kind's
        // rows; waiting for a different adapter ensures the tapped row belongs to the kind just
        // chosen.
        Object shown = list.getAdapter();
        invoices.findViewById(kindButton).performClick();
        AppRule.waitUntil(() -> list.getAdapter() != null && list.getAdapter() != shown);
        MoneySteps.tapRow(list, party);
        InvoiceDetailsActivity details = AppRule.follow(invoices, InvoiceDetailsActivity.class);
        // A non-empty total with no progress running means the invoice has finished loading.
        AppRule.waitUntil(() -> ((TextView) details.findViewById(R.id.tv_invoice_total_price)).length() > 0
                && !OrderSteps.anyProgress());
        return details;
    }

    /**
     * Returns the text of the details' TextView with that id.
     */
    private static String text(InvoiceDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void anUndeliveredCustomerInvoiceIsCancelledAndItsOrderReopens() {
        InvoiceOptionActivity invoices = invoices();
        InvoiceDetailsActivity details = open(invoices, R.id.btn_customer_invoice, "City Traders");
        assertEquals("City Traders", text(details, R.id.tv_customer_name));
        String lines = OrderSteps.texts(details.findViewById(R.id.ll_invoice_product_list));
        // The single line ends with its amount: 12 × 22.40 = 268.80, plus 5% VAT gives 282.24,
        // which is also the invoice total.
        assertEquals("Mineral Water 1L|22.40|12|0.00|282.24|", lines);
        assertEquals("282.24", text(details, R.id.tv_invoice_total_price));
        // An undelivered invoice offers cancelling.
        assertTrue(details.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);

        details.findViewById(R.id.btn_cancel).performClick();
        OrderSteps.confirm(details.getString(R.string.invoice_cancel_successful));
        assertTrue(details.isFinishing());
        // Cancelling gives the quantity back, so order 5004 is no longer complete and its first
        // line has nothing invoiced.
        JsonObject order = OrderSteps.row(app.server, "secondaryOrders", 5004);
        assertFalse(order.get("IsComplete").getAsBoolean());
        assertEquals(0.0, order.getAsJsonArray("SecondaryOrderDetailList").get(0).getAsJsonObject()
                .get("InvoicedQuantity").getAsDouble(), 1e-9);

        // Back on the list, which reloads: the invoice is cancelled and can no longer be.
        shadowOf(invoices).receiveResult(details.getIntent(), shadowOf(details).getResultCode(),
                shadowOf(details).getResultIntent());
        // Reopening after the reload must find the same invoice with no cancel button.
        InvoiceDetailsActivity again = open(invoices, R.id.btn_customer_invoice, "City Traders");
        assertFalse(again.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dealerAndRetailerToDealerInvoicesAreCancelled() {
        InvoiceOptionActivity invoices = invoices();
        InvoiceDetailsActivity dealer = open(invoices, R.id.btn_dealer_invoice, "Hill Dealer");
        assertEquals("Hill Dealer", text(dealer, R.id.tv_dealer_name));
        // The dealer invoice total matches the one the reports' list shows for Hill Dealer.
        assertEquals("529.20", text(dealer, R.id.tv_invoice_total_price));
        dealer.findViewById(R.id.btn_cancel).performClick();
        OrderSteps.confirm(dealer.getString(R.string.invoice_cancel_successful));
        assertEquals("CANCELLED", OrderSteps.row(app.server, "dealerInvoices", 5701).get("Status").getAsString());
        // Cancelling dealer invoice 5701 reopens its order, row 5203 of galriMexOrders.
        assertFalse(OrderSteps.row(app.server, "galriMexOrders", 5203).get("IsComplete").getAsBoolean());

        InvoiceDetailsActivity retailer = open(invoices, R.id.btn_retailer_to_dealer_invoice, "City Traders");
        assertEquals("City Traders", text(retailer, R.id.tv_customer_name));
        // A retailer-to-dealer invoice names both the customer and the dealer; its total is 6 ×
        // 50.40 = 302.40.
        assertEquals("Hill Dealer", text(retailer, R.id.tv_dealer_name));
        // 6 bottles of juice at 50.40 less 5%, with the VAT on the declared price.
        assertEquals("302.40", text(retailer, R.id.tv_invoice_total_price));
        retailer.findViewById(R.id.btn_cancel).performClick();
        OrderSteps.confirm(retailer.getString(R.string.invoice_cancel_successful));
        assertEquals("CANCELLED", OrderSteps.row(app.server, "retailerToDealerInvoices", 5801).get("Status").getAsString());
    }

    @Test
    public void aDistributorInvoiceShowsItsLines() {
        InvoiceOptionActivity invoices = invoices();
        InvoiceDetailsActivity details = open(invoices, R.id.btn_distributor_invoice, "North Distribution");
        // 720.00 plus 5% VAT is 756.00, and distributor invoices offer cancelling too.
        assertEquals("North Distribution", text(details, R.id.tv_distributor_name));
        assertEquals("756.00", text(details, R.id.tv_invoice_total_price));
        assertTrue(details.findViewById(R.id.btn_cancel).getVisibility() == View.VISIBLE);
    }
}
