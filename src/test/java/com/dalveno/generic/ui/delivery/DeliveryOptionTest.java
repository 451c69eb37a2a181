/*
 * Lists delivery challans by kind in DeliveryOptionActivity, reached either as a report or as the
 * pending menu, and acts on one from its dialog. One ListView is refilled by each kind's button,
 * and tapping a row opens a dialog whose positive button receives and negative button cancels in
 * the pending menu. The status helper reads the changed status back from the test server's store.
 */
package com.dalveno.generic.ui.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delivery challans by kind from the Reports tab and the pending menu, received or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryOptionTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Reads a row's Status from the named table of the server store.
     */
    private String status(long id, String table) {
        return app.server.store().find(table, id).get("Status").getAsString();
    }

    @Test
    public void theReportMenuShowsEachKindsChallansAndTheirLines() {
        DeliveryOptionActivity option = MoneySteps.report(app, "fieldofficer", "Delivery", DeliveryOptionActivity.class);
        ListView list = option.findViewById(R.id.list);

        option.findViewById(R.id.btn_dealer_delivery).performClick();
        // The dealer kind has one challan, already APPROVED.
        MoneySteps.waitForRows(list, 1);
        assertTrue(MoneySteps.rowText(list, 0).contains("APPROVED"));

        option.findViewById(R.id.btn_customer_delivery).performClick();
        // The list is reused and the last kind also had one row, so the switch is awaited by its
        // PENDING text, not by the count.
        AppRule.waitUntil(() -> MoneySteps.rowText(list, 0).contains("PENDING"));
        assertEquals(1, list.getAdapter().getCount());
        MoneySteps.tapRow(list, "PENDING");
        // The dialog lists the challan's lines, beginning with the product name.
        assertTrue(MoneySteps.latestDialogText().startsWith("Mineral Water 1L"));
        // from the report menu a challan is only looked at
        MoneySteps.pressLatest(DialogInterface.BUTTON_POSITIVE);
        // Challan 900 stays PENDING after the positive button.
        assertEquals("PENDING", status(900, "customerDeliveries"));
    }

    @Test
    public void aPendingChallanIsReceivedAndLeavesThePendingList() {
        DeliveryOptionActivity option = MoneySteps.pending(app, "fieldofficer", DeliveryOptionActivity.class);
        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_customer_delivery).performClick();
        MoneySteps.waitForRows(list, 1);

        MoneySteps.tapRow(list, "PENDING");
        // In the pending menu the positive button receives the challan.
        MoneySteps.pressLatest(DialogInterface.BUTTON_POSITIVE);

        MoneySteps.confirm(option.getString(R.string.operation_successful));
        assertEquals("APPROVED", status(900, "customerDeliveries"));
        // Once received, the challan drops out and the list empties.
        MoneySteps.waitForRows(list, 0);
    }

    @Test
    public void aPendingChallanIsCancelled() {
        DeliveryOptionActivity option = MoneySteps.pending(app, "fieldofficer", DeliveryOptionActivity.class);
        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_distributor_delivery).performClick();
        MoneySteps.tapRow(list, "PENDING");
        // The negative button cancels the challan.
        MoneySteps.pressLatest(DialogInterface.BUTTON_NEGATIVE);

        MoneySteps.waitForDialog(option.getString(R.string.operation_successful));
        assertEquals("CANCELLED", status(901, "distributorDeliveries"));
    }

    @Test
    public void aRetailerToDealerChallanIsReceivedThroughItsTask() {
        DeliveryOptionActivity option = MoneySteps.pending(app, "fieldofficer", DeliveryOptionActivity.class);
        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_retailer_to_dealer_delivery).performClick();
        MoneySteps.waitForRows(list, 1);
        // The row shows the item count, 2, in the app's own formatted text.
        assertTrue(MoneySteps.rowText(list, 0).contains(option.getString(R.string.order_saved_item_count_tv, 2)));

        MoneySteps.tapRow(list, "PENDING");
        MoneySteps.pressLatest(DialogInterface.BUTTON_POSITIVE);

        MoneySteps.waitForDialog(option.getString(R.string.operation_successful));
        // Receiving marks challan 903 APPROVED in its own table.
        assertEquals("APPROVED", status(903, "retailerToDealerDeliveries"));
    }
}
