/*
 * Builds the navigation entries for the history menu: an order-history entry, then an
 * invoice-history entry, each added only when its module's feature check passes. Each entry is a
 * FallbackNavItem that names its activity class and carries a Bundle of arguments, and each added
 * entry is marked selected, so the result holds zero, one or two items in that fixed order.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.ui.invoice.InvoiceOptionActivity;
import com.dalveno.generic.ui.order.OrderOptionActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.FallbackNavItem;
import menu.NavItem;
import enums.ModuleType;

public class HistoryMenuBuilder {
    public static List<NavItem> historyMenuItems(Context context) {
        List<NavItem> list = new ArrayList<>();
        // A null context gives an empty, mutable list instead of an exception, so callers can
        // always iterate the result.
        if (context == null) return list;
        ModuleType moduleType;
        // order
        moduleType = ModuleType.ORDER;
        if (FeatureUtils.isFeatureEnabled(context, moduleType)) {
            Bundle args = new Bundle();
            args.putString("ORDER_TYPE", "ORDER_HISTORY_FROM_SUMMARY");
            NavItem navItem = new FallbackNavItem(moduleType.getDisplayName(), R.drawable.ic_order, OrderOptionActivity.class, args);
            navItem.setSelected(true);
            list.add(navItem);
        }
        // invoice
        moduleType = ModuleType.INVOICE;
        if (FeatureUtils.isFeatureEnabled(context, moduleType)) {
            Bundle args = new Bundle();
            // The invoice entry uses the key "TYPE", while the order entry above uses
            // "ORDER_TYPE"; the two keys are not interchangeable.
            args.putString("TYPE", "INVOICE_HISTORY_FROM_SUMMARY");
            NavItem navItem = new FallbackNavItem(moduleType.getDisplayName(), R.drawable.ic_invoice_new, InvoiceOptionActivity.class, args);
            navItem.setSelected(true);
            list.add(navItem);
        }
        return list;
    }
}
