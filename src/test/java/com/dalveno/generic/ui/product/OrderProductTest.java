/*
 * Browses the product catalogue from the home dashboard, searches it, and taps a product to see
 * its prices. The rows helper waits for the product list to hold an exact number of rows and
 * returns its adapter. Typing in the search field changes that count, so each read waits for the
 * new count. The test then edits a price in the server store before tapping, and expects the
 * dialog to show the edited price.
 */
package com.dalveno.generic.ui.product;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.ProductDTO;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.UiHelper;
import enums.ModuleType;

/** The product catalogue: browse and search it, see a product's prices. */
@RunWith(RobolectricTestRunner.class)
public class OrderProductTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Waiting for an exact count, not just a non-empty list, also waits out a search that is still
     * narrowing the rows.
     */
    private static ListAdapter rows(Activity list, int count) {
        ListView view = list.findViewById(R.id.list_product);
        AppRule.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        return view.getAdapter();
    }

    @Test
    public void theDashboardListsTheProductsAndATapShowsOnesPrices() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        OrderProductActivity list = PartySteps.open(home, ModuleType.PRODUCT.getDisplayName(),
                OrderProductActivity.class);
        assertEquals("Mineral Water 1L", ((ProductDTO) rows(list, 3).getItem(0)).getName());

        ((EditText) list.findViewById(R.id.et_search)).setText("cola");
        // Searching "cola" leaves one row, Cola 250ml.
        assertEquals("Cola 250ml", ((ProductDTO) rows(list, 1).getItem(0)).getName());

        // The prices come from the server, as it has them now.
        app.server.store().find("products", 42).addProperty("RetailerPrice", 30.0);
        shadowOf((ListView) list.findViewById(R.id.list_product)).performItemClick(0);
        // The expected dialog text joins three lines with "\n", each formatted through
        // UiHelper.formatDouble: trade 25.0, dealer 26.25, and retailer 30.0 as just stored.
        String prices = list.getString(R.string.product_trade_price_tv, UiHelper.formatDouble(list, 25.0)) + "\n"
                + list.getString(R.string.product_dealer_price_tv, UiHelper.formatDouble(list, 26.25)) + "\n"
                + list.getString(R.string.product_retailer_price_tv, UiHelper.formatDouble(list, 30.0));
        AppRule.waitUntil(() -> AppRule.dialogShows(prices));
    }
}
