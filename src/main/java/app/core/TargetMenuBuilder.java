/*
 * Builds the target-and-achievement menu of up to three entries, in the fixed order sales, product
 * and product line. All three open the same destination fragment and differ only by an integer in
 * their argument Bundle. The TARGET_ACHIEVEMENT feature flag gates every entry. Each entry also
 * needs at least one of six view permissions for its kind: market, distributor or user scope, each
 * either primary or secondary. Each added entry is marked selected.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.NavItem;
import enums.ModuleType;
import enums.Permission;

public class TargetMenuBuilder {
    public static List<NavItem> targetMenuItems(Context context) {
        List<NavItem> list = new ArrayList<>();
        // A null context returns an empty list before any feature or permission lookup.
        if (context == null) return list;
        // The flag is read once and combined with each permission group below. If it is off, no
        // entry is added, although all the permission checks still run.
        boolean feature = FeatureUtils.isFeatureEnabled(context, ModuleType.TARGET_ACHIEVEMENT);
        // sales
        boolean hasMarketPrimarySalesTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_MARKET_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_MARKET_SECONDARY_SALES_TARGET);
        boolean hasDistributorPrimarySalesTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_DISTRIBUTOR_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_DISTRIBUTOR_SECONDARY_SALES_TARGET);
        boolean hasUserPrimarySalesTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_USER_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_USER_SECONDARY_SALES_TARGET);
        // product
        boolean hasMarketPrimaryProductTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_MARKET_PRODUCT_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_MARKET_PRODUCT_SECONDARY_SALES_TARGET);
        boolean hasDistributorPrimaryProductTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_SECONDARY_SALES_TARGET);
        boolean hasUserPrimaryProductTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_USER_PRODUCT_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_USER_PRODUCT_SECONDARY_SALES_TARGET);
        // product line
        boolean hasMarketPrimaryProductLineTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_MARKET_PRODUCT_LINE_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_MARKET_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        boolean hasDistributorPrimaryProductLineTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_DISTRIBUTOR_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        boolean hasUserPrimaryProductLineTarget = PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_USER_PRODUCT_LINE_PRIMARY_SALES_TARGET) || PermissionChecker.hasPermission(context ,Permission.V_3_VIEW_USER_PRODUCT_LINE_SECONDARY_SALES_TARGET);
        // sales
        if (feature && (hasMarketPrimarySalesTarget || hasDistributorPrimarySalesTarget || hasUserPrimarySalesTarget)) {
            Bundle args = new Bundle();
            args.putSerializable("TARGET_AND_ACHIEVEMENT_TYPE", 1);
            NavItem navItem = new NavItem(R.string.sales, R.drawable.ic_sales, R.id.dest_target_and_achievement_holder_fragment, args);
            navItem.setSelected(true);
            list.add(navItem);
        }
        // product
        if (feature && (hasMarketPrimaryProductTarget || hasDistributorPrimaryProductTarget || hasUserPrimaryProductTarget)) {
            Bundle args = new Bundle();
            args.putSerializable("TARGET_AND_ACHIEVEMENT_TYPE", 2);
            NavItem navItem = new NavItem(R.string.product, R.drawable.ic_product, R.id.dest_target_and_achievement_holder_fragment, args);
            navItem.setSelected(true);
            list.add(navItem);
        }
        // product-line
        if (feature && (hasMarketPrimaryProductLineTarget || hasDistributorPrimaryProductLineTarget || hasUserPrimaryProductLineTarget)) {
            Bundle args = new Bundle();
            args.putSerializable("TARGET_AND_ACHIEVEMENT_TYPE", 3);
            NavItem navItem = new NavItem(R.string.product_line, R.drawable.ic_demand, R.id.dest_target_and_achievement_holder_fragment, args);
            navItem.setSelected(true);
            list.add(navItem);
        }
        return list;
    }
}
