/*
 * Builds the ordered entries of the Report menu from module feature flags and preference-backed
 * permissions. Summary is always added. Every other entry needs its module enabled, and attendance
 * and project demand also need a permission. Entries either navigate to a destination id (NavItem)
 * or open an activity class with an optional Bundle (FallbackNavItem) carrying report-specific
 * extras. The list order follows the code order, so moving a block moves its menu entry.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import enums.ModuleType;
import enums.Permission;
import com.dalveno.generic.dto.UserDTO;
import com.dalveno.generic.dto.UserRoleDTO;
import com.dalveno.generic.ui.attendance.AttendanceMonthlyReportActivity;
import com.dalveno.generic.ui.delivery.DeliveryOptionActivity;
import com.dalveno.generic.ui.engagement.EngagementOptionActivity;
import com.dalveno.generic.ui.invoice.InvoiceOptionActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.generic.ui.payment.PaymentOptionActivity;
import com.dalveno.generic.ui.productReturn.ReturnOptionActivity;
import com.dalveno.generic.ui.requisition.RequisitionOptionActivity;
import com.dalveno.linnex.R;
import menu.FallbackNavItem;
import menu.NavItem;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This class contains the static logic to build the structured menu list
 * for the "Report" section.
 */
public class ReportMenuBuilder {

