package com.dalveno.generic.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.dto.OrderBaseDTO;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Browsing orders by kind: the report's history, pending approvals, orders awaiting an invoice, the filter. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Rule
    public final AppRule app = new AppRule();

    /** The order kinds screen as the menu entry opens it, signed in as the field officer. */
    private OrderOptionActivity kinds(String orderType) {
        app.signIn("fieldofficer", "secret");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), OrderOptionActivity.class);
        intent.putExtra("ORDER_TYPE", orderType);
        return Robolectric.buildActivity(OrderOptionActivity.class, intent).setup().get();
    }

    private static OrderListActivity open(OrderOptionActivity kinds, int button) {
        kinds.findViewById(button).performClick();
        return AppRule.follow(kinds, OrderListActivity.class);
    }

    /** The ids of the orders listed once the list has count rows. */
    private static List<Long> ids(OrderListActivity list, int count) {
        ListView view = list.findViewById(R.id.list);
        AppRule.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(((OrderBaseDTO) view.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void theReportListsTheWeeksCustomerOrders() {
        OrderListActivity list = open(kinds("ORDER_HISTORY_FROM_REPORT"), R.id.btn_customer_order);
        assertEquals(List.of(5001L, 5002L, 5003L, 5004L), ids(list, 4));
        ListView view = list.findViewById(R.id.list);
        String row = OrderSteps.texts(view.getAdapter().getView(0, null, view));
        assertTrue(row, row.startsWith("Corner Store|"));
        assertTrue(row, row.contains("salesrep"));
        assertEquals("4", ((android.widget.TextView) list.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void pendingApprovalsAreTheOrdersOthersCreated() {
        OrderOptionActivity kinds = kinds("PENDING_ORDER_HISTORY");
        assertEquals(kinds.getString(R.string.order_option_customer_order_approve),
                ((android.widget.Button) kinds.findViewById(R.id.btn_customer_order)).getText().toString());
        assertEquals(List.of(5001L), ids(open(kinds, R.id.btn_customer_order), 1));
    }

    @Test
    public void ordersWaitingForAnInvoiceAreTheApprovedOpenOnes() {
        OrderOptionActivity kinds = kinds("ORDER_WAITING_FOR_INVOICE");
        assertEquals(List.of(5002L), ids(open(kinds, R.id.btn_customer_order), 1));
        assertEquals(List.of(5102L), ids(open(kinds, R.id.btn_distributor_order), 1));
    }

    @Test
    public void theFilterKeepsTheApprovedDealerOrders() {
        OrderListActivity list = open(kinds("ORDER_HISTORY_FROM_REPORT"), R.id.btn_dealer_order);
        assertEquals(List.of(5201L, 5202L, 5203L), ids(list, 3));
        list.findViewById(R.id.iv_filter).performClick();
        OrderListFilterActivity filter = AppRule.follow(list, OrderListFilterActivity.class);
        Spinner status = filter.findViewById(R.id.spinner_approve_status);
        status.setSelection(2);
        assertEquals("Approved", String.valueOf(status.getSelectedItem()));
        shadowOf(filter).clickMenuItem(R.id.action_done);
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(List.of(5202L, 5203L), ids(list, 2));
    }
}
