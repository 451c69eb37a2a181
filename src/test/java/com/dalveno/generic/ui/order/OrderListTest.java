/*
 * Opens the order lists reached from the Reports tab, from Pending's approvals and from the orders
 * waiting for an invoice, and compares the order ids each list shows, in order. ids waits until
 * the adapter holds exactly the expected number of rows before reading them, so loading has
 * finished. The filter test hands the filter screen's result back to the list by hand, then waits
 * for the shorter list.
 */
package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.generic.ui.FieldSteps;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.HomeSteps;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Browsing orders by kind: the report's history, pending approvals, orders awaiting an invoice, the filter. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Rule
    public final AppRule app = new AppRule();

    private HomeActivity home() {
        // Every test in this class works as the field officer.
        return HomeSteps.home(app, "fieldofficer");
    }

    /**
     * Taps a kind's button on the option screen and returns the list screen that the tap started.
     */
    private static OrderListActivity open(OrderOptionActivity kinds, int button) {
        kinds.findViewById(button).performClick();
        return AppRule.follow(kinds, OrderListActivity.class);
    }

    /** The ids of the orders listed once the list has count rows. */
    private static List<Long> ids(OrderListActivity list, int count) {
        ListView view = list.findViewById(R.id.list);
        // The wait needs an exact count, so a list with more or fewer rows than expected never
        // satisfies it.
        AppRule.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(((OrderBaseDTO) view.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void theReportListsTheWeeksCustomerOrders() {
        OrderListActivity list = OrderSteps.orders(home(), R.id.btn_customer_order);
        assertEquals(List.of(5001L, 5002L, 5003L, 5004L), ids(list, 4));
        ListView view = list.findViewById(R.id.list);
        // getView builds row 0's view from the adapter alone; joined with pipes, its texts begin
        // with the customer's name.
        String row = OrderSteps.texts(view.getAdapter().getView(0, null, view));
        assertTrue(row, row.startsWith("Corner Store|"));
        assertTrue(row, row.contains("salesrep"));
        // tv_count shows how many orders are listed, 4 here.
        assertEquals("4", ((android.widget.TextView) list.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void pendingApprovalsAreTheOrdersOthersCreated() {
        OrderOptionActivity kinds = FieldSteps.openPending(home(), OrderOptionActivity.class);
        // Reached from Pending, the same kind button carries the approval label instead.
        assertEquals(kinds.getString(R.string.order_option_customer_order_approve),
                ((android.widget.Button) kinds.findViewById(R.id.btn_customer_order)).getText().toString());
        OrderListActivity list = open(kinds, R.id.btn_customer_order);
        assertEquals(List.of(5001L), ids(list, 1));
        // new orders are taken from the history, not from the approvals
        assertEquals(android.view.View.GONE, list.findViewById(R.id.iv_add).getVisibility());
    }

    @Test
    public void ordersWaitingForAnInvoiceAreTheApprovedOpenOnes() {
        OrderOptionActivity kinds = OrderSteps.waitingForInvoice(home());
        // The same option screen opens both lists, one after the other.
        assertEquals(List.of(5002L), ids(open(kinds, R.id.btn_customer_order), 1));
        assertEquals(List.of(5102L), ids(open(kinds, R.id.btn_distributor_order), 1));
    }

    @Test
    public void theFilterKeepsTheApprovedDealerOrders() {
        OrderListActivity list = OrderSteps.orders(home(), R.id.btn_dealer_order);
        assertEquals(List.of(5201L, 5202L, 5203L), ids(list, 3));
        list.findViewById(R.id.iv_filter).performClick();
        OrderListFilterActivity filter = AppRule.follow(list, OrderListFilterActivity.class);
        Spinner status = filter.findViewById(R.id.spinner_approve_status);
        // Position 2 is the spinner's third entry, checked to be Approved before the filter is
        // applied.
        status.setSelection(2);
        assertEquals("Approved", String.valueOf(status.getSelectedItem()));
        shadowOf(filter).clickMenuItem(R.id.action_done);
        // Passes the filter screen's result to the list as the result of the intent that started
        // the filter; afterwards only 5202 and 5203 remain.
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(List.of(5202L, 5203L), ids(list, 2));
    }
}
