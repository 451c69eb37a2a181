/*
 * Robolectric tests that open the return options screen, either as a report or from the pending
 * menu, tap a return kind and check the rows its list shows. Each check waits on the list first,
 * because the rows arrive after the click and not within it.
 */
package com.dalveno.generic.ui.productReturn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.MoneySteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Returns by kind from the Reports tab and the pending menu. */
@RunWith(RobolectricTestRunner.class)
public class ReturnOptionTest {

    @Rule
    public final AppRule app = new AppRule();

    @Test
    public void theReportMenuListsTheReturnedProductsOfEachKind() {
        ReturnOptionActivity option = MoneySteps.report(app, "fieldofficer", "Return", ReturnOptionActivity.class);
        ListView list = option.findViewById(R.id.list);

        option.findViewById(R.id.btn_customer_return).performClick();
        // Reading the rows before both have arrived would fail on a half-filled list.
        MoneySteps.waitForRows(list, 2);
        assertTrue(MoneySteps.rows(list).contains("Corner Store"));
        assertTrue(MoneySteps.rows(list).contains("RETURNED"));

        option.findViewById(R.id.btn_distributor_return).performClick();
        // This waits for a distributor name rather than a row count, so the count below is read
        // from the distributor rows and not from the customer rows still on show.
        AppRule.waitUntil(() -> MoneySteps.rows(list).contains("Riverside Supply"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void thePendingMenuListsOnlyUndecidedReturns() {
        ReturnOptionActivity option = MoneySteps.pending(app, "fieldofficer", ReturnOptionActivity.class);
        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_customer_return).performClick();
        MoneySteps.waitForRows(list, 1);
        assertTrue(MoneySteps.rows(list).contains("Corner Store"));
    }

    @Test
    public void withoutTheBySerialViewWholeReturnsAreListedWithTheirQuantities() {
        // The permission is revoked before the screen opens, so the screen is built without the
        // by-serial view.
        MoneySteps.revoke(app, "fieldofficer", "VIEW_CUSTOMER_RETURN_BY_SERIAL");
        ReturnOptionActivity option = MoneySteps.report(app, "fieldofficer", "Return", ReturnOptionActivity.class);
        ListView list = option.findViewById(R.id.list);
        option.findViewById(R.id.btn_customer_return).performClick();
        MoneySteps.waitForRows(list, 2);
        assertTrue(MoneySteps.rowText(list, 0).contains("Green Grocer"));
        // A quantity of 3 on a line of its own in the first row's text, which is set off by
        // newlines on both sides.
        assertTrue(MoneySteps.rowText(list, 0).contains("\n3\n"));
    }
}
