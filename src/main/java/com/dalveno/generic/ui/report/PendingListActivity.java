/*
 * Builds the menu of pending-approval entries shown in a ListView, each entry opening a target
 * activity with its own bundle of extras through ReportItemAdapter. Each entry is gated by a
 * feature flag, and some also by permissions and by whether the user has subordinates. The list is
 * first built in onAfterInit and built again each time onResult delivers a pending customer count.
 * onResume asks PendingRetailerCountTask for that count only when the customer entry is shown.
 * Until an answer arrives, that entry shows only the module title. populateList relies on
 * initExtras having found listView.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.widget.ListView;

import app.binding.ToolbarActivity;
import app.common.CommonUtils;
import app.customer.PendingRetailerCountTask;
import app.network.Result;
import app.network.ResultListener;

import app.core.FeatureUtils;
import app.core.PermissionChecker;
import app.core.UserPrefs;

import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.generic.ui.attendance.AttendanceListActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.engagement.EngagementOptionActivity;
import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.leave.LeaveListActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.requisition.RequisitionOptionActivity;
import com.dalveno.generic.ui.taDa.TaDaListActivity;
import com.dalveno.generic.ui.tourPlan.TourPlanListActivity;
import com.dalveno.generic.ui.visit.VisitOptionActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.FallbackNavItem;
import menu.NavItem;

import enums.ModuleType;
import enums.Permission;

public class PendingListActivity extends ToolbarActivity implements ResultListener {

    /**
     * Found in initExtras; populateList sets a fresh adapter on it each time the menu is rebuilt.
     */
    private ListView listView;
    // How many customers wait for approval, once PendingRetailerCountTask has told.
    private Integer pendingCustomerCount;

    /**
     * Entries are added in a fixed order, each only when its conditions hold: project, customer,
     * order, invoice, delivery, return, payment, attendance, expense claim, DAILY_TA_DA, tour
     * plan, leave, engagement, visits and sample requisition. With no feature enabled the list is
     * empty.
     */
    private List<FallbackNavItem> buildPendingItems() {

        List<FallbackNavItem> items = new ArrayList<>();
        // Reused by the attendance, expense claim, DAILY_TA_DA, tour plan and leave blocks. Each
        // block resets it to true and then clears it when the user lacks subordinates or the
        // block's permission.
        boolean shouldDisplay;

        // Read once and shared by every block that needs subordinates.
        boolean hasSubordinates = UserPrefs.hasSubordinates(this);


        // The project entry needs the feature plus both the view and the approve permission.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.PROJECT) &&
                PermissionChecker.hasPermission(this, Permission.VIEW_PROJECT) &&
                PermissionChecker.hasPermission(this, Permission.APPROVE_PROJECT)) {
            // TYPE 2 travels inside the NavItem aimed at dest_site_list, not in the extras
            // HomeActivity receives directly.
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", 2);
            NavItem navItem = new NavItem(R.string.project, R.drawable.ic_project, R.id.dest_site_list, bundle);
            // HomeActivity receives AS_MIDDLEWARE true and the serialized NavItem under
            // MIDDLEWARE_BUNDLE, rather than a plain extras bundle.
            Bundle middleware = new Bundle();
            middleware.putBoolean("AS_MIDDLEWARE", true);
            middleware.putSerializable("MIDDLEWARE_BUNDLE", navItem);
            items.add(new FallbackNavItem(
                    ModuleType.PROJECT.getDisplayName(),
                    R.drawable.ic_project,
                    HomeActivity.class,
                    middleware
            ));
        }

        // Customers waiting for approval open in HomeActivity, as the project entry does.
        if (showsPendingCustomers()) {
            Bundle middleware = new Bundle();
            middleware.putBoolean("AS_MIDDLEWARE", true);
            middleware.putSerializable("MIDDLEWARE_BUNDLE",
                    new NavItem(R.string.customer, R.drawable.ic_customer, R.id.dest_pending_customer_list));
            String title = ModuleType.CUSTOMER.getDisplayName();
            // Before any count arrives pendingCustomerCount is null and the bare title is used.
            // After a count of 3, the title and 3 are formatted through pending_customer_count_tv.
            items.add(new FallbackNavItem(
                    pendingCustomerCount == null ? title
                            : getString(R.string.pending_customer_count_tv, title, pendingCustomerCount),
                    R.drawable.ic_customer,
                    HomeActivity.class,
                    middleware
            ));
        }

        // OrderOptionActivity is told which list to show through ORDER_TYPE.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.ORDER)) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "ORDER_TYPE",
                    "PENDING_ORDER_HISTORY");
            items.add(new FallbackNavItem(
                    ModuleType.ORDER.getDisplayName(),
                    R.drawable.ic_order_list,
                    OrderOptionActivity.class,
                    bundle
            ));
        }


        // Invoice opens the same OrderOptionActivity as the order entry, told apart only by its
        // ORDER_TYPE value.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.INVOICE)) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "ORDER_TYPE",
                    "ORDER_WAITING_FOR_INVOICE");
            items.add(new FallbackNavItem(
                    ModuleType.INVOICE.getDisplayName(),
                    R.drawable.ic_invoice,
                    OrderOptionActivity.class,
                    bundle
            ));
        }

        // Delivery and return pass their list kind under the key TYPE.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.DELIVERY)) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "TYPE",
                    "DELIVERY_LIST_FROM_PENDING_MENU");
            items.add(new FallbackNavItem(
                    ModuleType.DELIVERY.getDisplayName(),
                    R.drawable.ic_delivery,
                    DeliveryOptionActivity.class,
                    bundle
            ));
        }


        if (FeatureUtils.isFeatureEnabled(this, ModuleType.RETURN)) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "TYPE",
                    "PENDING_RETURN_LIST");
            items.add(new FallbackNavItem(
                    ModuleType.RETURN.getDisplayName(),
                    R.drawable.ic_return,
                    ReturnOptionActivity.class,
                    bundle
            ));
        }


        // Payment passes its list kind under PAYMENT_TYPE.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.PAYMENT)) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "PAYMENT_TYPE",
                    "PENDING_PAYMENT_HISTORY");
            items.add(new FallbackNavItem(
                    ModuleType.PAYMENT.getDisplayName(),
                    R.drawable.ic_payment_list,
                    PaymentOptionActivity.class,
                    bundle
            ));
        }

        // Attendance needs the feature, subordinates and the attended-users report permission, and
        // it carries no extras.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.USER_ATTENDANCE)) {
            shouldDisplay = true;
            if (shouldDisplay && !hasSubordinates) {
                shouldDisplay = false;
            }

            if (shouldDisplay && !PermissionChecker.hasPermission(this, Permission.REPORT_VIEW_ATTENDED_USERS)) {
                shouldDisplay = false;
            }
            if (shouldDisplay) {
                items.add(new FallbackNavItem(
                        getResources().getString(R.string.report_menu_attendance),
                        R.drawable.ic_attendance,
                        AttendanceListActivity.class
                ));

            }
        }

        if (FeatureUtils.isFeatureEnabled(this, ModuleType.EXPENSE_CLAIM)) {
            shouldDisplay = true;
            if (shouldDisplay && !hasSubordinates) {
                shouldDisplay = false;
            }
            if (shouldDisplay && !PermissionChecker.hasPermission(this, Permission.VIEW_EXPENSE_CLAIM)) {
                shouldDisplay = false;
            }
            if (shouldDisplay) {
                Bundle bundle = new Bundle();
                bundle.putString(
                        "TYPE",
                        "FIELD_FORCE_PENDING_EXPENSE_CLAIM");
                FallbackNavItem item = new FallbackNavItem(
                        getResources().getString(R.string.report_menu_expense_claim),
                        R.drawable.ic_expense_claim,
                        ExpenseClaimMonthlyActivity.class,
                        bundle
                );
                // Expense claim, DAILY_TA_DA, tour plan and leave entries are marked selected; the
                // other entries are not.
                item.setSelected(true);
                items.add(item);

            }
        }

        if (FeatureUtils.isFeatureEnabled(this, ModuleType.DAILY_TA_DA)) {
            shouldDisplay = true;
            if (shouldDisplay && !hasSubordinates) {
                shouldDisplay = false;
            }

            if (shouldDisplay && !PermissionChecker.hasPermission(this, Permission.VIEW_DAILY_TA_DA_CLAIM)) {
                shouldDisplay = false;
            }
            if (shouldDisplay) {
                Bundle bundle = new Bundle();
                bundle.putString(
                        "TYPE",
                        "FIELD_FORCE_PENDING_TA_DA");
                FallbackNavItem item = new FallbackNavItem(
                        getResources().getString(R.string.dashboard_menu_ta_da),
                        R.drawable.ic_ta_da,
                        TaDaListActivity.class,
                        bundle
                );
                item.setSelected(true);
                items.add(item);
            }
        }

        if (FeatureUtils.isFeatureEnabled(this, ModuleType.TOUR_PLAN)) {
            shouldDisplay = true;
            if (shouldDisplay && !hasSubordinates) {
                shouldDisplay = false;
            }
            if (shouldDisplay && !PermissionChecker.hasPermission(this, Permission.VIEW_TOUR_PLAN)) {
                shouldDisplay = false;
            }
            if (shouldDisplay) {
                FallbackNavItem item = new FallbackNavItem(
                        getResources().getString(R.string.report_menu_tour_plan),
                        R.drawable.ic_tour_plan,
                        TourPlanListActivity.class
                );
                item.setSelected(true);
                items.add(item);

            }
        }

        if (FeatureUtils.isFeatureEnabled(this, ModuleType.LEAVE)) {
            shouldDisplay = true;
            if (shouldDisplay && !hasSubordinates) {
                shouldDisplay = false;
            }
            if (shouldDisplay && !PermissionChecker.hasPermission(this, Permission.VIEW_LEAVE)) {
                shouldDisplay = false;
            }
            if (shouldDisplay) {
                Bundle bundle = new Bundle();
                bundle.putString(
                        "TYPE",
                        "FIELD_FORCE_LEAVE_LIST");
                FallbackNavItem item = new FallbackNavItem(
                        getResources().getString(R.string.dashboard_menu_leave),
                        R.drawable.ic_leave,
                        LeaveListActivity.class,
                        bundle
                );
                item.setSelected(true);
                items.add(item);


            }
        }

        // The engagement entry is added whenever the feature is on.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.ENGAGEMENT)) {
            Bundle bundle = new Bundle();
            bundle.putString(
                    "VISIT_TYPE",
                    "PENDING_VISIT_LIST");
            items.add(new FallbackNavItem(
                    getString(R.string.engagement),
                    R.drawable.ic_visit,
                    EngagementOptionActivity.class,
                    bundle
            ));
            // The pending visits of each party type, which VisitListActivity approves together.
            if (PermissionChecker.hasPermission(this, Permission.APPROVE_VISIT)) {
                // The visit entry receives the same bundle instance as the engagement entry, so
                // both screens get VISIT_TYPE PENDING_VISIT_LIST.
                items.add(new FallbackNavItem(getString(R.string.title_activity_visit_option), R.drawable.ic_visit,
                        VisitOptionActivity.class, bundle));
            }
        }


        // Sample requisition passes a boolean flag rather than a type string.
        if (FeatureUtils.isFeatureEnabled(this, ModuleType.SAMPLE_REQUISITION)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(
                    "REQUISITION_HISTORY_FROM_PENDING",
                    true);
            items.add(new FallbackNavItem(
                    ModuleType.SAMPLE_REQUISITION.getDisplayName(),
                    R.drawable.ic_stock_list,
                    RequisitionOptionActivity.class,
                    bundle
            ));
        }

        return items;
    }


    /**
     * Shared by buildPendingItems and onResume, so the count is requested exactly when the
     * customer entry exists.
     */
    private boolean showsPendingCustomers() {
        return FeatureUtils.isFeatureEnabled(this, ModuleType.CUSTOMER)
                && PermissionChecker.hasPermission(this, Permission.VIEW_CUSTOMER);
    }

    /** The count of pending customers is asked for whenever the menu shows, as approvals change it. */
    @Override
    protected void onResume() {
        super.onResume();
        if (showsPendingCustomers()) {
            // The activity is both context and listener, so the count comes back through onResult.
            new PendingRetailerCountTask(this, this).loadPendingCount();
        }
    }

    @Override
    public void onResult(Result result) {
        // Only results carrying the task's request code and Integer data are used; any other
        // result is ignored and the list stays as it was.
        if (result != null && CommonUtils.isIntegerEqual(result.getCode(), PendingRetailerCountTask.requestCode)
                && result.getData() instanceof Integer) {
            pendingCustomerCount = (Integer) result.getData();
            // The whole menu is rebuilt so the customer title picks up the new count.
            populateList();
        }
    }

    private void populateList() {
        // Every call builds a new list and adapter, so feature and permission changes show up on
        // each rebuild.
        List<FallbackNavItem> items = buildPendingItems();
        ReportItemAdapter adapter = new ReportItemAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // The layout must be set here so that initExtras can find the list view in it.
        setContentView(R.layout.activity_pending_list);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        listView = findViewById(R.id.list);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        // First build of the menu. Any customer count is not known yet, so the customer entry
        // shows its bare title.
        populateList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
