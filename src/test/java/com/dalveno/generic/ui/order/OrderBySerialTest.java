/*
 * Drives ordering by serial number end to end as a field officer: open Corner Store, start an
 * order by serial, get refused an empty search, find two serials, check the preview's priced rows
 * and confirm. Afterwards it reads the server's secondaryOrders and productSerials tables to check
 * the stored parties and total, and that only the ordered serials left stock.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.customer.CustomerDetailsActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Ordering and delivering to a customer the serial-numbered products its distributor holds. */
@RunWith(RobolectricTestRunner.class)
public class OrderBySerialTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Reads a TextView's current text on the order screen by id; the cast fails if the id names
     * any other kind of view.
     */
    private static String text(OrderBySerialActivity order, int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    @Test
    public void theSerialsFoundInTheDistributorsStockAreOrderedAndLeaveIt() {
        CustomerDetailsActivity customer = PartySteps.customer(HomeSteps.home(app, "fieldofficer"), "Corner Store");
        OrderBySerialActivity order = PartySteps.action(customer, customer.getString(R.string.menu_order_by_serial),
                OrderBySerialActivity.class);
        assertEquals("North Distribution", text(order, R.id.tv_distributor));
        order.findViewById(R.id.btn_find).performClick();
        // Pressing Find before any serial is typed only raises the validation toast.
        MoneySteps.waitForToast(order.getString(R.string.serial_validation));

        ((EditText) order.findViewById(R.id.et_serials)).setText("SN-1001, SN-1003");
        order.findViewById(R.id.btn_find).performClick();
        // The products text fills in after the lookup returns, so the test waits for the last
        // serial before comparing the whole text.
        AppRule.waitUntil(() -> text(order, R.id.tv_products).contains("SN-1003"));
        assertEquals("Mineral Water 1L (PRD-1): SN-1001\nOrange Juice 500ml (PRD-2): SN-1003", text(order, R.id.tv_products));

        order.findViewById(R.id.btn_submit).performClick();
        // One-element holder so the waiting lambda can hand back the preview it found; the wait
        // only ends once the fragment has a view, since the rows are read from it.
        DialogFragment[] preview = new DialogFragment[1];
        AppRule.waitUntil(() -> {
            preview[0] = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("ORDER_PREVIEW");
            return preview[0] != null && preview[0].getView() != null;
        });
        // a bottle of water at 22.40 and one of juice at 50.40 less 5%, each with 5% VAT on the declared price
        String rows = OrderSteps.texts(preview[0].getView());
        assertTrue(rows, rows.contains("Mineral Water 1L|1.00|22.40|0.00|23.52|"));
        assertTrue(rows, rows.contains("Orange Juice 500ml|1.00|50.40|5.00|50.40|"));
        // Counted before confirming, so the new order is known to be the single row appended at
        // index before.
        int before = app.server.store().table("secondaryOrders").size();
        preview[0].getView().findViewById(R.id.btn_confirm).performClick();
        OrderSteps.confirm(order.getString(R.string.order_submit_successful));
        assertTrue(order.isFinishing());

        List<JsonObject> orders = app.server.store().table("secondaryOrders");
        assertEquals(before + 1, orders.size());
        JsonObject kept = orders.get(before);
        // 10 and 20 are the ids that PaymentAddTest also finds for Corner Store and North
        // Distribution.
        assertEquals(10L, kept.getAsJsonObject("Customer").get("Id").getAsLong());
        assertEquals(20L, kept.getAsJsonObject("Distributor").get("Id").getAsLong());
        assertEquals(73.92, kept.get("TotalAmount").getAsDouble(), 1e-9);
        // the two ordered serials left the stock; the others in stock stay
        Set<String> inStock = new HashSet<>();
        for (JsonObject serial : app.server.store().table("productSerials")) {
            if (serial.get("InStock").getAsBoolean()) {
                inStock.add(serial.get("Serial").getAsString());
            }
        }
        // An exact set: a serial kept wrongly or removed wrongly both fail the test.
        assertEquals(Set.of("SN-1002", "SN-2001"), inStock);
    }
}
