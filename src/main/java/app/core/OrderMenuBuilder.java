/*
 * Builds the order menu, which is either empty or one saved-order entry. The entry appears when
 * the user holds at least one of eight save or create order permissions. Its title is the ORDER
 * module's display name, and its Bundle sets ORDER_TYPE to SAVED_ORDER for OrderOptionActivity.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.Permission;
import menu.FallbackNavItem;

public class OrderMenuBuilder {

    public static List<FallbackNavItem> buildOrderMenu(Context context) {
        List<FallbackNavItem> navItems = new ArrayList<>();
        ModuleType moduleType = ModuleType.ORDER;


        // No module-flag check here: permissions alone decide whether the entry appears.
        if (!PermissionChecker.hasAnyOfPermissions(context, Permission.SAVE_PRIMARY_ORDER, Permission.SAVE_SECONDARY_ORDER, Permission.SAVE_DEALER_ORDER, Permission.SAVE_RETAILER_TO_DEALER_ORDER, Permission.CREATE_PRIMARY_ORDER, Permission.CREATE_SECONDARY_ORDER, Permission.CREATE_RETAILER_TO_DEALER_ORDER, Permission.CREATE_DEALER_ORDER))
            return navItems;

        Bundle extra = new Bundle();
        extra.putString("ORDER_TYPE", "SAVED_ORDER");
        FallbackNavItem savedOrders = new FallbackNavItem(moduleType.getDisplayName(), R.drawable.ic_order_list, OrderOptionActivity.class, extra);
        navItems.add(savedOrders);

        return navItems;
    }
}
