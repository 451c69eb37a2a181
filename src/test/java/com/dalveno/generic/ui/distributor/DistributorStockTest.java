/*
 * Drives the stock screen of North Distribution. openAndPick reaches the screen, waits for its two
 * stock rows, and picks a product through the product picker, so the current-stock line and the
 * quantity box refer to that product. Each test then types a quantity, presses adjust or set, and
 * confirms the resulting dialog. It checks the server's distributorStocks table through kept and
 * also checks the screen. The wait on the current stock comes before any change, so the change
 * starts from the known quantity.
 */
package com.dalveno.generic.ui.distributor;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.linnex.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A distributor's stock and returned stock, and adjusting or setting its stock of a product. */
@RunWith(RobolectricTestRunner.class)
public class DistributorStockTest {

    @Rule
    public final AppRule app = new AppRule();

    /** Opens North Distribution's stock and picks the product named product for a change. */
    private DistributorStockActivity openAndPick(String product) {
        DistributorDetailsActivity details = PartySteps.distributor(HomeSteps.home(app, "fieldofficer"), "North Distribution");
        DistributorStockActivity stock = PartySteps.action(details, details.getString(R.string.distributor_stock),
                DistributorStockActivity.class);
        // Waiting for both main rows before tapping add keeps the pick from racing the initial
        // load.
        MoneySteps.waitForRows(stock.findViewById(R.id.list_stock), 2);
        stock.findViewById(R.id.iv_product_add).performClick();
        MoneySteps.pick(stock, OrderProductActivity.class,
                products -> MoneySteps.tapRow(products.findViewById(R.id.list_product), product));
        return stock;
    }

    /**
     * Compares the current-stock line with the format resource filled in with quantity.
     * contentEquals is used because getText returns a CharSequence, not a String.
     */
    private static void waitForCurrent(DistributorStockActivity stock, String quantity) {
        TextView current = stock.findViewById(R.id.tv_current_stock);
        AppRule.waitUntil(() -> stock.getString(R.string.distributor_stock_current_tv, quantity)
                .contentEquals(current.getText()));
    }

    private void change(DistributorStockActivity stock, String quantity, int button) {
        ((EditText) stock.findViewById(R.id.et_quantity)).setText(quantity);
        stock.findViewById(button).performClick();
    }

    /**
     * Scans the whole table for the row whose nested Distributor Id is 20 and whose Product Id is
     * product. It returns null when nothing matches, so chaining get on the result of a missing
     * row throws.
     */
    private JsonObject kept(long product) {
        for (JsonObject row : app.server.store().table("distributorStocks")) {
            if (row.getAsJsonObject("Distributor").get("Id").getAsLong() == 20
                    && row.getAsJsonObject("Product").get("Id").getAsLong() == product) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aProductAdjustedIntoStockIsKeptAndListed() {
        DistributorStockActivity stock = openAndPick("Cola 250ml");
        ListView main = stock.findViewById(R.id.list_stock);
        assertEquals("Mineral Water 1L (PRD-1): 240.00", MoneySteps.rowText(main, 0).trim());
        ListView returned = stock.findViewById(R.id.list_return_stock);
        MoneySteps.waitForRows(returned, 1);
        assertEquals("Cola 250ml (PRD-3): 12.00", MoneySteps.rowText(returned, 0).trim());
        // Cola 250ml starts at 0.00 in the main stock even though 12.00 sits in the returned
        // stock. Adjusting by 24 therefore keeps 24 for product 42 and adds a third main row.
        waitForCurrent(stock, "0.00");
        change(stock, "24", R.id.btn_adjust);

        MoneySteps.confirm(stock.getString(R.string.distributor_stock_adjusted));
        assertEquals(24.0, kept(42).get("Quantity").getAsDouble(), 0);
        MoneySteps.waitForRows(main, 3);
        assertEquals("Cola 250ml (PRD-3): 24.00", MoneySteps.rowText(main, 2).trim());
        waitForCurrent(stock, "24.00");
    }

    @Test
    public void stockCannotGoBelowZeroAndSettingReplacesIt() {
        DistributorStockActivity stock = openAndPick("Mineral Water 1L");
        waitForCurrent(stock, "240.00");
        // An empty quantity is refused on the device with a toast, and nothing is sent to the
        // server.
        change(stock, "", R.id.btn_adjust);
        MoneySteps.waitForToast(stock.getString(R.string.distributor_stock_validation));

        // Adjusting 240 by -300 would leave -60. The server refuses with its own message, and the
        // kept quantity stays 240.
        change(stock, "-300", R.id.btn_adjust);
        MoneySteps.confirm("Not enough stock of Mineral Water 1L: 240.0 in stock");
        assertEquals(240.0, kept(40).get("Quantity").getAsDouble(), 0);

        // Set replaces the quantity outright: 240 becomes 100, not 340.
        change(stock, "100", R.id.btn_set);
        MoneySteps.confirm(stock.getString(R.string.distributor_stock_set_successful));
        assertEquals(100.0, kept(40).get("Quantity").getAsDouble(), 0);
        waitForCurrent(stock, "100.00");
    }
}
