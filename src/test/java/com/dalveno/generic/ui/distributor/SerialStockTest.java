/*
 * Opens the serial stock screen of North Distribution and checks its serials grouped per product.
 * It then looks serials up by typing them and pressing find. A lookup answers in a dialog that
 * lists each found serial under its product, or refuses when a serial is not in this distributor's
 * stock. Input made only of separators is stopped on the device with a toast.
 */
package com.dalveno.generic.ui.distributor;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.PartySteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A distributor's serial-numbered stock, and looking serials up in it. */
@RunWith(RobolectricTestRunner.class)
public class SerialStockTest {

    @Rule
    public final AppRule app = new AppRule();

    private SerialStockActivity open() {
        DistributorDetailsActivity details = PartySteps.distributor(HomeSteps.home(app, "fieldofficer"), "North Distribution");
        return PartySteps.action(details, details.getString(R.string.serial_stock), SerialStockActivity.class);
    }

    private static void find(SerialStockActivity screen, String serials) {
        ((EditText) screen.findViewById(R.id.et_serials)).setText(serials);
        screen.findViewById(R.id.btn_find).performClick();
    }

    @Test
    public void theSerialsInStockShowByProductAndTheOnesLookedUpAreFound() {
        SerialStockActivity screen = open();
        ListView list = screen.findViewById(R.id.list_serial_stock);
        MoneySteps.waitForRows(list, 2);
        // SN-1004 is sold, and SN-2001 is another distributor's
        assertEquals("Mineral Water 1L (PRD-1): SN-1001, SN-1002", MoneySteps.rowText(list, 0).trim());
        assertEquals("Orange Juice 500ml (PRD-2): SN-1003", MoneySteps.rowText(list, 1).trim());

        find(screen, "SN-1003, SN-1001");
        // The dialog follows the typed order, SN-1003 first, not the list's product order.
        MoneySteps.waitForDialog("Orange Juice 500ml (PRD-2): SN-1003\nMineral Water 1L (PRD-1): SN-1001");
    }

    @Test
    public void aSerialNotInTheDistributorsStockIsRefusedAndNoneEnteredIsNotSent() {
        SerialStockActivity screen = open();
        // A space, a comma and another space hold no serial at all, so nothing is sent and the
        // validation toast shows.
        find(screen, " , ");
        MoneySteps.waitForToast(screen.getString(R.string.serial_validation));

        // A space separates serials as well as a comma. One serial outside the stock, SN-2001,
        // refuses the lookup even though SN-1001 is held.
        find(screen, "SN-1001 SN-2001");
        MoneySteps.waitForDialog("Serial SN-2001 is not in the distributor's stock");
    }
}
