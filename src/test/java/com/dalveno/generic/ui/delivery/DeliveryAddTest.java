/*
 * Makes delivery challans from an order's and from an invoice's details and checks the challan the
 * test server stores. deliverAll waits for the delivery button, submits the advised lines in
 * DeliveryAddActivity and confirms both dialogs, and quantity sums a product's lines in the stored
 * challan. The order test then waits for the button to hide once nothing is left to deliver.
 */
package com.dalveno.generic.ui.delivery;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.invoice.InvoiceDetailsActivity;
import com.dalveno.generic.ui.order.OrderDetailsActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A delivery challan made from an order's or an invoice's details, carrying what is left to deliver. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Adds up every line of the product, so a product split over lines counts once in full; an
     * absent product gives 0.
     */
    private static double quantity(JsonArray lines, long product) {
        double quantity = 0;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (line.getAsJsonObject("Product").get("Id").getAsLong() == product) {
                quantity += line.get("Quantity").getAsDouble();
            }
        }
        return quantity;
    }

    /** Taps the details' delivery button and sends the challan of the two lines it advises; returns the button. */
    private static View deliverAll(Activity details) {
        View deliver = details.findViewById(R.id.btn_delivery_add);
        // The button shows only after the details load.
        AppRule.waitUntil(() -> deliver.getVisibility() == View.VISIBLE);
        deliver.performClick();
        MoneySteps.pick(details, DeliveryAddActivity.class, add -> {
            LinearLayout lines = add.findViewById(R.id.ll_product_list);
            // Submit waits until both advised product lines are in the form.
            AppRule.waitUntil(() -> lines.getChildCount() == 2);
            add.findViewById(R.id.btn_submit).performClick();
            // A confirm dialog comes before the send and a success dialog after it, in that order.
            MoneySteps.confirm(add.getString(R.string.delivery_create_confirm));
            MoneySteps.confirm(add.getString(R.string.delivery_create_successful));
        });
        return deliver;
    }

    @Test
    public void aChallanCarriesWhatIsLeftOfTheOrderAndThenNothingIsLeft() {
        OrderDetailsActivity details = MoneySteps.order(app, 960);
        View deliver = deliverAll(details);

        List<JsonObject> challans = app.server.store().table("customerDeliveries");
        JsonObject challan = challans.get(challans.size() - 1);
        JsonArray lines = challan.getAsJsonArray("CustomerDeliveryChallanDetailList");
        // 6 of the 10 bottles of water went on an earlier challan
        assertEquals(4.0, quantity(lines, 40), 0.001);
        // Nothing of product 41 went earlier, so all 4 are carried.
        assertEquals(4.0, quantity(lines, 41), 0.001);
        assertEquals("PENDING", challan.get("Status").getAsString());
        // Delivering the rest marks invoice 970 DELIVERED.
        assertEquals("DELIVERED", app.server.store().find("customerInvoices", 970).get("Status").getAsString());
        // the order reloads, and its only invoice has nothing left to deliver
        AppRule.waitUntil(() -> deliver.getVisibility() == View.GONE);
    }

    @Test
    public void aChallanFromAnInvoiceCarriesTheInvoicesLines() {
        InvoiceDetailsActivity details = MoneySteps.invoice(app, 970);
        deliverAll(details);

        List<JsonObject> challans = app.server.store().table("customerDeliveries");
        JsonObject challan = challans.get(challans.size() - 1);
        // From an invoice, the challan's Order holds the invoice's id, 970.
        assertEquals(970L, challan.getAsJsonObject("Order").get("Id").getAsLong());
        JsonArray lines = challan.getAsJsonArray("CustomerDeliveryChallanDetailList");
        // The invoice path carries the invoice's own 10 of product 40, not the 4 left on the
        // order.
        assertEquals(10.0, quantity(lines, 40), 0.001);
        assertEquals(4.0, quantity(lines, 41), 0.001);
        assertEquals("DELIVERED", app.server.store().find("customerInvoices", 970).get("Status").getAsString());
    }
}