    /**
     * <p>
     * Builds the list of {@link NavItem} objects for the "Report" menu,
     * filtered by the enabled modules and the user's permissions.
     *
     * @param context The context for accessing resources and feature/permission checks.
     * @return A List of {@link NavItem} objects representing the menu structure.
     */
    public static List<NavItem> buildReportMenu(Context context) {
        List<NavItem> menuItems = new ArrayList<>();
        // A null context yields an empty list, never null.
        if (context == null) return menuItems;

        // 1. Target & Achievement
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.TARGET_ACHIEVEMENT)) {
            // Navigates by destination id, with its label taken from a string resource.
            NavItem targetItem = new NavItem(R.string.navigation_target, R.drawable.ic_target, R.id.dest_target_and_achievement_option);
            // Like every entry below, it is marked selected before being added.
            targetItem.setSelected(true);
            menuItems.add(targetItem);
        }

        // 2. Summary (always shown)
        NavItem summaryItem = new NavItem(R.string.navigation_summary, R.drawable.ic_summary, R.id.dest_summary);
        // Added with no feature check, so for any non-null context the list holds at least this
        // entry.
        summaryItem.setSelected(true);
        menuItems.add(summaryItem);

        // 3. Order
        ModuleType orderModuleType = ModuleType.ORDER;
        if (FeatureUtils.isFeatureEnabled(context, orderModuleType)) {
            Bundle orderBundle = new Bundle();
            // Each target activity reads its own extra key: "ORDER_TYPE" here, "TYPE" for delivery
            // and return, "PAYMENT_TYPE" for payment and "VISIT_TYPE" for engagement. The key must
            // match what that activity expects.
            orderBundle.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_REPORT");
            // The label comes from the module's display name rather than from a string resource,
            // unlike attendance and engagement.
            NavItem orderItem = new FallbackNavItem(orderModuleType.getDisplayName(), R.drawable.ic_order, OrderOptionActivity.class, orderBundle);
            orderItem.setSelected(true);
            menuItems.add(orderItem);
        }

        // 4. Invoice
        ModuleType invoiceModuleType = ModuleType.INVOICE;
        if (FeatureUtils.isFeatureEnabled(context, invoiceModuleType)) {
            // Invoice and sample requisition open their activities with no extras bundle.
            NavItem invoiceItem = new FallbackNavItem(invoiceModuleType.getDisplayName(), R.drawable.ic_invoice_new, InvoiceOptionActivity.class);
            invoiceItem.setSelected(true);
            menuItems.add(invoiceItem);
        }

        // 5. Delivery
        ModuleType deliveryModuleType = ModuleType.DELIVERY;
        if (FeatureUtils.isFeatureEnabled(context, deliveryModuleType)) {
            Bundle deliveryBundle = new Bundle();
            deliveryBundle.putString("TYPE", "DELIVERY_LIST_FROM_REPORT_MENU");
            NavItem deliveryItem = new FallbackNavItem(deliveryModuleType.getDisplayName(), R.drawable.ic_delivery_new, DeliveryOptionActivity.class, deliveryBundle);
            deliveryItem.setSelected(true);
            menuItems.add(deliveryItem);
        }

        // 6. Return
        ModuleType returnModuleType = ModuleType.RETURN;
        if (FeatureUtils.isFeatureEnabled(context, returnModuleType)) {
            Bundle returnBundle = new Bundle();
            returnBundle.putString("TYPE", "RETURN_LIST_FROM_REPORT");
            NavItem returnItem = new FallbackNavItem(returnModuleType.getDisplayName(), R.drawable.ic_return_new, ReturnOptionActivity.class, returnBundle);
            returnItem.setSelected(true);
            menuItems.add(returnItem);
        }

        // 7. Payment
        ModuleType paymentModuleType = ModuleType.PAYMENT;
        if (FeatureUtils.isFeatureEnabled(context, paymentModuleType)) {
            Bundle paymentBundle = new Bundle();
            paymentBundle.putString("PAYMENT_TYPE", "PAYMENT_HISTORY_FROM_REPORT");
            NavItem paymentItem = new FallbackNavItem(paymentModuleType.getDisplayName(), R.drawable.ic_payment_new, PaymentOptionActivity.class, paymentBundle);
            paymentItem.setSelected(true);
            menuItems.add(paymentItem);
        }

        // 8. Attendance (Conditional)
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.USER_ATTENDANCE) &&
            PermissionChecker.hasPermission(context, Permission.REPORT_VIEW_ATTENDED_USERS)) {
            // The attendance activity receives the user details stored in UserPrefs: id, name,
            // code, designation and role name.
            UserDTO user = new UserDTO();
            user.setId(UserPrefs.getUserId(context));
            user.setUserName(UserPrefs.getUserName(context));
            user.setUserCode(UserPrefs.getUserCode(context));
            user.setDesignation(UserPrefs.getUserDesignation(context));
            UserRoleDTO role = new UserRoleDTO();
            role.setUserRoleName(UserPrefs.getUserRoleName2(context));
            // The role name is wrapped in a UserRoleDTO because UserDTO holds its role as an
            // object.
            user.setUserRole(role);

            Bundle attendanceBundle = new Bundle();
            // putSerializable takes a Serializable value, so UserDTO must stay Serializable for
            // this entry to compile.
            attendanceBundle.putSerializable("USER_DETAILS_KEY", user);

            NavItem attendanceItem = new FallbackNavItem(context.getString(R.string.report_menu_attendance), R.drawable.ic_attendance_new, AttendanceMonthlyReportActivity.class, attendanceBundle);
            attendanceItem.setSelected(true);
            menuItems.add(attendanceItem);
        }

        // 9. Engagement
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.ENGAGEMENT)) {
            Bundle visitBundle = new Bundle();
            visitBundle.putString("VISIT_TYPE", "VISIT_HISTORY_FROM_REPORT");
            NavItem engagementItem = new FallbackNavItem(context.getString(R.string.engagement), R.drawable.ic_visit_list_new, EngagementOptionActivity.class, visitBundle);
            engagementItem.setSelected(true);
            menuItems.add(engagementItem);
        }

        // 10. Project Demand (Conditional)
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.PROJECT) &&
            PermissionChecker.hasPermission(context, Permission.VIEW_PROJECT_DEMAND)) {
            // Needs both the PROJECT module and the VIEW_PROJECT_DEMAND permission, and navigates
            // by destination id rather than by opening an activity class.
            NavItem projectItem = new NavItem(R.string.dashboard_menu_project_demand, R.drawable.ic_demand, R.id.dest_project_demand_list);
            projectItem.setSelected(true);
            menuItems.add(projectItem);
        }

        // 11. Sample Requisition
        ModuleType sampleRequisitionModuleType = ModuleType.SAMPLE_REQUISITION;
        if (FeatureUtils.isFeatureEnabled(context, sampleRequisitionModuleType)) {
            NavItem requisitionItem = new FallbackNavItem(sampleRequisitionModuleType.getDisplayName(), R.drawable.ic_requistation, RequisitionOptionActivity.class);
            requisitionItem.setSelected(true);
            menuItems.add(requisitionItem);
        }

        // Example: with only ORDER and PAYMENT enabled, the result is [Summary, Order, Payment].
        return menuItems;
    }
}
