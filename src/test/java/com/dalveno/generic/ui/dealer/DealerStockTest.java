/*
 * Opens a dealer's stock from the negative button of its details dialog and checks each product
 * row's text. The two rows are awaited before their text is read.
 */
package com.dalveno.generic.ui.dealer;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import enums.ModuleType;

/** A dealer's stock, opened from the dealer's details. */
@RunWith(RobolectricTestRunner.class)
public class DealerStockTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theDealersDetailsOpenItsStockOfEachProduct() {
        HomeActivity home = HomeSteps.home(app, "fieldofficer");
        DealerListActivity list = PartySteps.open(home, ModuleType.DEALER.getDisplayName(), DealerListActivity.class);
        MoneySteps.tapRow(list.findViewById(R.id.list_dealer), "Hill Dealer");
        // The negative button opens the stock screen.
        MoneySteps.press(list.getString(R.string.dealer_code_tv, "DLR-1") + "\n"
                + list.getString(R.string.dealer_address_tv, "7 Hill Road"), DialogInterface.BUTTON_NEGATIVE);
        DealerStockActivity stock = AppRule.follow(list, DealerStockActivity.class);

        ListView rows = stock.findViewById(R.id.list_stock);
        MoneySteps.waitForRows(rows, 2);
        // Each row reads name, code in brackets, then the quantity with two decimals.
        assertEquals("Mineral Water 1L (PRD-1): 36.00", MoneySteps.rowText(rows, 0).trim());
        assertEquals("Cola 250ml (PRD-3): 120.00", MoneySteps.rowText(rows, 1).trim());
    }
}
