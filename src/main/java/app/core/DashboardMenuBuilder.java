/*
 * Builds the ordered list of dashboard menu entries for the current user. Each entry is added only
 * when FeatureUtils reports its module enabled and, for most entries, when PermissionChecker
 * grants the needed permissions. Entries come in two forms: DefaultNavItem, which names an
 * Activity class to start, and NavItem, which names a navigation destination id. Entries appear in
 * the same order as the checks below, so moving a block moves its entry on screen.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.barcodeReader.BarcodeScannerActivity;
import com.dalveno.generic.ui.customer.CustomerListActivity;
import com.dalveno.generic.ui.dealer.DealerListActivity;
import com.dalveno.generic.ui.distributor.DistributorListActivity;
import com.dalveno.generic.ui.product.OrderProductActivity;
import com.dalveno.generic.ui.report.PendingListActivity;
import com.dalveno.generic.ui.report.SaveListActivity;
import com.dalveno.linnex.R;

import app.common.CommonUtils;
import menu.DefaultNavItem;
import menu.NavItem;
import enums.ModuleType;
import enums.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for building Dashboard Menu Items
 */

public class DashboardMenuBuilder {

    /**
     * Returns a new list on each call. A null context gives an empty list instead of an exception.
     */
    public static List<NavItem> buildMenuItems(Context context) {
        List<NavItem> items = new ArrayList<>();
        if (context == null) {
            return items;
        }

        // distributors
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.DISTRIBUTOR)
                && PermissionChecker.hasPermission(context, Permission.VIEW_DISTRIBUTOR)) {
            items.add(new DefaultNavItem(ModuleType.DISTRIBUTOR.getDisplayName(), R.drawable.ic_distributor, DistributorListActivity.class));
        }

        // dealers
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.DEALER)) {
            // Dealers need only the module to be enabled; no permission is checked.
            items.add(new DefaultNavItem(ModuleType.DEALER.getDisplayName(), R.drawable.ic_dealer, DealerListActivity.class));
        }

        // customers
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.CUSTOMER)
                && PermissionChecker.hasPermission(context, Permission.VIEW_CUSTOMER)) {
            // Only the customer entry gets a bundle, with FROM_DASHBOARD set to true, and its
            // title comes from a string resource instead of the module's display name.
            Bundle bundle = new Bundle();
            bundle.putBoolean("FROM_DASHBOARD", true);
            items.add(new DefaultNavItem(
                    context.getResources().getString(R.string.dashboard_menu_customer),
                    R.drawable.ic_customer, CustomerListActivity.class, bundle)
            );
        }

        // site
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.PROJECT)
                && PermissionChecker.hasPermission(context, Permission.VIEW_PROJECT)) {
            // The site entry is a NavItem built from a string resource id and the site list
            // destination. It needs the project module and the view-project permission.
            items.add(new NavItem(R.string.dashboard_menu_site, R.drawable.ic_project, R.id.dest_site_list));
        }

        // product
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.PRODUCT)
                && PermissionChecker.hasPermission(context, Permission.VIEW_PRODUCT)) {
            items.add(new DefaultNavItem(ModuleType.PRODUCT.getDisplayName(), R.drawable.ic_product, OrderProductActivity.class));
        }

        // scan qr
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.ENGAGEMENT)
                && (
                // customer engagement is allowed
                (PermissionChecker.hasPermission(context, Permission.CREATE_CUSTOMER_ENGAGEMENT) && PermissionChecker.hasPermission(context, Permission.CREATE_CUSTOMER_ENGAGEMENT_WITH_QR_CODE))
                        ||
                        // distributor engagement is allowed
                        (PermissionChecker.hasPermission(context, Permission.CREATE_DISTRIBUTOR_ENGAGEMENT) && PermissionChecker.hasPermission(context, Permission.CREATE_DISTRIBUTOR_ENGAGEMENT_WITH_QR_CODE))
        )) {
            // Added when the engagement module is on and the user holds both permissions of either
            // pair: customer engagement with its QR-code variant, or distributor engagement with
            // its QR-code variant. One permission from a pair is not enough.
            items.add(new DefaultNavItem(ModuleType.ENGAGEMENT.getDisplayName(), R.drawable.ic_scan_code, BarcodeScannerActivity.class));
        }

        // two typed texts as a sheet of two QR codes, saved as a PDF
        items.add(new NavItem(R.string.qr_code_generator, R.drawable.ic_scan_code, R.id.dest_qr_code_generator));

        // saved info
        if (CommonUtils.isNotEmptyCollection(OrderMenuBuilder.buildOrderMenu(context))) {
            // Saved info appears only when OrderMenuBuilder.buildOrderMenu returns a non-empty
            // collection for this context, so its presence follows whatever that builder offers.
            items.add(new DefaultNavItem(context.getResources().getString(R.string.dashboard_menu_saved_info), R.drawable.ic_saved_info, SaveListActivity.class));
        }

        // pending approvals, each kind of which PendingListActivity offers by module and permission
        items.add(new DefaultNavItem(context.getResources().getString(R.string.title_activity_pending_list), R.drawable.ic_order_list, PendingListActivity.class));

        // reports
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.DASHBOARD)
                && PermissionChecker.hasAnyPermission(context,
                Permission.DASHBOARD_CUSTOMER_VISIT_SUMMARY,
                Permission.DASHBOARD_NEW_CUSTOMER_COUNT,
                Permission.DASHBOARD_NEW_DISTRIBUTOR_COUNT,
                Permission.VIEW_LOCATION,
                Permission.DASHBOARD_DISTRIBUTOR_ORDER_INVOICE_PAYMENT_COMPARE,
                Permission.DASHBOARD_CUSTOMER_ORDER_INVOICE_PAYMENT_COMPARE,
                Permission.DASHBOARD_DISTRIBUTOR_VISIT_SUMMARY,
                Permission.DASHBOARD_ATTENDED_COUNT,
                // distributor chart
                Permission.DASHBOARD_DISTRIBUTOR_ORDER_INVOICE_PAYMENT,
                // customer chart
                Permission.DASHBOARD_CUSTOMER_DAILY_ORDER_CHART,
                // target achievement
                Permission.VIEW_MARKET_WISE_PRIMARY_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_WISE_SECONDARY_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_WISE_DEALER_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_PRIMARY_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_SECONDARY_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_PRODUCT_GROUP_WISE_DEALER_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_PRODUCT_WISE_PRIMARY_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_PRODUCT_WISE_SECONDARY_TARGET_ACHIEVEMENT,
                Permission.VIEW_MARKET_PRODUCT_WISE_DEALER_TARGET_ACHIEVEMENT
        )) {
            // Reports need the dashboard module plus at least one of the listed permissions. Any
            // single one, such as VIEW_LOCATION, is enough.
            items.add(new NavItem(R.string.dashboard_menu_dashboard_report, R.drawable.ic_report, R.id.dest_dashboard_report));
        }

        // The resulting order is distributors, dealers, customers, site, product, scan, QR
        // generator, saved info, pending list, then reports, with any skipped entries left out.
        return items;
    }
}
