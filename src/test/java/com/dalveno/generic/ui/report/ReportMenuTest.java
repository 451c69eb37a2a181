/*
 * Checks the report-related menus of the home screen for two seeded users. The reports tab must
 * list eleven module reports in a fixed order. Each entry is then tapped in turn to prove it opens
 * either a navigation destination or an activity of its own. The pending-approvals menu differs by
 * user: "fieldofficer" also sees project and team entries, while "salesrep" gets a shorter list,
 * and both tests wait for the customer count the server supplies. The saved-items menu offers only
 * orders and passes a saved-order type and a non-primary flag down to the saved order list.
 */
package com.dalveno.generic.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.dalveno.generic.AppRule;
import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.ProjectSteps;
import com.dalveno.generic.ui.attendance.AttendanceMonthlyReportActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.engagement.EngagementOptionActivity;
import com.dalveno.generic.ui.invoice.InvoiceOptionActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.generic.ui.order.SavedOrderListActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.requisition.RequisitionOptionActivity;
import com.dalveno.linnex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The reports tab, the pending-approvals menu and the saved-items menu. */
@RunWith(RobolectricTestRunner.class)
public class ReportMenuTest {

    @Rule
    public final AppRule app = new AppRule();

    /**
     * Reduces each list item to its first text, so the assertions compare entry titles only and
     * ignore any further text in an item.
     */
    private static List<String> entries(ListView list) {
        return ProjectSteps.items(list).stream().map(item -> item.get(0)).collect(Collectors.toList());
    }

    @Test
    public void reportsTabListsTheReportsOfTheEnabledModules() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tab(home, R.id.dest_report);
        // The rows fill asynchronously, so the test waits until all eleven are present before
        // comparing titles; an earlier read could see a partial list.
        AppRule.waitUntil(() -> ProjectSteps.rows(home.findViewById(R.id.recycler_view)).size() == 11);
        assertEquals(List.of("Target", "Summary", "Order", "Invoice", "Delivery", "Return", "Payment", "Attendance",
                        "Engagement", "Project demand", "Sample Requisition"),
                ProjectSteps.rows(home.findViewById(R.id.recycler_view)).stream().map(row -> row.get(0))
                        .collect(Collectors.toList()));
    }

    /** Each entry of the reports tab opens its screen: a screen of the home's navigation, or a screen of its own. */
    @Test
    public void everyReportOpens() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        // Maps each entry title to what it must open: an Integer is a navigation destination id, a
        // Class is an activity. LinkedHashMap keeps the taps in the same order as the tab lists
        // them.
        Map<String, Object> opens = new LinkedHashMap<>();
        opens.put("Target", R.id.dest_target_and_achievement_option);
        opens.put("Summary", R.id.dest_summary);
        opens.put("Order", OrderOptionActivity.class);
        opens.put("Invoice", InvoiceOptionActivity.class);
        opens.put("Delivery", DeliveryOptionActivity.class);
        opens.put("Return", ReturnOptionActivity.class);
        opens.put("Payment", PaymentOptionActivity.class);
        opens.put("Attendance", AttendanceMonthlyReportActivity.class);
        opens.put("Engagement", EngagementOptionActivity.class);
        opens.put("Project demand", R.id.dest_project_demand_list);
        opens.put("Sample Requisition", RequisitionOptionActivity.class);
        for (Map.Entry<String, Object> entry : opens.entrySet()) {
            // The reports tab is selected again on every pass, because the previous entry left the
            // home on another destination or behind a started activity.
            ProjectSteps.tab(home, R.id.dest_report);
            ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), entry.getKey());
            if (entry.getValue() instanceof Integer) {
                // A destination must be shown and then be popped off the back stack, so the next
                // pass starts again from the reports tab.
                ProjectSteps.shown(home, (Integer) entry.getValue());
                ProjectSteps.nav(home).popBackStack();
            } else {
                // asSubclass turns the map's Class<?> into an Activity class for follow and throws
                // ClassCastException if a non-activity class were put in the map.
                AppRule.follow(home, ((Class<?>) entry.getValue()).asSubclass(Activity.class));
            }
        }
    }

    @Test
    public void pendingMenuOffersTheTeamsApprovalsToALeader() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Pending");
        PendingListActivity pending = AppRule.follow(home, PendingListActivity.class);
        // the customers' entry says how many wait, once the server has told
        AppRule.waitUntil(() -> entries(pending.findViewById(R.id.list)).contains("Customer (1)"));
        // The full list is compared only once the count has arrived. This checks the order and the
        // presence of Project, Expense claim, TA/DA, Tour plan, Leave and Visits for this user
        // together.
        assertEquals(List.of("Project", "Customer (1)", "Order", "Invoice", "Delivery", "Return", "Payment", "Attendance",
                        "Expense claim", "TA/DA", "Tour plan", "Leave", "Engagement", "Visits", "Sample Requisition"),
                entries(pending.findViewById(R.id.list)));
    }

    @Test
    public void pendingMenuOfARepWithoutTeamOrProjectApprovalIsShorter() {
        HomeActivity home = ProjectSteps.home(app, "salesrep");
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Pending");
        PendingListActivity pending = AppRule.follow(home, PendingListActivity.class);
        AppRule.waitUntil(() -> entries(pending.findViewById(R.id.list)).contains("Customer (1)"));
        // For "salesrep", Project, Attendance, Expense claim, TA/DA, Tour plan, Leave and Visits
        // are all absent, which leaves eight entries.
        assertEquals(List.of("Customer (1)", "Order", "Invoice", "Delivery", "Return", "Payment", "Engagement",
                        "Sample Requisition"),
                entries(pending.findViewById(R.id.list)));
    }

    @Test
    public void savedInfoOpensTheSavedOrders() {
        HomeActivity home = ProjectSteps.home(app, "fieldofficer");
        ProjectSteps.tapRow(home.findViewById(R.id.recycler_view), "Saved info");
        SaveListActivity saved = AppRule.follow(home, SaveListActivity.class);
        assertEquals(List.of("Order"), entries(saved.findViewById(R.id.list)));

        ProjectSteps.tapItem(saved.findViewById(R.id.list), "Order");
        OrderOptionActivity option = AppRule.follow(saved, OrderOptionActivity.class);
        // The option screen is started with ORDER_TYPE "SAVED_ORDER"; its customer order button
        // then leads to SavedOrderListActivity instead of a new order.
        assertEquals("SAVED_ORDER", option.getIntent().getStringExtra("ORDER_TYPE"));
        option.findViewById(R.id.btn_customer_order).performClick();
        SavedOrderListActivity orders = AppRule.follow(option, SavedOrderListActivity.class);
        // getBooleanExtra defaults to true here, so the check passes only if IS_PRIMARY_ORDER was
        // sent explicitly as false, not merely left out.
        assertTrue(orders.getIntent().getBooleanExtra("IS_PRIMARY_ORDER", true) == false);
    }
}
