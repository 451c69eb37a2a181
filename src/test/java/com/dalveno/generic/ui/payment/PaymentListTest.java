/*
 * Opens payment lists from the Reports tab's option menu and from the pending menu, and narrows a
 * list with its filter screen. Each list is a PaymentListActivity reached through MoneySteps.tap
 * on a kind button. The test waits for the exact row count before reading the row texts with
 * MoneySteps.rows. The filter test chains screens: list, then filter, then customer chooser. Each
 * picked screen hands its result back to the one that opened it.
 */
package com.dalveno.generic.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payments of each kind, from the Reports tab and the pending menu, and the list's filter. */
@RunWith(RobolectricTestRunner.class)
public class PaymentListTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theReportMenuListsThePaymentsOfEachKind() {
        PaymentOptionActivity option = MoneySteps.report(app, "fieldofficer", "Payment", PaymentOptionActivity.class);

        // One option activity serves all three taps. Each tap opens a new list for that kind.
        ListView customers = MoneySteps.tap(option, R.id.btn_customer_payment, PaymentListActivity.class).findViewById(R.id.list);
        MoneySteps.waitForRows(customers, 3);
        assertTrue(MoneySteps.rows(customers).contains("Corner Store"));
        // Row text carries the amount with grouping and two decimals, as "1,500.00".
        assertTrue(MoneySteps.rows(customers).contains("1,500.00"));

        ListView distributors = MoneySteps.tap(option, R.id.btn_distributor_payment, PaymentListActivity.class).findViewById(R.id.list);
        MoneySteps.waitForRows(distributors, 1);
        assertTrue(MoneySteps.rows(distributors).contains("North Distribution"));

        ListView dealers = MoneySteps.tap(option, R.id.btn_dealer_payment, PaymentListActivity.class).findViewById(R.id.list);
        MoneySteps.waitForRows(dealers, 1);
        assertTrue(MoneySteps.rows(dealers).contains("Hill Dealer"));
    }

    @Test
    public void thePendingMenuListsOnlyUndecidedPayments() {
        PaymentOptionActivity option = MoneySteps.pending(app, "fieldofficer", PaymentOptionActivity.class);
        ListView list = MoneySteps.tap(option, R.id.btn_customer_payment, PaymentListActivity.class).findViewById(R.id.list);
        // The pending list shows two of the three customer payments. Green Grocer's is left out,
        // and no row reads APPROVED.
        MoneySteps.waitForRows(list, 2);
        assertFalse(MoneySteps.rows(list).contains("Green Grocer"));
        assertFalse(MoneySteps.rows(list).contains("APPROVED"));
    }

    @Test
    public void theFilterNarrowsTheListToOneCustomer() {
        PaymentOptionActivity option = MoneySteps.report(app, "fieldofficer", "Payment", PaymentOptionActivity.class);
        PaymentListActivity screen = MoneySteps.tap(option, R.id.btn_customer_payment, PaymentListActivity.class);
        ListView list = screen.findViewById(R.id.list);
        MoneySteps.waitForRows(list, 3);

        screen.findViewById(R.id.iv_filter).performClick();
        // Inside the filter screen, the customer chooser is opened and Corner Store is tapped. The
        // Robolectric shadow then clicks the action_done menu item to apply the filter.
        MoneySteps.pick(screen, PaymentListFilterActivity.class, filter -> {
            filter.findViewById(R.id.iv_customer_add).performClick();
            MoneySteps.pick(filter, CustomerListActivity.class,
                    customers -> MoneySteps.tapRow(customers.findViewById(R.id.list_customer), "Corner Store"));
            shadowOf(filter).clickMenuItem(R.id.action_done);
        });

        // The same list view is reused after the filter, so the test waits for it to drop to one
        // row.
        MoneySteps.waitForRows(list, 1);
        assertTrue(MoneySteps.rows(list).contains("Corner Store"));
        // tv_count shows how many rows the filtered list holds.
        assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.tv_count)).getText().toString());
    }
}
