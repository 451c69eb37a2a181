/*
 * Takes orders of each kind through OrderAddActivity, opened from a customer's row in the customer
 * list or from the add button of the report's order list of that kind. submit() opens the preview
 * dialog, matches its rows as pipe-joined texts from OrderSteps.texts, confirms, and returns the
 * newest row of the fake server's table for the kind, which must be PENDING and created by the
 * signed-in user. Other tests keep a draft on the device and send it from saved info, and turn an
 * approved return into a replacement customer order. The amounts asserted are quantity times unit
 * price, less any discount, plus 5% VAT.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.productReturn.ReturnDetailsActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.report.SaveListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Taking an order of each kind, from a customer's row or the add button of the report's order list
 * of the kind: the products, the server's priced preview, confirming it and what the server keeps;
 * keeping an order on the device as a draft and sending it later from saved info; re-ordering what
 * an approved return took back.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAddTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The order screen as the order button of a customer's row in the home grid's customer list opens it. */
    private static OrderAddActivity orderFromCustomerList(HomeActivity home, String customerName) {
        CustomerListActivity customers = PartySteps.open(home, home.getString(R.string.dashboard_menu_customer),
                CustomerListActivity.class);
        ListView list = customers.findViewById(R.id.list_customer);
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must hand the index back.
        int[] position = {-1};
        AppRule.waitUntil(() -> {
            if (list.getAdapter() == null) return false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (customerName.equals(((CustomerDTO) list.getAdapter().getItem(i)).getCustomerName())) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // getView with no view to recycle builds a fresh row off screen. Clicking its order button
        // works because the adapter sets the listener when it builds the row.
        list.getAdapter().getView(position[0], null, list).findViewById(R.id.iv_order_add).performClick();
        return AppRule.follow(customers, OrderAddActivity.class);
    }

    /** The order screen as the add button of the report's order list of a kind opens it. */
    private OrderAddActivity newOrder(int kindButton) {
        OrderListActivity list = OrderSteps.orders(HomeSteps.home(app, "fieldofficer"), kindButton);
        // The add button must be visible for the seeded role, or the order screen would be
        // unreachable from here.
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_add).getVisibility());
        list.findViewById(R.id.iv_add).performClick();
        return AppRule.follow(list, OrderAddActivity.class);
    }

    /**
     * Polls the fragment manager for the dialog tagged ORDER_PREVIEW until its view exists, and is
     * called again for each lookup.
     */
    private static View previewDialog(OrderAddActivity order) {
        DialogFragment[] preview = new DialogFragment[1];
        AppRule.waitUntil(() -> {
            preview[0] = (DialogFragment) order.getSupportFragmentManager().findFragmentByTag("ORDER_PREVIEW");
            return preview[0] != null && preview[0].getView() != null;
        });
        return preview[0].getView();
    }

    /** Submits, checks the preview's rows, confirms, and returns the order the server kept. */
    private JsonObject submit(OrderAddActivity order, String table, String... previewRows) {
        order.findViewById(R.id.btn_submit).performClick();
        String preview = OrderSteps.texts(previewDialog(order));
        for (String row : previewRows) {
            assertTrue(preview, preview.contains(row));
        }
        // Counted just before confirming, so the one extra row is the one this confirmation
        // created.
        int before = app.server.store().table(table).size();
        previewDialog(order).findViewById(R.id.btn_confirm).performClick();
        OrderSteps.confirm(order.getString(R.string.order_submit_successful));
        assertTrue(order.isFinishing());
        List<JsonObject> orders = app.server.store().table(table);
        assertEquals(before + 1, orders.size());
        // The order just kept is the last row of the table.
        JsonObject kept = orders.get(orders.size() - 1);
        assertEquals("PENDING", kept.get("Status").getAsString());
        assertEquals("fieldofficer", kept.getAsJsonObject("CreatedBy").get("UserName").getAsString());
        return kept;
    }

    @Test
    public void aCustomerOrderIsPricedAtRetailPricesInThePreviewAndKeptOnConfirm() {
        OrderAddActivity order = orderFromCustomerList(HomeSteps.home(app, "fieldofficer"), "Corner Store");
        order.findViewById(R.id.btn_submit).performClick();
        // Submitting with no products first shows the product validation message, which must be
        // dismissed before products are added.
        OrderSteps.confirm(order.getString(R.string.order_validation_product));
        OrderSteps.addProduct(order, "Mineral Water 1L", "10");
        OrderSteps.addProduct(order, "Orange Juice 500ml", "6");
        // Water: 10 bottles at 22.40 with 5% VAT on the declared price; juice: 6 at 50.40 less a
        // 5% discount, with the VAT on the declared price.
        JsonObject kept = submit(order, "secondaryOrders",
                "Mineral Water 1L|10.00|22.40|0.00|235.20|", "Orange Juice 500ml|6.00|50.40|5.00|302.40|");
        assertEquals(10L, kept.getAsJsonObject("Customer").get("Id").getAsLong());
        // 10 × 22.40 = 224.00 plus 5% is 235.20, and 6 × 50.40 = 302.40, so the total is 235.20 +
        // 302.40 = 537.60.
        assertEquals(537.6, kept.get("TotalAmount").getAsDouble(), 1e-9);
    }

    @Test
    public void aDistributorOrderIsPricedAtTradePricesByThePackAndTheLitre() {
        OrderAddActivity order = newOrder(R.id.btn_distributor_order);
        OrderSteps.pick(order, R.id.iv_distributor_add, DistributorListActivity.class, R.id.list_distributor,
                item -> "North Distribution".equals(((DistributorDTO) item).getName()));
        OrderSteps.addProduct(order, "Orange Juice 500ml", "2");
        OrderSteps.addProduct(order, "Cola 250ml", "3");
        // Juice: 2 cases of 12 at 45.00 less 0.50 a bottle, VAT on the discounted price; cola: 3
        // litres are 12 bottles at 25.00. A discount by amount has no column in the preview.
        JsonObject kept = submit(order, "primaryOrders",
                "Orange Juice 500ml|2.00|45.00|1121.40|", "Cola 250ml|3.00|25.00|315.00|");
        assertEquals(20L, kept.getAsJsonObject("Distributor").get("Id").getAsLong());
        // Juice: 24 × (45.00 − 0.50) = 1068.00 plus 5% is 1121.40. Cola: 12 × 25.00 = 300.00 plus
        // 5% is 315.00. Together 1436.40.
        assertEquals(1436.4, kept.get("TotalAmount").getAsDouble(), 1e-9);
    }

    @Test
    public void aDealerOrderIsPricedAtDealerPrices() {
        OrderAddActivity order = newOrder(R.id.btn_dealer_order);
        OrderSteps.pick(order, R.id.iv_dealer_add, DealerListActivity.class, R.id.list_dealer,
                item -> "Hill Dealer".equals(((DealerDTO) item).getName()));
        OrderSteps.addProduct(order, "Orange Juice 500ml", "1");
        // One case of 12 at 47.25 less 0.75 a bottle, VAT on the declared price.
        JsonObject kept = submit(order, "galriMexOrders", "Orange Juice 500ml|1.00|47.25|586.35|");
        assertEquals(30L, kept.getAsJsonObject("Dealer").get("Id").getAsLong());
        // 12 × (47.25 − 0.75) = 558.00, plus 5% of 12 × 47.25 = 567.00, which is 28.35, gives
        // 586.35.
        assertEquals(586.35, kept.get("TotalAmount").getAsDouble(), 1e-9);
    }

    @Test
    public void aRetailerToDealerOrderNeedsItsRetailerDealerAndProducts() {
        OrderAddActivity order = newOrder(R.id.btn_retailer_to_dealer_order);
        order.findViewById(R.id.btn_submit).performClick();
        // With no retailer or dealer chosen, the party check comes first. The product check only
        // shows once both parties are picked.
        OrderSteps.confirm(order.getString(R.string.order_validation_party));
        OrderSteps.pick(order, R.id.iv_customer_add, CustomerListActivity.class, R.id.list_customer,
                item -> "Green Grocer".equals(((CustomerDTO) item).getCustomerName()));
        OrderSteps.pick(order, R.id.iv_dealer_add, DealerListActivity.class, R.id.list_dealer,
                item -> "Lake Dealer".equals(((DealerDTO) item).getName()));
        order.findViewById(R.id.btn_submit).performClick();
        OrderSteps.confirm(order.getString(R.string.order_validation_product));

        OrderSteps.addProduct(order, "Cola 250ml", "1");
        // A case of 12 at 28.00 with 5% VAT on the declared price.
        JsonObject kept = submit(order, "retailerToGalriMexOrders", "Cola 250ml|1.00|28.00|0.00|352.80|");
        assertEquals(11L, kept.getAsJsonObject("Customer").get("Id").getAsLong());
        assertEquals(31L, kept.getAsJsonObject("Dealer").get("Id").getAsLong());
        // 12 × 28.00 = 336.00 plus 5% is 352.80.
        assertEquals(352.8, kept.get("TotalAmount").getAsDouble(), 1e-9);
    }

    @Test
    public void aSavedOrderWaitsOnTheDeviceUntilItIsSent() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        OrderAddActivity order = orderFromCustomerList(home, "City Traders");
        order.findViewById(R.id.btn_save).performClick();
        OrderSteps.confirm(order.getString(R.string.order_validation_product));
        OrderSteps.addProduct(order, "Cola 250ml", "2");
        int before = app.server.store().table("secondaryOrders").size();
        order.findViewById(R.id.btn_save).performClick();
        OrderSteps.confirm(order.getString(R.string.order_save_successful));
        assertTrue(order.isFinishing());
        // An unchanged count shows that saving kept the order on the device and sent nothing.
        assertEquals(before, app.server.store().table("secondaryOrders").size());

        // The home grid's saved info: its order entry opens the order kinds in saved-order mode.
        SaveListActivity saved = PartySteps.open(home, home.getString(R.string.dashboard_menu_saved_info), SaveListActivity.class);
        ProjectSteps.tapItem(saved.findViewById(R.id.list), "Order");
        OrderOptionActivity kinds = AppRule.follow(saved, OrderOptionActivity.class);
        kinds.findViewById(R.id.btn_customer_order).performClick();
        SavedOrderListActivity drafts = AppRule.follow(kinds, SavedOrderListActivity.class);
        ListView list = drafts.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The single draft's row text starts with its customer's name.
        assertTrue(OrderSteps.texts(list.getAdapter().getView(0, null, list)).startsWith("City Traders|"));

        list.performItemClick(null, 0, 0);
        AlertDialog choice = (AlertDialog) OrderSteps.latestDialog();
        // The first choice in the dialog sends the draft, as the success message and the extra
        // server row below show.
        choice.getListView().performItemClick(null, 0, 0);
        OrderSteps.confirm(drafts.getString(R.string.order_submit_successful));
        // Once sent, the draft leaves the list while the drafts screen stays open.
        assertEquals(0, list.getAdapter().getCount());
        List<JsonObject> orders = app.server.store().table("secondaryOrders");
        assertEquals(before + 1, orders.size());
        // Two cases of 12 bottles at 28.00 with 5% VAT.
        assertEquals(705.6, orders.get(orders.size() - 1).get("TotalAmount").getAsDouble(), 1e-9);
        assertFalse(drafts.isFinishing());
    }

    @Test
    public void anApprovedReturnIsReplacedByACustomerOrder() {
        // whole returns, rather than returned serials, offer a replacement
        MoneySteps.revoke(app, "fieldofficer", "VIEW_CUSTOMER_RETURN_BY_SERIAL");
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        ReturnOptionActivity returns = FieldSteps.report(home, "Return", ReturnOptionActivity.class);
        returns.findViewById(R.id.btn_customer_return).performClick();
        MoneySteps.tapRow(returns.findViewById(R.id.list), "Corner Store");
        ReturnDetailsActivity details = AppRule.follow(returns, ReturnDetailsActivity.class);
        View replace = details.findViewById(R.id.btn_replace);
        AppRule.waitUntil(() -> replace.getVisibility() == View.VISIBLE);
        int before = app.server.store().table("secondaryOrders").size();

        replace.performClick();
        MoneySteps.waitForDialog(details.getString(R.string.return_replace_add_submit_successful));
        List<JsonObject> orders = app.server.store().table("secondaryOrders");
        assertEquals(before + 1, orders.size());
        // The new row sits at the index that equals the old size.
        JsonObject order = orders.get(before);
        assertEquals("RETURN_ORDER", order.get("OrderType").getAsString());
        assertEquals(10L, order.getAsJsonObject("Customer").get("Id").getAsLong());
        // the two returned bottles of water again, at 22.40 with 5% VAT
        assertEquals(47.04, order.get("TotalAmount").getAsDouble(), 1e-9);
    }
}
