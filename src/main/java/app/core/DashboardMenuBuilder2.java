/*
 * Builds the dashboard navigation list for the current user in a fixed order: KPI, tour plan,
 * expense claim, TA/DA, leave, market target, tour allowance claims, then training. Most items
 * need both a module flag read through FeatureUtils and a permission from PermissionChecker;
 * expense claim needs only its module flag, and training only its permission. Items that open an
 * activity carry a resolved title, an icon and an activity class, some also with a Bundle holding
 * a TYPE extra. The other items carry string and id resources instead. A null context yields an
 * empty list.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.dalveno.generic.ui.expenseClaim.ExpenseClaimMonthlyActivity;
import com.dalveno.generic.ui.kpi.KpiActivity;
import com.dalveno.generic.ui.leave.LeaveListActivity;
import com.dalveno.generic.ui.taDa.TaDaListActivity;
import com.dalveno.generic.ui.tourPlan.TourPlanManageActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import enums.ModuleType;
import enums.Permission;
import menu.NavItem;

public class DashboardMenuBuilder2 {

    public static List<NavItem> buildDashboardMenu(Context context) {
        List<NavItem> navItems = new ArrayList<>();
        // Every later check and string lookup needs a context, so a null one returns an empty list
        // instead of failing.
        if (context == null) return navItems;

        // The nested if checks the permission only when the module is on; both must hold.
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.KPI))
            if (PermissionChecker.hasPermission(context, Permission.REPORT_PERSON_WISE_MONTHLY_KPI)) {
                NavItem kpi = new NavItem(context.getResources().getString(R.string.dashboard_menu_kpi), R.drawable.ic_target, KpiActivity.class);
                kpi.setSelected(true);
                navItems.add(kpi);
            }

        if (FeatureUtils.isFeatureEnabled(context, ModuleType.TOUR_PLAN))
            if (PermissionChecker.hasPermission(context, Permission.VIEW_TOUR_PLAN)) {
                NavItem tourPlan = new NavItem(context.getResources().getString(R.string.dashboard_menu_tour_plan), R.drawable.ic_tour_plan, TourPlanManageActivity.class);
                tourPlan.setSelected(true);
                navItems.add(tourPlan);
            }

        // No permission check here: the module flag alone shows this item.
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.EXPENSE_CLAIM)) {
            Bundle extra = new Bundle();
            extra.putString("TYPE", "MY_EXPENSE_CLAIM");
            NavItem expenseClaim = new NavItem(context.getResources().getString(R.string.dashboard_menu_expense_claim), R.drawable.ic_expense_claim,
                    ExpenseClaimMonthlyActivity.class, extra, true);
            navItems.add(expenseClaim);
        }

        // The DAILY_TA_DA module gates two items, this one and the tour allowance claim entry
        // further down, and each has its own permission.
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.DAILY_TA_DA))
            if (PermissionChecker.hasPermission(context, Permission.VIEW_DAILY_TA_DA_CLAIM)) {
                Bundle extra = new Bundle();
                extra.putString("TYPE", "MY_TA_DA");
                NavItem taDa = new NavItem(context.getResources().getString(R.string.dashboard_menu_ta_da), R.drawable.ic_ta_da,
                        TaDaListActivity.class, extra, true);
                navItems.add(taDa);
            }

        // Either leave permission is enough.
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.LEAVE))
            if (PermissionChecker.hasPermission(context, Permission.VIEW_LEAVE) || PermissionChecker.hasPermission(context, Permission.REQUEST_LEAVE)) {
                Bundle extra = new Bundle();
                extra.putString("TYPE", "MY_LEAVE_LIST");
                NavItem leave = new NavItem(context.getResources().getString(R.string.dashboard_menu_leave), R.drawable.ic_leave,
                        LeaveListActivity.class, extra, true);
                navItems.add(leave);
            }

        if (FeatureUtils.isFeatureEnabled(context, ModuleType.TARGET_ACHIEVEMENT))
            if (PermissionChecker.hasPermission(context, Permission.SET_SELF_MARKET_RETAILER_SALES_TARGET) || PermissionChecker.hasPermission(context, Permission.SET_SELF_MARKET_RETAILER_COLLECTION_TARGET)) {
                // Built from resource ids rather than a resolved string, and given no Bundle.
                NavItem targetItem = new NavItem(R.string.user_market_target, R.drawable.ic_self_target, true,
                        R.id.dest_forecast_list);
                navItems.add(targetItem);
            }

        // Same module flag as the TA/DA item above, but a different permission, so either of the
        // two items can appear without the other.
        if (FeatureUtils.isFeatureEnabled(context, ModuleType.DAILY_TA_DA))
            if (PermissionChecker.hasPermission(context, Permission.VIEW_TOUR_ALLOWANCE_CLAIMS)) {
                NavItem targetItem = new NavItem(R.string.navigation_tour_allowance_claim_list, R.drawable.ic_tour_allowance_claim, true,
                        R.id.dest_tour_allowance_claim_list);
                navItems.add(targetItem);
            }

        // The only item with no module flag. Its TYPE extra is the int 3, where the other items
        // use strings.
        if (PermissionChecker.hasPermission(context, Permission.VIEW_TRAINING)) {
            Bundle extra = new Bundle();
            extra.putInt("TYPE", 3);
            NavItem training = new NavItem(R.string.menu_training, R.drawable.ic_training_new, R.id.dest_training_list, extra);
            training.setSelected(true);
            navItems.add(training);
        }

        return navItems;
    }
}
